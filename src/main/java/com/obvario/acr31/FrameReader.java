package com.obvario.acr31;

import android.os.SystemClock;

/**
 * This class reads ACR31 frames byte by byte.
 */
final class FrameReader {
	/**
	 * The frame reading states.
	 */
	enum FrameState {
		INITIAL, LENGTH1, LENGTH2, DATA
	};

	/**
	 * The current frame reading state.
	 */
	private FrameState state = FrameState.INITIAL;

	/**
	 * The write index.
	 */
	private int writeIndex;

	/**
	 * Frame length.
	 */
	private int frameLength;

	/**
	 * The frame buffer (including the start character and the length field).
	 */
	private byte[] buffer = new byte[512];

	private long lastActivityTime;

	/**
	 * Records the current time as the last activity time.
	 */
	public final void touch() {
		// Lets a caller restart the 500 ms timeout without feeding a byte.
		lastActivityTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Feeds a byte.
	 * 
	 * @param b
	 *            the byte value.
	 * @return the frame. null if the frame is not complete.
	 */
	public final byte[] feed(int b) {
		byte[] result = null;

		// Reset if 500 ms or more have passed since the last byte.
		if (state != FrameState.INITIAL
				&& Math.abs(SystemClock.elapsedRealtime() - lastActivityTime) >= 500) {
			state = FrameState.INITIAL;
		}

		switch (state) {
		case INITIAL:
			// Wait for the start frame character.
			if (b == '#') {
				writeIndex = 0;
				frameLength = 0;
				buffer[writeIndex++] = (byte) (b & 0xff);
				state = FrameState.LENGTH1;
			}
			break;

		case LENGTH1:
			buffer[writeIndex++] = (byte) (b & 0xff);

			// Read the high byte of frame length.
			frameLength = (b & 0xff) << 8;
			state = FrameState.LENGTH2;
			break;

		case LENGTH2:
			buffer[writeIndex++] = (byte) (b & 0xff);

			// Read the low byte of frame length.
			frameLength = frameLength | (b & 0xff);

			// Check frame length for its boundary.
			if (frameLength >= 3 && frameLength <= 255) {
				// Lengths of 3..255 cap a frame at 258 bytes, so the 512-byte buffer checks below
				// always pass.
				state = FrameState.DATA;
			} else {
				state = FrameState.INITIAL;
			}
			break;

		case DATA:
			// A frame is frameLength + 3 bytes: '#', two length bytes, then frameLength bytes. For
			// example, a length of 5 gives 8 bytes.
			if (writeIndex < frameLength + 3) {
				if (writeIndex + 1 <= buffer.length) {
					buffer[writeIndex] = (byte) (b & 0xff);
				}
				writeIndex++;
			}

			if (writeIndex >= frameLength + 3) {
				if (writeIndex <= buffer.length) {
					// A fresh copy is returned, so the buffer can be reused for the next frame.
					result = new byte[writeIndex];
					System.arraycopy(buffer, 0, result, 0, writeIndex);
				}

				state = FrameState.INITIAL;
			}
			break;

		default:
			state = FrameState.INITIAL;
		}

		// Every byte refreshes the time, even one ignored while waiting for '#'.
		lastActivityTime = SystemClock.elapsedRealtime();
		return result;
	}
}
