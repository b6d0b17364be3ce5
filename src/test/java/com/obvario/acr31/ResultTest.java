/*
 * Checks that Result reads its error code from byte 4 of a frame as unsigned, and keeps its last
 * code when the input is too short, out of range or null.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ResultTest {
	@Test
	public void readsTheCodeAtOffset4Unsigned() {
		byte[] frame = AcrCustomer.frame(CardReader.MESSAGE_TYPE_RESULT, (byte) 0xFD);
		assertEquals(Result.ERROR_INVALID_CHECKSUM, new Result(frame).getErrorCode());
	}

	@Test
	public void shortOrOutOfRangeInputKeepsTheCode() {
		Result result = new Result(new byte[] { '#', 0, 4, (byte) 0x82 });
		assertEquals(Result.ERROR_SUCCESS, result.getErrorCode());

		byte[] frame = AcrCustomer.frame(CardReader.MESSAGE_TYPE_RESULT, (byte) 0xFE);
		// Offset 3 plus this length runs past the array end.
		result.fromByteArray(frame, 3, frame.length - 2);
		result.fromByteArray(null, 0, 5);
		assertEquals(Result.ERROR_SUCCESS, result.getErrorCode());
	}
}
