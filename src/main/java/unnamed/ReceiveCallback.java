/*
 * Turns recorder status events into reader status callbacks, but only while the reader is started.
 * When a recording completes, it decodes the recorded samples into bytes, unwraps a framed packet,
 * copies the result into the reader's decode buffer and reports DECODE_OK.
 */
package unnamed;

import com.gdseed.mobilereader.MobileReader;
import com.gdseed.mobilereader.MobileReaderRecorder;

/**
 * 录音状态的回调
 */
public class ReceiveCallback implements MobileReaderRecorder.CallInterface{
  final MobileReader reader;
  public ReceiveCallback(MobileReader reader) {
    this.reader = reader;
  }

  @Override
  public void call(MobileReaderRecorder.RecordStatus status) {
    if(MobileReader.isStarted(reader)){
      if(MobileReaderRecorder.RecordStatus.BEGIN_RECEIVE==status){
        MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.BEGIN_RECEIVE);
      }
      else if(MobileReaderRecorder.RecordStatus.BUF_OVERFLOW==status){
        MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.BUF_OVERFLOW);
      }
      else if(MobileReaderRecorder.RecordStatus.RECEIVE_OK==status){
        MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.END_RECEIVE);
        short []sData=MobileReader.getRecorder(reader).getRecordData();//Receive data received
        if(MobileReader.getCallback(reader) == null ){
          return;
        }
        if(sData==null){
          MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.DECODE_ERROR);
        }
        else{
          // This is a scratch buffer for the decoder. The length the decoder returns is stored on
          // the reader and sets the size of every copy below.
          byte[] sDecodeData=new byte[2048];
          MobileReader.setDecodeDataLength(reader, SignalDecoder.decode(sData, MobileReader.getRecorder(reader).sampleCount,
              sDecodeData));
          if(MobileReader.getDecodeDataLength(reader)>0){
            reader.log("Decode Ok");
            //校验数据是否符合包格式（包头、长度、包尾），符合则去掉包头和包尾
            if(2 == sDecodeData[0] && 3 == sDecodeData[MobileReader.getDecodeDataLength(reader)-2]){
              // Byte 1 is read as an unsigned length, and the frame size is that length plus two
              // header and two trailer bytes. For example, 10 decoded bytes with byte 1 equal to 6
              // match, so the length becomes 6 and bytes 2 to 7 are copied. On a mismatch the
              // whole decoded data is kept.
              if(MobileReader.getDecodeDataLength(reader) != (sDecodeData[1]&0xff)+4){
                System.arraycopy(sDecodeData, 0, MobileReader.getDecodeData(reader), 0, MobileReader.getDecodeDataLength(reader));
              }else{
                MobileReader.setDecodeDataLength(reader, MobileReader.getDecodeDataLength(reader) - 4);
                System.arraycopy(sDecodeData, 2, MobileReader.getDecodeData(reader), 0, MobileReader.getDecodeDataLength(reader));
                reader.log("mDeocdeDataLength:"+MobileReader.getDecodeDataLength(reader));
              }
            }else{
              System.arraycopy(sDecodeData, 0, MobileReader.getDecodeData(reader), 0, MobileReader.getDecodeDataLength(reader));

            }

            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.DECODE_OK);

          }
          else{
            reader.log("Decode Error");
            // A non-positive decoded length is reported as RECEIVE_ERROR, while null samples give
            // DECODE_ERROR.
            MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.RECEIVE_ERROR);
          }
        }
      }

    }
  }
}
