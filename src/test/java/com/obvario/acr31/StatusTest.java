/*
 * Checks that Status reads battery level and sleep timeout as unsigned bytes, and that a frame too
 * short for both leaves the earlier values.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatusTest {
	@Test
	public void readsBatteryLevelAndSleepTimeoutUnsigned() {
		// Read as a signed byte, 200 would come out as -56.
		Status status = new Status(AcrCustomer.frame(CardReader.MESSAGE_TYPE_STATUS, (byte) 3, (byte) 200, (byte) 0));
		assertEquals(3, status.getBatteryLevel());
		assertEquals(200, status.getSleepTimeout());
	}

	@Test
	public void shortInputKeepsTheFields() {
		Status status = new Status(AcrCustomer.frame(CardReader.MESSAGE_TYPE_STATUS, (byte) 3, (byte) 200, (byte) 0));
		status.fromByteArray(new byte[] { '#', 0, 6, (byte) 0x80, 8 });
		assertEquals(3, status.getBatteryLevel());
		assertEquals(200, status.getSleepTimeout());
	}
}
