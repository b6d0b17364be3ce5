/*
 * CRC16 must give the standard check value for "123456789" and leave its value alone when an
 * update's range is invalid.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CRC16Test {
	@Test
	public void givesTheCrc16CheckValue() {
		CRC16 crc = new CRC16();
		crc.update("123456789".getBytes(StandardCharsets.US_ASCII));
		assertEquals(0xBB3D, crc.getValue());

		crc.reset();
		for (char c : "123456789".toCharArray()) {
			// Only the low eight bits of an int update count, so c | 0x100 gives the same CRC as
			// the plain bytes.
			crc.update(c | 0x100);
		}
		assertEquals(0xBB3D, crc.getValue());
	}

	@Test
	public void outOfRangeUpdateIsIgnored() {
		CRC16 crc = new CRC16();
		crc.update(new byte[] { 1, 2 });
		long value = crc.getValue();
		// A null array, a negative offset and an offset plus length past the array's end.
		crc.update(null, 0, 0);
		crc.update(new byte[] { 1, 2 }, -1, 1);
		crc.update(new byte[] { 1, 2 }, 1, 2);
		assertEquals(value, crc.getValue());
	}
}
