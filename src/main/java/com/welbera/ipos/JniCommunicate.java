/*
 * Wraps the native AudioComm library, which is loaded once when the class is first initialized,
 * and exposes its static controls plus an instance sendCmd. sendCmd lets only one caller into the
 * native SendCmd at a time by means of the jniuse flag. It then unpacks the reply: a length held
 * in bytes 8 and 9 of a 2048-byte buffer, and a payload starting at byte 12.
 */
package com.welbera.ipos;

import android.util.Log;

/*
	获取空数据长度命令：
	1、GetRubbishLength()
	设置空数据长度命令：
	2、SetRubbishLength(int nLen)
	停止当前命令：
	3、StopCmd()
	发送命令：
	4、SendCmd(int nCmdMode,byte[] pbCmdData,int nCmdLen,	byte[] pbRetData)
*/
public class JniCommunicate {
	static {
		System.loadLibrary("AudioComm");
	}
	
	public native static void InitAudioComm(Object objAudioTrack, Object objAudioRecord);//初始化
	public native static void ExitAudioComm();//退出
	public native static void StopCmd();//停止当前命令
	
	public native static void SendCmd(int nCmdMode, byte[] pbCmdData,
			int nCmdLen, byte[] pbRetData);//发送命令
	
    public native static int GetTimeOut();// 获取超时时间
    public native static void SetTimeOut(int nTimeOut);//设置超时时间
    public native static int GetRubbishLength();//获取空数据长度(个)
    public native static void SetRubbishLength(int nLen);//设置空数据长度(个)
    public native static void SetSaveDataFlag(boolean bSave);// 设置是否要记录数据true记录,false不记录
	
    public native static void SetPreRecordTime(int nMillSeconds);//设置预录音时间ms
    public native static int GetPreRecordTime();//获取预录音时间ms
    
    public native static void SetCommRate(int nRate);//设置音频传送速率
    public native static int GetCommRate();//获取音频传送速率
    public native static void SetEmptyFlag(boolean bFirst);//设置首次录音为空
    //属性值
	static char[] asci = new char[2048];
	static char[] cut_asci=null;
	static String out=null;
	private static JniCommunicate instance=null;
	/**
	 * Creates the object on the first call and returns that same object after that; sendCmd is its
	 * only instance method.
	 */
	public static JniCommunicate getInstance() {
		if (instance==null) {
			instance=new JniCommunicate();
		}
		return instance;
	}
	
	public static volatile boolean jniuse = false;
	public int sendCmd(byte[] input,int inputLength, byte[] output) {
		int length;
		byte[] temp = new byte[2048];
		boolean free;
		// Test-and-set under the class lock, so of two concurrent callers only one finds the flag
		// free; the other gets -2.
		synchronized (JniCommunicate.class) {
			free = !jniuse;
			jniuse = true;
		}
		if (free) {
			Log.e("IPOS", "发送APDU命令");
			SendCmd(14, input, inputLength, temp);
			Log.e("IPOS", "接收APDU结果");
			jniuse = false;
			// The length is little-endian: byte 8 read unsigned, plus byte 9 shifted by 8. Bytes
			// 0x90 and 0x01 give 144 + 256 = 400. A negative byte 9 gives a negative length, which
			// the check below turns into -1.
			length = (temp[8] < 0 ? temp[8] + 256 : temp[8]) + (temp[9] << 8);
			// Rejects an empty length and any length that would overrun either the 2036 bytes
			// after the 12-byte header or the caller's buffer.
			if (length <= 0 || length > temp.length - 12
					|| length > output.length) {
				length = -1;
			} else {
				System.arraycopy(temp, 12, output, 0, length);
			}
		}else {
			length = -2;
		}
		return length;
	}  


}
