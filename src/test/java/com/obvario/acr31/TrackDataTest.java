/*
 * Checks TrackData on frames built by AcrCustomer.trackFrame: the track bytes, battery status,
 * per-track lengths and per-track error codes, and that a byte range too short for a frame leaves
 * no track data.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class TrackDataTest {
	@Test
	public void readsTrackBytesBatteryAndLengths() {
		byte[] frame = AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0);
		TrackData trackData = new TrackData(frame);
		// The track data is the 128 bytes from offset 4.
		assertArrayEquals(Arrays.copyOfRange(frame, 4, 132), trackData.getTrackData());
		assertEquals(TrackData.BATTERY_STATUS_FULL, trackData.getBatteryStatus());
		assertEquals(36, trackData.getTrack1Length());
		assertEquals(26, trackData.getTrack2Length());
		assertEquals(TrackData.TRACK_ERROR_SUCCESS, trackData.getTrack1ErrorCode());
		assertEquals(TrackData.TRACK_ERROR_SUCCESS, trackData.getTrack2ErrorCode());
	}

	@Test
	public void errorBytesGiveFixedLengthsAndRawCodes() {
		// The last argument gives track 2 its error code 0x81; setting frame[134] gives track 1
		// its 0x84.
		byte[] frame = AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0x81);
		frame[134] = (byte) 0x84;
		TrackData trackData = new TrackData(frame);
		// With an error code each length is fixed: 79 for track 1 and 40 for track 2.
		assertEquals(79, trackData.getTrack1Length());
		assertEquals(0x84, trackData.getTrack1ErrorCode());
		assertEquals(40, trackData.getTrack2Length());
		assertEquals(0x81, trackData.getTrack2ErrorCode());
	}

	@Test
	public void shortInputLeavesNoTrackData() {
		byte[] frame = AcrCustomer.trackFrame("4111111111111111", "2812", "DOE/JOHN", 0);
		assertNull(new TrackData(frame, 0, 135).getTrackData());
		assertNull(new TrackData(frame, 3, 136).getTrackData());
	}
}
