package com.gdseed.mobilereader;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.Timer;

import unnamed.ReceiveCallback;
import unnamed.TimeoutTask;
import unnamed.UnplugListener;

/**
 * Stand-in for the MS22x audio-jack card reader's SDK (com.gdseed.mobilereader), written from its
 * callers (MobileReaderFragment and unnamed.ReceiveCallback, TimeoutTask, UnplugListener), not the
 * vendor's code. The reader counts as plugged in while a wired headset is on; open() records the
 * microphone through MobileReaderRecorder (ReceiveCallback decodes each recording), schedules a
 * TimeoutTask and lets MobileReaderPlayer report the jack being pulled out to an UnplugListener.
 * Statuses reach the CallInterface on the recorder's or the timer's thread.
 */
public class MobileReader {

    public enum ReaderStatus {
        BEGIN_RECEIVE, END_RECEIVE, DECODE_OK, DECODE_ERROR, RECEIVE_ERROR, BUF_OVERFLOW,
        TIMER_OUT, DEVICE_PLUGIN, DEVICE_PLUGOUT
    }

    public interface CallInterface {
        void call(ReaderStatus status);
    }

    /** How long an opened reader waits for a swipe before TIMER_OUT. */
    static final long TIMEOUT_MS = 20000;

    private static String logTag = "MobileReader";
    private static boolean debugOn;

    private final Context context;
    private final MobileReaderRecorder recorder = new MobileReaderRecorder(new ReceiveCallback(this));
    private final MobileReaderPlayer player;
    private final byte[] decodeData = new byte[2048];
    private volatile int decodeDataLength;
    private volatile CallInterface callback;
    private volatile boolean started;
    private volatile boolean deviceOpened;
    private Timer timer;

    public MobileReader(Context context) {
        this.context = context;
        player = new MobileReaderPlayer(context, new UnplugListener(this));
    }

    public static void setDebugOn(String tag, boolean on) {
        logTag = tag;
        debugOn = on;
    }

    public void log(String message) {
        if (debugOn) {
            Log.d(logTag, message);
        }
    }

    public void setOnDataListener(CallInterface callback) {
        this.callback = callback;
    }

    /** Starts listening for a swipe; false when no reader is plugged in. autoOpen is accepted as given. */
    public boolean open(boolean autoOpen) {
        if (!((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
            return false;
        }
        if (!started) {
            started = true;
            deviceOpened = true;
            player.start();
            recorder.start();
            timer = new Timer("MobileReader timeout", true);
            timer.schedule(new TimeoutTask(this), TIMEOUT_MS);
        }
        return true;
    }

    public void close() {
        if (started) {
            started = false;
            deviceOpened = false;
            timer.cancel();
            player.stop();
            recorder.stop();
        }
    }

    /** Copies the last decoded data into buffer; returns its length. */
    public int read(byte[] buffer) {
        int length = Math.min(decodeDataLength, buffer.length);
        System.arraycopy(decodeData, 0, buffer, 0, length);
        return length;
    }

    public static boolean isStarted(MobileReader reader) {
        return reader.started;
    }

    public static boolean isDeviceOpened(MobileReader reader) {
        return reader.deviceOpened;
    }

    public static void setDeviceOpened(MobileReader reader, boolean opened) {
        reader.deviceOpened = opened;
    }

    public static CallInterface getCallback(MobileReader reader) {
        return reader.callback;
    }

    public static MobileReaderRecorder getRecorder(MobileReader reader) {
        return reader.recorder;
    }

    public static byte[] getDecodeData(MobileReader reader) {
        return reader.decodeData;
    }

    public static int getDecodeDataLength(MobileReader reader) {
        return reader.decodeDataLength;
    }

    public static void setDecodeDataLength(MobileReader reader, int length) {
        reader.decodeDataLength = length;
    }
}
