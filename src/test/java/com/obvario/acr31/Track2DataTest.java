/*
 * Checks how Track2Data splits track 2 text into account number, expiry, service code and
 * discretionary data, including input that stops early and an out-of-range call that changes
 * nothing.
 */
package com.obvario.acr31;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Track2DataTest {
	private static Track2Data parse(String text) {
		return new Track2Data(text.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	public void splitsTheTrackAfterTheStartSentinel() {
		// Only low nibbles count, so ASCII digits and ";=?" read as themselves.
		Track2Data track = parse("77;4111111111111111=281210112?5");
		// Bytes before ';' and after '?' are ignored; after '=' come four expiry digits, three
		// service digits, then the rest.
		assertEquals("4111111111111111", track.getPrimaryAccountNumber());
		assertEquals("2812", track.getExpirationDate());
		assertEquals("101", track.getServiceCode());
		assertEquals("12", track.getDiscretionaryData());
	}

	@Test
	public void inputEndingEarlyGivesShortFields() {
		Track2Data track = parse(";123=45");
		assertEquals("123", track.getPrimaryAccountNumber());
		// The input ends after two expiry digits, which leaves the service code empty.
		assertEquals("45", track.getExpirationDate());
		assertEquals("", track.getServiceCode());
	}

	@Test
	public void outOfRangeInputKeepsTheFields() {
		Track2Data track = parse(";123=4567890?");
		track.fromByteArray(new byte[] { ';', '9' }, 1, 2);
		assertEquals("123", track.getPrimaryAccountNumber());
		assertEquals("890", track.getServiceCode());
	}
}
