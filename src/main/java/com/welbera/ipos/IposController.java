/*
 * Drives a reader attached through the headset jack, sending command bytes over audio through
 * JniCommunicate and reporting outcomes through CallbackHandler. Each send runs on its own
 * SendCmdThread, which opens the audio track and recorder, raises the stream volume, sends, then
 * tears everything down again, so every command pays for a full audio setup. The static flags
 * isRunning and reqStop are shared by all instances: sendCmd sets isRunning, the thread clears it
 * when it posts an outcome, and stopCmd sets reqStop for the thread to notice. setConfiguration
 * and recoverConfiguration apply and undo phone-model-specific native settings around plug and
 * unplug events.
 */
package com.welbera.ipos;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welbera.ipos.util.Util;

import java.util.regex.Pattern;

public class IposController {
    private static final String TAG = IposController.class.getSimpleName();
    /**
     * These codes reach onError in arg1, with the constant's name as the message text.
     */
    public static final int APDU_ERROR = -401;// 空命令
    public static final int THREAD_ILLEGAL_OPERATION = -201;// 非法操作（线程异常）
    public static final int INIT_AUDIO_FAIL = -101; // 初始化音频通道失败
    public static final int LOAD_SO_FAIL = -301;// 加载so库失败
    public static final int PARAMETER_ERROR = -501;// 参数错误，不能为负数
    public static final int COMMAND_ILLEGAL_OPERATION = -801;// 命令非法:上一条命令未执行完

    private Context context;
    private Thread sendCmdThread = null;
    private Thread configurationThread = null;
    private CallbackHandler handler;
    HeadSetReceiver headSetReceiver;

    /**
     * Static, so one busy flag and one stop request are shared by every controller, including the
     * ones HeadSetReceiver creates for each broadcast.
     */
    private static volatile boolean isRunning = false;
    private static volatile boolean reqStop = false;

