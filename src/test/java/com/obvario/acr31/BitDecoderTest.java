/*
 * Feeds AcrCustomer's sample streams one level at a time into BitDecoder and checks the bytes it
 * hands back, covering every byte value, bad parity and stop bits, and stretched bit widths.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BitDecoderTest {
	private static List<Integer> decode(short[] samples, double stretch) {
		BitDecoder decoder = new BitDecoder();
		List<Integer> bytes = new ArrayList<Integer>();
		// Sample i reads input sample i / stretch; at 1.25 an 18-sample bit becomes 22.5 samples,
		// 0.75 makes 13.5, 1.4 makes 25.2 and 0.6 makes 10.8.
		for (int i = 0; i < (int) (samples.length * stretch); i++) {
			// A positive sample is level 1; zero and negative samples are level 0.
			Integer b = decoder.decodeBit(samples[(int) (i / stretch)] > 0 ? 1 : 0);
			if (b != null) {
				bytes.add(b);
			}
		}
		return bytes;
	}

	@Test
	public void decodesEveryByteValue() {
		byte[] bytes = new byte[256];
		List<Integer> expected = new ArrayList<Integer>();
		for (int i = 0; i < 256; i++) {
			bytes[i] = (byte) i;
			expected.add(i);
		}
		assertEquals(expected, decode(AcrCustomer.samples(bytes), 1));
	}

	@Test
	public void dropsAByteWithOddParityOrAZeroStopBit() {
		// 'A' is 0x41, whose two set bits need parity bit 0; a 1 there makes the parity odd, and
		// 'B' without bit 9 has a zero stop bit.
		int oddParity = 'A' | 1 << 8 | 1 << 9;
		int zeroStopBit = 'B';
		assertEquals(List.of(), decode(AcrCustomer.samples(new int[] { oddParity }), 1));
		assertEquals(List.of(), decode(AcrCustomer.samples(new int[] { zeroStopBit }), 1));
	}

	@Test
	public void bitWidthsFrom13To23SamplesDecode() {
		short[] samples = AcrCustomer.samples(new byte[] { 'A' });
		assertEquals(List.of((int) 'A'), decode(samples, 1.25));
		assertEquals(List.of((int) 'A'), decode(samples, 0.75));
		assertEquals(List.of(), decode(samples, 1.4));
		assertEquals(List.of(), decode(samples, 0.6));
	}
}
