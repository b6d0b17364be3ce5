package com.gdseed.mobilereader;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The customer at an MS22x reader, for tests and the start harness: plugs the reader in, swipes a
 * card (the reader's frame 0x02, length, payload, 0x03, XOR check, sent as the F2F signal that
 * SignalDecoder reads, into Robolectric's AudioRecord) and pulls the reader out.
 * The payload follows the README (card data of the reader stand-ins) for encryptMode "modelMS22x".
 */
public final class Ms22xCustomer {

    private static final byte[] KEY = "MS22X-STANDIN-DESEDE-KEY".getBytes(StandardCharsets.US_ASCII);
    private static final int CELL = 20;
    private static final short AMPLITUDE = 12000;
    private static final ConcurrentLinkedQueue<short[]> SIGNALS = new ConcurrentLinkedQueue<>();

    private Ms22xCustomer() {
    }

    /** Plugs the reader into the jack: a wired headset is on and the microphone hears the reader. */
    public static void plugIn() {
        audioManager().setWiredHeadsetOn(true);
        SIGNALS.clear();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private short[] playing;
            private int position;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                if (playing == null) {
                    playing = SIGNALS.poll();
                    position = 0;
                }
                if (playing == null) {
                    Arrays.fill(buffer, offset, offset + size, (short) 0);
                    try {
                        Thread.sleep(size * 1000L / MobileReaderRecorder.SAMPLE_RATE);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return size;
                }
                int n = Math.min(size, playing.length - position);
                System.arraycopy(playing, position, buffer, offset, n);
                position += n;
                if (position == playing.length) {
                    playing = null;
                }
                return n;
            }
        });
    }

    /** Pulls the reader out of the jack. */
    public static void unplug() {
        audioManager().setWiredHeadsetOn(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    /** Swipes a card with tracks 1 and 2 through the plugged-in reader. */
    public static void swipe(String pan, String yymm, String holder) throws GeneralSecurityException {
        String track = "%B" + pan + "^" + holder + "^" + yymm + "101?;" + pan + "=" + yymm + "101?";
        byte[] plain = Arrays.copyOf(track.getBytes(StandardCharsets.US_ASCII), (track.length() + 7) / 8 * 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        byte[] encrypted = cipher.doFinal(plain);
        byte[] frame = new byte[133];
        frame[0] = 0x02;
        frame[1] = (byte) 129;
        frame[2] = 96;
        frame[3] = (byte) (encrypted.length >> 8);
        frame[4] = (byte) encrypted.length;
        System.arraycopy(encrypted, 0, frame, 5, encrypted.length);
        frame[130] = 0x03; // payload byte 128: tracks 1 and 2
        frame[131] = 0x03;
        for (int i = 1; i < 132; i++) {
            frame[132] ^= frame[i];
        }
        play(signal(frame));
    }

    /** Plays any samples into the reader's microphone (44100 Hz mono). */
    public static void play(short[] samples) {
        SIGNALS.add(samples);
    }

    /** F2F: 32 zero cells, each byte as a 1 and its bits lowest first, 16 zero cells. */
    private static short[] signal(byte[] frame) {
        short[] samples = new short[(48 + frame.length * 9) * CELL];
        short level = AMPLITUDE;
        int at = 0;
        for (int cell = 0; cell < 48 + frame.length * 9; cell++) {
            int index = cell - 32;
            boolean one = index >= 0 && index < frame.length * 9
                    && (index % 9 == 0 || (frame[index / 9] >> (index % 9 - 1) & 1) == 1);
            level = (short) -level;
            for (int i = 0; i < CELL; i++) {
                if (one && i == CELL / 2) {
                    level = (short) -level;
                }
                samples[at++] = level;
            }
        }
        return samples;
    }

    private static AudioManager audioManager() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }
}
