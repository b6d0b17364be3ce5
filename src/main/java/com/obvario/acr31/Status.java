package com.obvario.acr31;

/**
 * This class represents the status of the device.
 */
public class Status {
	/**
	 * The battery level.
	 */
	private int batteryLevel;

	/**
	 * The time to enter sleep mode if the device is not used.
	 */
	private int sleepTimeout;

	/**
	 * Creates a default instance.
	 */
	public Status() {
		batteryLevel = 0;
		sleepTimeout = 0;
	}

	/**
	 * Creates an instance from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public Status(byte[] data) {
		// A null array throws NullPointerException here, before the range check runs.
		fromByteArray(data, 0, data.length);
	}

	/**
	 * Creates an instance from a byte array.
	 * 
	 * @param data
	 *            the byte array
	 * @param start
	 *            the starting position
	 * @param length
	 *            the length to be read.
	 */
	public Status(byte[] data, int start, int length) {
		fromByteArray(data, start, length);
	}

	/**
	 * Reads data from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public void fromByteArray(byte[] data) {
		fromByteArray(data, 0, data.length);
	}

	/**
	 * Reads data from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 * @param start
	 *            the starting position
	 * @param length
	 *            the length to be read.
	 */
	public void fromByteArray(byte[] data, int start, int length) {
		// Needs at least 6 bytes. The battery level is read at offset 4 and the sleep timeout at
		// offset 5, both unsigned (0..255). Shorter or out-of-range input leaves both fields
		// unchanged.
		if (data == null || start < 0 || length < 6
				|| start + length > data.length) {
			return;
		}

		// Get the battery level.
		batteryLevel = data[start + 4] & 0xFF;

		// Get the sleep timeout.
		sleepTimeout = data[start + 5] & 0xFF;
	}

	/**
	 * Gets the battery level.
	 * 
	 * @return the battery level.
	 */
	public int getBatteryLevel() {
		return batteryLevel;
	}

	/**
	 * Gets the sleep timeout.
	 * 
	 * @return the sleep timeout.
	 */
	public int getSleepTimeout() {
		return sleepTimeout;
	}
}
