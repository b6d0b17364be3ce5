/*
 * Sends request/response commands through audio playback and microphone recording. For each
 * command it raises the music volume, opens an AudioTrack and an AudioRecord, hands them to the
 * native layer in JniCommunicate and sends the command. It then releases the audio and restores
 * the volume. Each command runs on its own thread and reports through a message to a
 * CommandHandler on the main looper, which calls the CommCallback. The static busy and cancelled
 * flags are shared by all instances: busy rejects a second command until the first has reported,
 * and cancelled makes a running command report MSG_STOP. Plug and unplug tune native parameters by
 * device model.
 */
package com.test.ipos;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welbera.ipos.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IposManager {
    /**
     * 发送命令并通过handler返回结果
     */
    private class CommandThread extends Thread {
        /**
         * Obtained when the object is built; each path through run posts this one message at most
         * once.
         */
        Message message = handler.obtainMessage();

        byte[] payload = null;
        int argument = 0;
        /**
         * -1 keeps the native timeout as it is; 0 or more replaces it for this command only.
         */
        int timeoutMs = -1;

        public CommandThread(byte[] payload, int argument) {
            this.payload = payload;
            this.argument = argument;
        }

        public CommandThread(byte[] payload, int timeoutMs, int argument) {
            this.payload = payload;
            this.argument = argument;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public void run() {
            // Fetching the singleton here loads the native library if the constructor's background
            // load has not yet done so.
            comm = JniCommunicate.getInstance();

            // 创建音频资源
            if (!initialized) {
                // releaseAudio clears initialized after every command, so audio is normally
                // reopened for each one. On failure busy is cleared so that a later command can be
                // tried.
                if (!initAudio()) {
                    busy = false;
                    sendError(message, ERR_INIT_AUDIO, "INIT_AUDIO_FAIL");
                    return;
                }
                initialized = true;
            }

            byte[] resultBuf = new byte[512];
            // cancelled is cleared only by sendCancelled, so a cancel issued while idle makes the
            // next command report MSG_STOP without sending.
            if (!cancelled) {
                int dataLen = 0;
                int oldTimeOut = 0;

                // 用户设置超时时间
                if (timeoutMs >= 0) {
                    // The old value is read first so that the restore below leaves later commands
                    // unaffected. Example: with a native timeout of 5000, sendWithTimeout(data,
                    // 1000, f) sends with 1000 and then sets 5000 back.
                    oldTimeOut = JniCommunicate.GetTimeOut();
                    JniCommunicate.SetTimeOut(timeoutMs);
                }

                // payload is never null or empty here because both send methods reject such data.
                // The result is a positive reply length, -1 for a reply whose length field is out
                // of range, or -2 when JniCommunicate is already running a command.
                dataLen = comm.sendCommand(payload, payload.length, resultBuf);

                // 处理还原
                if (timeoutMs >= 0) {
                    JniCommunicate.SetTimeOut(oldTimeOut);
                }

                // 释放音频资源
                releaseAudio();
                // A pending cancel takes precedence over a received reply. Example: with dataLen
                // 6, a 6-byte copy is posted with arg1 set to the caller's flag.
                if (dataLen > 0) {
                    if (cancelled) {
                        sendCancelled(message);
                    } else {
                        byte[] result = new byte[dataLen];
                        System.arraycopy(resultBuf, 0, result, 0, dataLen);
                        // busy is cleared before posting, so onData may start the next command.
                        busy = false;
                        message.what = CommandHandler.MSG_DATA;
                        message.obj = result;
                        message.arg1 = argument;
                        handler.sendMessage(message);
                    }
                } else if (dataLen == -2) {
                    busy = false;
                    // -2 means another sendCommand held JniCommunicate's own busy flag, and it is
                    // reported as ERR_COMMAND_ILLEGAL.
                    sendError(message, ERR_COMMAND_ILLEGAL,
                            "COMMAND_ILLEGAL_OPERATION");
                } else if (dataLen == -1) {
                    if (cancelled) {
                        sendCancelled(message);
                    } else {
                        busy = false;
                        // An invalid reply length reaches the caller as onCleanup, not as an error
                        // code.
                        message.what = CommandHandler.MSG_CLEANUP;
                        handler.sendMessage(message);
                    }

                }
            } else {
                releaseAudio();
                sendCancelled(message);
            }// cancelled
        }
    }

    private class StartupCheckThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // A fixed 3-second wait after the plug broadcast before any model-specific work.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // These are independent ifs, so a model that matches several substrings gets every
            // matching setting.
            if (isDeviceModel("9300")) {
                runInitCommand();
            }
            if (isDeviceModel("")) {
                runInitCommand();
            }
            if (isDeviceModel("one x")) {
                // applyDeviceSettings sets this back to 0 on unplug.
                JniCommunicate.SetRubbishLength(400);
                Log.e(logTag, "RubbishLength:"
                        + JniCommunicate.GetRubbishLength());
            }
            if (isDeviceModel("")) {
                JniCommunicate.SetRubbishLength(400);
                Log.e(logTag, "RubbishLength:"
                        + JniCommunicate.GetRubbishLength());
            }
            if (isDeviceModel("blade")) {
                // applyDeviceSettings resets this to false on unplug.
                JniCommunicate.SetEmptyFlag(true);
            }

            Message message = handler.obtainMessage();
            // MSG_END is posted for every model, even after runInitCommand has posted an error, so
            // onComplete always ends the check.
            sendDone(message);
        }
    }

    private static final String logTag = IposManager.class.getSimpleName();
    /**
     * Static and volatile, so all instances and threads see one value; the send methods set it and
     * a command's reporting path clears it.
     */
    private static volatile boolean busy = false;
    private static volatile boolean cancelled = false;

    /**
     * Codes passed as arg1 of MSG_ERROR and on to onError.
     */
    public static final int ERR_INIT_AUDIO = -101;
    public static final int ERR_THREAD_BUSY = -201;
    public static final int ERR_LOAD_SO = -301;
    public static final int ERR_EMPTY_DATA = -401;
    public static final int ERR_PARAMETER = -501;
    public static final int ERR_COMMAND_ILLEGAL = -801;

    /**
     * Every call goes through the single JniCommunicate instance returned by getInstance.
     */
    JniCommunicate comm;
    private CommandHandler handler;

    private Thread commandThread = null;
    private Thread startupThread = null;

    private Context context;
    int sampleRate = 44100; // 采样率
    int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO; // 单声道
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 音频通道（量化位数）

    /**
     * The music volume before initAudio raised it; restoreVolume writes it back.
     */
    int savedVolume;

    /**
     * Minimum buffer sizes for the format above; initAudio allocates 16 times each.
     */
    int trackBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
            audioFormat);
    int recordBufferSize = AudioRecord.getMinBufferSize(sampleRate,
            channelConfig, audioFormat);

    AudioTrack audioTrack;
    AudioRecord audioRecord;
    HeadSetReceiver headSetReceiver;
    /**
     * True while the audio objects are open; releaseAudio clears it.
     */
    private boolean initialized = false;
    Util util = new Util();

    public IposManager(final Context context, final CommCallback callback) {
        // This flag is shared by all instances, so building a manager lets a new command start
        // even while another manager's command runs.
        busy = false;
        this.context = context;
        // The main looper makes every CommCallback method run on the main thread.
        handler = new CommandHandler(Looper.getMainLooper(), callback);

        // 异步加载SO
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                comm = JniCommunicate.getInstance();
            }
        });
        // Loading JniCommunicate runs its static library load; if that throws, the error escapes
        // run and is reported here as ERR_LOAD_SO.
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread failedThread, Throwable throwable) {
                Message message = handler.obtainMessage();
                sendError(message, ERR_LOAD_SO, "LOAD_SO_FAIL");
            }
        });
        thread.start();
    }

    private void sendDone(Message message) {
        message.what = CommandHandler.MSG_END;
        handler.sendMessage(message);
    }

    private void sendCancelled(Message message) {
        // Both flags are cleared before posting so that onCancel may start a new command.
        busy = false;
        cancelled = false;
        message.what = CommandHandler.MSG_STOP;
        handler.sendMessage(message);
    }

    /**
     * info becomes msg.obj, which CommandHandler converts with toString, so it must not be null.
     */
    private void sendError(Message message, int code, Object info) {
        message.what = CommandHandler.MSG_ERROR;
        message.arg1 = code;
        message.obj = info;
        handler.sendMessage(message);
    }

    /**
     * The stream is unmuted and its current volume saved before the volume is raised to the
     * maximum, so restoreVolume can undo only the change. Flags of 0 show no volume UI.
     */
    private void muteStreamAndSave(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        savedVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);
    }

    /**
     * Called from every releaseAudio, including the one that follows a failed initAudio.
     */
    private void restoreVolume(Context context) {
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
                0);
    }

    /* 如果Model中含有指定SUBSTR，则返回true */
    private boolean isDeviceModel(String substr) {
        // The substring is upper-cased and compiled as a regular expression, which is searched
        // anywhere in the upper-cased Build.MODEL, so case is ignored. Example: "blade" becomes
        // "BLADE" and matches a model "XYZ BLADE 2".
        String pattern = "" + substr + "";
        pattern = pattern.toUpperCase();
        Pattern r = Pattern.compile(pattern);
        String model = Build.MODEL.toUpperCase();
        Matcher m = r.matcher(model);
        if (m.find()) {
            return true;
        } else {
            return false;
        }

    }

    /* 以零超时发送探测命令，应答以"0090"结尾则返回true */
    private boolean probeDevice(Context context) {
        boolean found = false;
        this.context = context;
        if (!initialized) {
            if (!initAudio()) {
                sendError(handler.obtainMessage(), ERR_INIT_AUDIO, "INIT_AUDIO_FAIL");
                return found;
            }
            initialized = true;
        }
        byte[] resultBuf = new byte[512];
        int oldTimeOut = JniCommunicate.GetTimeOut();
        JniCommunicate.SetTimeOut(0);
        int dataLen = comm.sendCommand(new byte[] {}, 0x05, resultBuf);
        JniCommunicate.SetTimeOut(oldTimeOut);
        if (dataLen > 0) {
            int hexLen = dataLen * 2;
            if (util.byteArrayToString(resultBuf).substring(hexLen - 4, hexLen).equals("0090")) {
                releaseAudio();
                found = true;
            } else {
                releaseAudio();
            }
        } else {
            releaseAudio();
        }
        return found;
    }

    public void unregisterHeadset() {
        // Must follow registerHeadset on this instance, since it removes the receiver that call
        // stored.
        context.unregisterReceiver(headSetReceiver);
    }

    public void registerHeadset(CommCallback callback) {
        headSetReceiver = new HeadSetReceiver(callback);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the receiver is normally called right
        // after registration with the current plug state.
        context.registerReceiver(headSetReceiver, intentFilter);
    }

    /**
     * Checks run in order: busy gives ERR_THREAD_BUSY, null or empty data gives ERR_EMPTY_DATA,
     * and otherwise busy is set and the command thread starts. Every outcome, including a
     * rejection, arrives through the callback. flag comes back unchanged as arg1 of MSG_DATA so
     * the caller can tell replies apart.
     */
    public void sendAsync(byte[] data, int flag) {
        if (busy) {
            Message message = handler.obtainMessage();
            sendError(message, ERR_THREAD_BUSY, "THREAD_ILLEGAL_OPERATION");
        } else {
            if (data != null && data.length != 0) {
                busy = true;
                commandThread = new Thread(new CommandThread(data, flag));
                commandThread.start();
            } else {
                sendError(handler.obtainMessage(), ERR_EMPTY_DATA, "");
            }
        }
    }

    /**
     * Works like sendAsync, with a timeout check after the data check. A negative timeout is
     * rejected because CommandThread reads a negative value as no override. Example:
     * sendWithTimeout(data, -1, 3) posts ERR_PARAMETER and starts nothing.
     */
    public void sendWithTimeout(byte[] data, int timeout, int flag) {
        System.out.println("Timeout:" + timeout);
        if (busy) {
            Message message = handler.obtainMessage();
            sendError(message, ERR_THREAD_BUSY, "THREAD_ILLEGAL_OPERATION");
        } else {
            if (data != null && data.length != 0) {
                if (timeout < 0) {
                    sendError(handler.obtainMessage(), ERR_PARAMETER,
                            "PARAMETER_ERROR");
                } else {
                    busy = true;
                    commandThread = new Thread(new CommandThread(data, timeout,
                            flag));
                    commandThread.start();
                }
            } else {
                sendError(handler.obtainMessage(), ERR_EMPTY_DATA, "");
            }
        }
    }

    public void cancelCommand() {
        // The flag is set before the native stop, so once sendCommand returns the command thread
        // reports MSG_STOP instead of data or onCleanup.
        cancelled = true;
        JniCommunicate.StopCmd();
    }

    /**
     * Order: volume first, then the track, then the recorder, each checked with getState() != 0,
     * i.e. not STATE_UNINITIALIZED. Both are handed to InitAudioComm before recording starts, and
     * any failure goes through releaseAudio, which frees what was created and restores the volume.
     */
    private boolean initAudio() {
        boolean ok = true;
        // 音量最大化
        muteStreamAndSave(context);
        // Example: if the minimum track buffer is 4096 bytes, the track gets 65536.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                // 音频管道
                channelConfig, audioFormat, trackBufferSize * 16,
                AudioTrack.MODE_STREAM); // 流传输
        if (audioTrack != null && audioTrack.getState() != 0) {
            // 创建AudioRecord对象
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    // 媒体源：麦克风
                    sampleRate, channelConfig, audioFormat, recordBufferSize * 16);
            if (audioRecord != null && audioRecord.getState() != 0) {
                try {
                    JniCommunicate.InitAudioComm(audioTrack, audioRecord);
                    audioRecord.startRecording();
                } catch (Exception e) {
                    ok = false;
                }
            } else {
                ok = false;
            }
        } else {
            ok = false;
        }

        if (!ok) {
            releaseAudio();
        }
        return ok;
    }

    public void startupCheck() {
        // Returns at once; the check runs on its own thread and ends with MSG_END.
        startupThread = new StartupCheckThread();
        startupThread.start();
    }

    /**
     * The reply is ignored, and the rate of 4400 is set after the audio is released, whether or
     * not the command returned data. The busy flag is not taken here, so a command already running
     * makes this sendCommand return -2 in JniCommunicate.
     */
    private void runInitCommand() {
        Message message = handler.obtainMessage();
        if (!initialized) {
            if (!initAudio()) {
                busy = false;
                sendError(message, ERR_INIT_AUDIO, "INIT_AUDIO_FAIL");
                return;
            }
            initialized = true;
        }
        byte[] resultBuf = new byte[512];
        comm.sendCommand(new byte[] {}, 0x05, resultBuf);
        // 释放音频资源
        releaseAudio();
        JniCommunicate.SetCommRate(4400);
    }

    /**
     * Undoes the startup check's settings on unplug. Unlike the check, this is an else-if chain,
     * so only the first matching model's setting is applied.
     */
    public void applyDeviceSettings() {
        if (isDeviceModel("9300")) {
            JniCommunicate.SetCommRate(2200);
        } else if (isDeviceModel("")) {
            JniCommunicate.SetCommRate(2200);
        } else if (isDeviceModel("One X")) {
            JniCommunicate.SetRubbishLength(0);
        } else if (isDeviceModel("")) {
            JniCommunicate.SetRubbishLength(0);
        } else if (isDeviceModel("blade")) {
            JniCommunicate.SetEmptyFlag(false);
        }
    }

    /**
     * Also the per-command teardown. It restores the volume, then stops and releases only the
     * objects that are initialized. It clears initialized so that the next command reopens the
     * audio, and it tells the native layer to drop the audio objects.
     */
    public void releaseAudio() {
        Log.e(logTag, "DEstroy IPOS");
        restoreVolume(context);
        if (audioTrack != null && audioTrack.getState() != 0) {
            audioTrack.stop();
            audioTrack.release();
        }
        if (audioRecord != null && audioRecord.getState() != 0) {
            audioRecord.stop();
            audioRecord.release();
        }
        initialized = false;
        JniCommunicate.ExitAudioComm();
    }

}