    int sampleRateInHz = 44100;
    int channelConfig = 2;
    int encodingBitrate = 2;
    /**
     * Minimum buffer sizes are computed once per instance; initIPOS allocates 16 times these for
     * both the track and the recorder.
     */
    int playBufSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig,
            encodingBitrate);
    int recBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,
            channelConfig, encodingBitrate);
    private boolean isAudioInitialized = false;
    AudioTrack audioTrack;
    AudioRecord audioRecord;
    JniCommunicate jni;
    Util util = new Util();

    public IposController(Context context, IposCallBack iposCallBack) {
        // Constructing any controller clears the shared busy flag, even while another instance's
        // command is still in progress.
        isRunning = false;
        this.context = context;
        this.handler = new CallbackHandler(Looper.getMainLooper(),
                iposCallBack);
        // Calling getInstance initializes JniCommunicate, whose static block loads the native
        // library; a failure there, such as an UnsatisfiedLinkError, reaches the uncaught handler
        // and is posted as LOAD_SO_FAIL. Until this thread finishes, jni is still null.
        Thread loadSoLibThread = new Thread(new Runnable() {
            public void run() {
                jni = JniCommunicate.getInstance();
            }
        });
        loadSoLibThread
                .setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread thread,
                                                  Throwable throwable) {
                        sendErrorMessage(handler.obtainMessage(), LOAD_SO_FAIL,
                                "LOAD_SO_FAIL");
                    }
                });
        loadSoLibThread.start();

    }

    /**
     * Probes for a responding device: opens audio if needed, sends a fixed five-byte command with
     * the native timeout set to 2 and restored afterwards, and returns true only when the reply
     * ends in the text "0090". Audio is torn down on every path after the send.
     */
    private boolean IsIPOS(Context cont) {
        boolean IsDirectCommunicate = false;
        context = cont;
        if (!isAudioInitialized) {
            if (initIPOS()) {
                isAudioInitialized = true;
            } else {
                sendErrorMessage(handler.obtainMessage(), INIT_AUDIO_FAIL,
                        "INIT_AUDIO_FAIL");
                return IsDirectCommunicate;
            }
        }
        byte[] output = new byte[1500];
        byte[] input = { 0, -124, 0, 0, 0x04 };

        int savedTimeOut = JniCommunicate.GetTimeOut();
        JniCommunicate.SetTimeOut(2);
        int length = jni.sendCmd(input, input.length, output);
        JniCommunicate.SetTimeOut(savedTimeOut);
        if (length > 0) {
            String hexout = util.byteArrayToString(output);
            // Takes the final two reply bytes at two hex characters per byte; for a 6-byte reply,
            // that is characters 8 to 12.
            String sw = hexout.substring(length * 2 - 4, length * 2);
            if (sw.equals("0090")) {
                IsDirectCommunicate = true;
                destroyIPOS();
            } else {
                IsDirectCommunicate = false;
                destroyIPOS();
            }
        } else {
            IsDirectCommunicate = false;
            destroyIPOS();
        }
        return IsDirectCommunicate;
    }

    /**
     * Opens the audio path: the volume goes to maximum with the old level saved, then the track
     * and recorder are built with 16 times the minimum buffers. A state of 0 means the object
     * failed to initialize, so everything built so far is released. Any exception from native
     * setup or startRecording also tears down and returns false.
     */
    private boolean initIPOS() {
        boolean result = true;
        setVolumeToMax(context);
        audioTrack = new AudioTrack(3, sampleRateInHz, channelConfig,
                encodingBitrate, playBufSize * 16, 1);
        if ((audioTrack == null) || (audioTrack.getState() == 0)) {
            destroyIPOS();
            return false;
        }
        audioRecord = new AudioRecord(1, sampleRateInHz, channelConfig,
                encodingBitrate, recBufSize * 16);
        if ((audioRecord == null) || (audioRecord.getState() == 0)) {
            destroyIPOS();
            return false;
        }
        try {
            JniCommunicate.InitAudioComm(this.audioTrack, this.audioRecord);
            audioRecord.startRecording();
        } catch (Exception e) {
            destroyIPOS();
            result = false;
        }
        return result;
    }

    /**
     * Undoes setConfiguration's per-model settings: the comm rate goes from 4400 back to 2200, the
     * rubbish length from 400 back to 0, and the empty flag back to false. This is an else-if
     * chain, so only the first matching model is handled, whereas ConfigurationThread tests each
     * model independently.
     */
    public void recoverConfiguration() {
        Log.e(TAG, "恢复配置");
        if (mobileMatch("9300") || mobileMatch("i939")) {
            Log.e(TAG, "匹配9300 或 i939");
            JniCommunicate.SetCommRate(2200);
        } else if (mobileMatch("SHW-M440S")) {
            Log.e(TAG, "匹配SHW-M440S");
            JniCommunicate.SetCommRate(2200);
        } else if (mobileMatch("One X")) {
            Log.e(TAG, "匹配到One X");
            JniCommunicate.SetRubbishLength(0);
        } else if (mobileMatch("T328d")) {
            Log.e(TAG, "匹配到T328d");
            JniCommunicate.SetRubbishLength(0);
        } else if (mobileMatch("blade") || mobileMatch("V880")) {
            Log.e(TAG, "匹配到blade");
            JniCommunicate.SetEmptyFlag(false);
        }
    }

    public void setConfiguration() {
        Log.e(TAG, "进行配置");
        // Native data saving is switched on at once, before the delayed configuration thread runs.
        JniCommunicate.SetSaveDataFlag(true);
        // 开始配置
        configurationThread = new ConfigurationThread();
        configurationThread.start();
    }

    /**
     * Sends a fixed rate command to the device, releases audio, and then sets the native rate to
     * 4400 whatever the outcome; a failed send only changes the log line. If audio init fails, it
     * clears isRunning, posts INIT_AUDIO_FAIL and leaves the rate unchanged.
     */
    private void matchCommRate() {
        Message msg = this.handler.obtainMessage();
        if (!isAudioInitialized) {
            if (initIPOS()) {
                isAudioInitialized = true;
            } else {
                isRunning = false;
                sendErrorMessage(msg, INIT_AUDIO_FAIL, "INIT_AUDIO_FAIL");
                return;
            }
        }
        byte[] input = { (byte) 0xff, (byte) 0xf5, (byte) 0x04, 0, 0 };
        byte[] output = new byte[512];
        int length = this.jni.sendCmd(input, input.length, output);
        destroyIPOS();
        if (length > 0) {
            Log.e("IPOS", "设置IPOS速率成功");
        } else {
            if (length == -1) {
                Log.e("IPOS", "设置IPOS速率失败");
            }
        }
        JniCommunicate.SetCommRate(4400);
        Log.e("IPOS", "设置jni速率成功");
    }

    /**
     * Case-insensitive substring test on Build.MODEL. Both sides are upper-cased, and the \S* on
     * either side may match nothing, so find succeeds wherever the text occurs: "GT-I9300" matches
     * "9300", and "HTC ONE X" matches "one x". The argument is used as regex text, not quoted.
     */
    private boolean mobileMatch(String mobile) {
        String mobile_model = android.os.Build.MODEL;
        Log.d(TAG, "手机型号====" + mobile_model.toUpperCase());
        String regex = "\\S*" + mobile.toUpperCase() + "\\S*";
        Log.d(TAG, mobile.toUpperCase());
        Pattern pt = Pattern.compile(regex);
        return pt.matcher(mobile_model.toUpperCase()).find();
    }

    /**
     * Registers a new receiver for headset plug events on this controller's context.
     * removeHeadSetReceiver unregisters that same object, so add must come first and both calls
     * must be made on the same controller.
     */
    public void addHeadSetReceiver(IposCallBack iposCallBack) {
        headSetReceiver = new HeadSetReceiver(iposCallBack);
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headSetReceiver, intentFilter);
    }

    public void removeHeadSetReceiver() {
        context.unregisterReceiver(headSetReceiver);
    }

    /**
     * The shared stop request is set before native code is asked to abort, so the send thread
     * reports onStopped instead of a result or a timeout; sendStoppedMessage clears the flag
     * again.
     */
    public void stopCmd() {
        reqStop = true;
        JniCommunicate.StopCmd();
    }

    /**
     * Refuses the call while a command is in flight, or when the APDU is null or empty, reporting
     * through onError. Otherwise it marks the controller busy before starting the thread, so a
     * second call is refused until the thread posts its outcome.
     */
    public void sendCmd(byte[] apdu, int flag) {
        if (isRunning) {
            sendErrorMessage(handler.obtainMessage(),
                    THREAD_ILLEGAL_OPERATION, "THREAD_ILLEGAL_OPERATION");
            return;
        }
        if ((apdu == null) || (apdu.length == 0)) {
            sendErrorMessage(handler.obtainMessage(), APDU_ERROR, "APDU_ERROR");
            return;
        }
        isRunning = true;
        sendCmdThread = new SendCmdThread(apdu, flag);
        sendCmdThread.start();
    }

    /**
     * Same as sendCmd(apdu, flag) but with a per-command native timeout: 0 is accepted, and
     * negative values are rejected with PARAMETER_ERROR.
     */
    public void sendCmd(byte[] apdu, int timeOut, int flag) {
        if (isRunning) {
            sendErrorMessage(handler.obtainMessage(),
                    THREAD_ILLEGAL_OPERATION, "THREAD_ILLEGAL_OPERATION");
            return;
        }
        if ((apdu == null) || (apdu.length == 0)) {
            sendErrorMessage(handler.obtainMessage(), APDU_ERROR, "APDU_ERROR");
            return;
        }
        if (timeOut < 0) {
            sendErrorMessage(handler.obtainMessage(), PARAMETER_ERROR,
                    "PARAMETER_ERROR");
            return;
        }
        isRunning = true;
        sendCmdThread = new SendCmdThread(apdu, timeOut, flag);
        sendCmdThread.start();
    }

    /**
     * Restores the volume saved by setVolumeToMax, stops and releases whichever audio objects were
     * initialized, and closes the native side; the next send reopens everything through initIPOS.
     */
    public void destroyIPOS() {
        Log.e(TAG, "销毁");
        setVolumeToInitial(context);
        if ((audioTrack != null) && (audioTrack.getState() != 0)) {
            audioTrack.stop();
            audioTrack.release();
        }
        if ((audioRecord != null) && (audioRecord.getState() != 0)) {
            audioRecord.stop();
            audioRecord.release();
        }
        isAudioInitialized = false;
        JniCommunicate.ExitAudioComm();
    }

    /**
     * Waits 3 seconds after the plug event, then applies the settings for each model pattern that
     * matches, where several may apply. It posts onConfigured even when nothing matched.
     */
    private class ConfigurationThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            if (mobileMatch("9300") || mobileMatch("i939")) {
                Log.e(TAG, "匹配9300 或 i939");
                matchCommRate();
            }
            if (mobileMatch("SHW-M440S")) {
                Log.e(TAG, "匹配SHW-M440S");
                matchCommRate();
            }
            if (mobileMatch("one x")) {
                Log.e(TAG, "匹配到One X");
                JniCommunicate.SetRubbishLength(400);
                Log.e(TAG,
                        "RubbishLength:" + JniCommunicate.GetRubbishLength());
            }
            if (mobileMatch("T328d")) {
                Log.e(TAG, "匹配到T328d");
                JniCommunicate.SetRubbishLength(400);
                Log.e(TAG,
                        "RubbishLength:" + JniCommunicate.GetRubbishLength());
            }
            if (mobileMatch("blade")) {
                Log.e(TAG, "匹配到blade");
                JniCommunicate.SetEmptyFlag(true);
            }
            if (mobileMatch("V880")) {
                Log.e(TAG, "匹配到V880");
                JniCommunicate.SetEmptyFlag(true);
            }
            Message msg = handler.obtainMessage();
            sendConfigurationMessage(msg);
        }

    }

    /**
     * Runs one command. Each thread owns the one Message obtained when it was built and posts it
     * at most once.
     */
    private class SendCmdThread extends Thread {

        byte[] apduData = null;
        int apduFlag = 0;
        Message msg = handler.obtainMessage();
        int timeOut = -1;

        public SendCmdThread(byte[] apduData, int apduFlag) {
            this.apduData = apduData;
            this.apduFlag = apduFlag;
        }

        public SendCmdThread(byte[] apduData, int timeOut, int apduFlag) {
            this.apduData = apduData;
            this.apduFlag = apduFlag;
            this.timeOut = timeOut;
        }

        public void run() {
            Log.e("IPOS", "开始检查设备");
            // Fetching the singleton here sets jni even if the constructor's loader thread has not
            // finished.
            jni = JniCommunicate.getInstance();
            if (!isAudioInitialized) {
                if (initIPOS()) {
                    isAudioInitialized = true;
                } else {
                    isRunning = false;
                    sendErrorMessage(msg, INIT_AUDIO_FAIL, "INIT_AUDIO_FAIL");
                    return;
                }
            }
            byte[] output = new byte[512];
            // A stop requested before the send skips the send entirely.
            if (reqStop) {
                destroyIPOS();
                sendStoppedMessage(msg);
                return;
            }
            Log.e(TAG, "RubbishLength:" + JniCommunicate.GetRubbishLength());
            int savedTimeOut = 0;
            int length = 0;
            // timeOut is -1 unless the three-argument constructor set it; a given value overrides
            // the native timeout for this send only, and the previous value is restored.
            if (this.timeOut >= 0) {
                savedTimeOut = JniCommunicate.GetTimeOut();
                JniCommunicate.SetTimeOut(this.timeOut);
                length = jni.sendCmd(this.apduData, this.apduData.length,
                        output);
                JniCommunicate.SetTimeOut(savedTimeOut);
            } else {
                length = jni.sendCmd(this.apduData, this.apduData.length,
                        output);
            }

            // Audio is released after every send, before the outcome is reported.
            destroyIPOS();
            if (length > 0) {
                if (reqStop) {
                    sendStoppedMessage(msg);
                } else {
                    // Copies only the valid bytes out of the 512-byte buffer; a 10-byte reply
                    // gives a 10-element array.
                    byte[] realData = new byte[length];
                    System.arraycopy(output, 0, realData, 0, length);
                    isRunning = false;
                    msg.what = CallbackHandler.onReceive;
                    msg.obj = realData;
                    msg.arg1 = this.apduFlag;
                    handler.sendMessage(msg);
                    return;
                }
            } else if (length == -2) {
                isRunning = false;
                sendErrorMessage(msg, COMMAND_ILLEGAL_OPERATION,
                        "COMMAND_ILLEGAL_OPERATION");
                return;
            } else if (length == -1) {
                if (reqStop) {
                    sendStoppedMessage(msg);
                } else {
                    isRunning = false;
                    msg.what = CallbackHandler.onTimeout;
                    handler.sendMessage(msg);
                    return;
                }
            }
        }
    }

    private void sendConfigurationMessage(Message msg) {
        msg.what = CallbackHandler.onConfigured;
        handler.sendMessage(msg);
    }

    /**
     * Clears both shared flags, which lets sendCmd run again and uses up the stop request.
     */
    private void sendStoppedMessage(Message msg) {
        isRunning = false;
        reqStop = false;
        msg.what = CallbackHandler.onStopped;
        this.handler.sendMessage(msg);
        Log.e("IPOS", "停止操作");
    }

    /**
     * 设置 音量到初始值
     */
    private void setVolumeToInitial(Context ctx) {
        int streamType = 3;
        AudioManager audioManager = (AudioManager) ctx
                .getSystemService("audio");
        audioManager.setStreamVolume(streamType, this.currentVolume, 0);
    }

    /**
     * Volume level saved by setVolumeToMax and written back by setVolumeToInitial.
     */
    int currentVolume = 0;

    /**
     * 设置音量 到最大
     */
    private void setVolumeToMax(Context ctx) {
        // Unmutes before reading the level, then saves that level for setVolumeToInitial and
        // raises the same stream to its maximum.
        int streamType = 3;
        AudioManager audioManager = (AudioManager) ctx
                .getSystemService("audio");
        audioManager.setStreamMute(streamType, false);
        this.currentVolume = audioManager.getStreamVolume(streamType);
        int maxVolume = audioManager.getStreamMaxVolume(streamType);
        audioManager.setStreamVolume(streamType, maxVolume, 0);
    }

    /**
     * errorMessage becomes obj, which CallbackHandler turns into text with toString.
     */
    private void sendErrorMessage(Message msg, int errorFlag, Object errorMessage) {
        msg.what = CallbackHandler.onError;
        msg.arg1 = errorFlag;
        msg.obj = errorMessage;
        handler.sendMessage(msg);
    }
}
