/*
 * Timer task that reports TIMER_OUT through the reader's callback when it fires.
 */
package unnamed;

import com.gdseed.mobilereader.MobileReader;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
  final MobileReader reader;

  public TimeoutTask(MobileReader reader) {
    this.reader = reader;
  }

  @Override
  public void run() {
    reader.log("++++++++++TIMER_OUT++++++++");
    // The timeout is reported only while the device is flagged as opened; otherwise the task just
    // logs.
    if(MobileReader.isDeviceOpened(reader))
    {
      reader.log("Device is Opened:"+MobileReader.isDeviceOpened(reader));
      MobileReader.getCallback(reader).call(MobileReader.ReaderStatus.TIMER_OUT);
    }

  }
}
