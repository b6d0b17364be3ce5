package com.gdseed.mobilereader;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Stand-in for the MS22x reader SDK's recorder (com.gdseed.mobilereader), written from its callers,
 * not the vendor's code. A thread reads the microphone (AudioRecord, 44100 Hz mono 16-bit) in
 * chunks; a chunk with a sample above SIGNAL_LEVEL begins a recording (BEGIN_RECEIVE), QUIET_CHUNKS
 * quiet chunks in a row end it (RECEIVE_OK, getRecordData() and sampleCount hold it), and a
 * recording longer than the buffer is dropped (BUF_OVERFLOW).
 */
public class MobileReaderRecorder {

    public enum RecordStatus { BEGIN_RECEIVE, RECEIVE_OK, BUF_OVERFLOW }

    public interface CallInterface {
        void call(RecordStatus status);
    }

    static final int SAMPLE_RATE = 44100;
    private static final int CHUNK = 1024;
    private static final int SIGNAL_LEVEL = 1500;
    private static final int QUIET_CHUNKS = 4;

    private final CallInterface callback;
    private final short[] recordData = new short[SAMPLE_RATE * 4];
    public int sampleCount;
    private volatile boolean running;
    private Thread thread;

    MobileReaderRecorder(CallInterface callback) {
        this.callback = callback;
    }

    /** The last recording, or null when there is none. */
    public short[] getRecordData() {
        return sampleCount > 0 ? recordData : null;
    }

    void start() {
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "MobileReaderRecorder");
        thread.start();
    }

    void stop() {
        running = false;
        if (thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        int bufferSize = Math.max(CHUNK * 4, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        AudioRecord audio = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        short[] chunk = new short[CHUNK];
        boolean receiving = false;
        int quiet = 0;
        audio.startRecording();
        while (running) {
            int n = audio.read(chunk, 0, CHUNK);
            if (n <= 0) {
                break;
            }
            boolean loud = false;
            for (int i = 0; i < n && !loud; i++) {
                loud = Math.abs(chunk[i]) > SIGNAL_LEVEL;
            }
            if (!receiving) {
                if (!loud) {
                    continue;
                }
                receiving = true;
                sampleCount = 0;
                quiet = 0;
                callback.call(RecordStatus.BEGIN_RECEIVE);
            }
            if (sampleCount + n > recordData.length) {
                receiving = false;
                sampleCount = 0;
                callback.call(RecordStatus.BUF_OVERFLOW);
                continue;
            }
            System.arraycopy(chunk, 0, recordData, sampleCount, n);
            sampleCount += n;
            quiet = loud ? 0 : quiet + 1;
            if (quiet == QUIET_CHUNKS) {
                receiving = false;
                callback.call(RecordStatus.RECEIVE_OK);
            }
        }
        audio.stop();
        audio.release();
    }
}
