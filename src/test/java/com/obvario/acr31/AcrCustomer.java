package com.obvario.acr31;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The customer who swipes a card through the ACR31: builds the frames the reader sends and plays
 * their audio samples into Robolectric's AudioRecord, where CardReader records them.
 *
 * <p>A swipe: {@code AcrCustomer.swipe("4111111111111111", "2812", "DOE/JOHN")}. A bad frame:
 * {@code AcrCustomer.play(AcrCustomer.badCrc(AcrCustomer.trackFrame(pan, yymm, holder, 0)))} or
 * {@code AcrCustomer.play(AcrCustomer.trackFrame(pan, yymm, holder, 0x80 | TrackData.TRACK_ERROR_LRC))}.
 */
public final class AcrCustomer {
	/** The ACR card data key (README, card data of the reader stand-ins); the IV is 16 zero bytes. */
	private static final byte[] KEY = "ACR31-AES128-KEY".getBytes(StandardCharsets.US_ASCII);

	/** Samples per bit: BitDecoder takes 13 to 23. */
	static final int BIT_WIDTH = 18;

	/** The first part of a bit that repeats the level: BitDecoder skips 12 or fewer. */
	private static final int GLITCH_WIDTH = 6;

	/** The amplitude of a 1 bit; a 0 bit is its negative, silence is 0. */
	private static final short AMPLITUDE = 16000;

	private AcrCustomer() {
	}

	/** Plays the swipe of a card with error-free tracks. */
	public static void swipe(String pan, String yymm, String holder) {
		play(trackFrame(pan, yymm, holder, 0));
	}

	/**
	 * The track data frame: the track text "%B{PAN}^{HOLDER}^{YYMM}101?;{PAN}={YYMM}101?" padded
	 * with 0x00 to 128 bytes and encrypted with AES/CBC/NoPadding, then the field separator, the
	 * battery status and the track 1 and track 2 lengths; track2Error, when not 0, stands in for
	 * the track 2 length (an error code has bit 0x80 set).
	 */
	public static byte[] trackFrame(String pan, String yymm, String holder, int track2Error) {
		String track1 = "%B" + pan + "^" + holder + "^" + yymm + "101?";
		String track2 = ";" + pan + "=" + yymm + "101?";
		byte[] plain = Arrays.copyOf((track1 + track2).getBytes(StandardCharsets.US_ASCII), 128);
		byte[] fields = new byte[132];
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"),
					new IvParameterSpec(new byte[16]));
			System.arraycopy(cipher.doFinal(plain), 0, fields, 0, 128);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		fields[128] = 0x0D;
		fields[129] = TrackData.BATTERY_STATUS_FULL;
		fields[130] = (byte) track1.length();
		fields[131] = (byte) (track2Error != 0 ? track2Error : track2.length());
		return frame(CardReader.MESSAGE_TYPE_TRACK_DATA, fields);
	}

	/**
	 * A frame: '#', the length of what follows (2 bytes, high first), the message type, the
	 * fields and the CRC16 of all the preceding bytes (2 bytes, high first).
	 */
	public static byte[] frame(int messageType, byte... fields) {
		byte[] frame = new byte[fields.length + 6];
		frame[0] = '#';
		frame[1] = (byte) ((fields.length + 3) >> 8);
		frame[2] = (byte) (fields.length + 3);
		frame[3] = (byte) messageType;
		System.arraycopy(fields, 0, frame, 4, fields.length);
		CRC16 crc = new CRC16();
		crc.update(frame, 0, frame.length - 2);
		frame[frame.length - 2] = (byte) (crc.getValue() >> 8);
		frame[frame.length - 1] = (byte) crc.getValue();
		return frame;
	}

	/** A copy of the frame with its last CRC byte spoiled. */
	public static byte[] badCrc(byte[] frame) {
		byte[] bad = frame.clone();
		bad[bad.length - 1] ^= 0x5A;
		return bad;
	}

	/**
	 * Plays the frames into every AudioRecord from now on, once, then silence. The reader may be
	 * started before or after.
	 */
	public static void play(byte[]... frames) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (byte[] frame : frames) {
			bytes.write(frame, 0, frame.length);
		}
		final short[] samples = samples(bytes.toByteArray());
		final ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
			private int position;

			@Override
			public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
				int count = Math.min(size, samples.length - position);
				System.arraycopy(samples, position, audioData, offset, count);
				Arrays.fill(audioData, offset + count, offset + size, (short) 0);
				position += count;
				if (count == 0) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(audioRecord -> source);
	}

	/** The samples of bytes, each sent with its even-parity bit and a 1 stop bit. */
	public static short[] samples(byte[] bytes) {
		int[] words = new int[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			int value = bytes[i] & 0xFF;
			words[i] = value | (Integer.bitCount(value) & 1) << 8 | 1 << 9;
		}
		return samples(words);
	}

	/**
	 * The samples of 10-bit words as BitDecoder reads them: low for a bit width, a start pulse
	 * high for a bit width, then bits 0..9 (8 data bits, least significant first, the parity bit
	 * and the stop bit), each an edge one bit width after the last one, to the bit's level; a bit
	 * that repeats the level first flips it for a skipped short pulse.
	 */
	static short[] samples(int[] words) {
		short[] out = new short[(words.length * 13 + 1) * BIT_WIDTH];
		int n = 0;
		int level = 0;
		for (int word : words) {
			if (level == 1) {
				n = fill(out, n, 1, BIT_WIDTH);
			}
			n = fill(out, n, 0, BIT_WIDTH);
			n = fill(out, n, 1, BIT_WIDTH);
			level = 0;
			for (int i = 0; i < 10; i++) {
				int bit = (word >> i) & 1;
				if (bit == level) {
					n = fill(out, n, level, GLITCH_WIDTH);
					n = fill(out, n, 1 - level, BIT_WIDTH - GLITCH_WIDTH);
				} else {
					n = fill(out, n, level, BIT_WIDTH);
				}
				level = bit;
			}
		}
		if (level == 1) {
			n = fill(out, n, 1, BIT_WIDTH);
		}
		return Arrays.copyOf(out, n);
	}

	private static int fill(short[] out, int n, int level, int count) {
		Arrays.fill(out, n, n + count, level == 1 ? AMPLITUDE : (short) -AMPLITUDE);
		return n + count;
	}
}
