package com.welbera.ipos.util;

/**
 * Hex text of the reader's byte replies.
 */
public class Util {

	/** Two upper-case hex digits a byte, for the whole array. */
	public String bytesToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}

	public String byteArrayToString(byte[] data) {
		return bytesToHexString(data);
	}
}
