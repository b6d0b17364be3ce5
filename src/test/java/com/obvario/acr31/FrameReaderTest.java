/*
 * Checks how FrameReader builds frames byte by byte: after a '#', a two-byte length n, then n more
 * bytes give the whole frame with its header, and until then it returns null. Lengths outside 3 to
 * 255, or a 500 ms gap, abandon the frame.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSystemClock;

import com.ralvolix.mposplus.MposTestRunner;

@RunWith(MposTestRunner.class)
public class FrameReaderTest {
	/**
	 * Fails if any byte but the last completes a frame.
	 */
	private static byte[] feed(FrameReader reader, int... bytes) {
		byte[] frame = null;
		for (int b : bytes) {
			assertNull(frame);
			frame = reader.feed(b);
		}
		return frame;
	}

	@Test
	public void cutsAFrameByItsLengthAfterTheStartByte() {
		FrameReader reader = new FrameReader();
		assertArrayEquals(new byte[] { '#', 0, 3, 'a', 'b', (byte) 0xC3 }, feed(reader, 'x', '#', 0, 3, 'a', 'b', 0xC3));
	}

	@Test
	public void lengthOutside3To255StartsOver() {
		FrameReader reader = new FrameReader();
		// The length bytes 0,2 give 2 and 1,0 give 256.
		assertNull(feed(reader, '#', 0, 2, '#', 1, 0));
		assertArrayEquals(new byte[] { '#', 0, 3, 'a', 'b', 'c' }, feed(reader, '#', 0, 3, 'a', 'b', 'c'));
	}

	@Test
	public void aPauseOf500msDropsThePartialFrame() {
		FrameReader reader = new FrameReader();
		assertNull(feed(reader, '#', 0, 3, 'a'));
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		assertNull(feed(reader, 'b', 'c'));
		assertArrayEquals(new byte[] { '#', 0, 3, 'd', 'e', 'f' }, feed(reader, '#', 0, 3, 'd', 'e', 'f'));
	}
}
