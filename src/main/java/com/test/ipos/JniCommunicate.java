/*
 * Java side of the native audio library, which is loaded once when the class initializes.
 * sendCommand wraps SendCmd, lets only one native command run at a time through a class-wide busy
 * flag, and copies the length-prefixed reply into the caller's buffer.
 */
package com.test.ipos;

public class JniCommunicate {
    static {
        System.loadLibrary("AudioCommSO"); // 调用LIB库
    }

    static char[] charBuffer = new char[2048];
    static char[] tempBuffer = null;
    static String lastMessage = null;
    private static JniCommunicate instance = null;
    public static volatile boolean busy = false;

    public native static void InitAudioComm(Object audioTrack, Object audio);

    public native static void ExitAudioComm();

    public native static void SendCmd(int cmdLen, byte[] inData, int dataLen,
                                      byte[] outData);

    public native static void SetTimeOut(int timeout);

    public native static int GetTimeOut();

    public native static void SetCommRate(int rate);

    public native static int GetCommRate();

    public native static void StopCmd();

    public native static void SetSaveDataFlag(boolean saveData);

    public native static void SetPreRecordTime(int preTime);

    public native static int GetPreRecordTime();

    public native static void SetEmptyFlag(boolean saveData);

    public native static void SetRubbishLength(int length);

    public native static int GetRubbishLength();

    public static JniCommunicate getInstance() {
        if (instance == null) {
            instance = new JniCommunicate();
        }
        return instance;
    }

    public int sendCommand(byte[] input, int inputLen, byte[] output) {

        byte[] testOutData = new byte[2048];
        int datalen = 0;
        int rslt = 0;
        boolean free;
        // Test and set share the class lock, so only one thread can see the flag free; any other
        // gets -2 without calling native code.
        synchronized (JniCommunicate.class) {
            free = !busy;
            busy = true;
        }

        if (free) {
            // The reply lands in a 2048-byte scratch buffer; bytes 8 and 9 hold its length and the
            // data starts at byte 12.
            JniCommunicate.SendCmd(0x0e, input, inputLen, testOutData);
            busy = false;
            // 第8、9字节为数据长度（低字节在前），数据从第12字节开始
            datalen = (testOutData[9] << 8)
                    + (testOutData[8] < 0 ? testOutData[8] + 256
                    : testOutData[8]);
            // Byte 8 is made unsigned and byte 9, the high byte, stays signed. Example: bytes 0x2C
            // and 0x01 give 256 + 44 = 300. A byte 9 of 0x80 or more yields a negative length and
            // -1. Valid lengths are 1 to 2036 and no more than output.length.
            if (datalen <= 0 || datalen > testOutData.length - 12
                    || datalen > output.length) {
                rslt = -1;
            } else {
                System.arraycopy(testOutData, 12, output, 0, datalen);
                rslt = datalen;
            }
        } else {
            rslt = -2;
        }
        return rslt;
    }
}
