package com.obvario.acr31;

/**
 * This class represents the result of an operation.
 */
public class Result {
	/**
	 * The operation succeeds.
	 */
	public static final int ERROR_SUCCESS = 0;
	
	/**
	 * A parameter is invalid.
	 */
	public static final int ERROR_INVALID_PARAMETER = 0xFE;
	
	/**
	 * The checksum is invalid.
	 */
	public static final int ERROR_INVALID_CHECKSUM = 0xFD;
	
	/**
	 * The start byte is invalid.
	 */
	public static final int ERROR_INVALID_START_BYTE = 0xFC;
	
	/**
	 * The command is invalid.
	 */
	public static final int ERROR_INVALID_COMMAND = 0xFF;
	
	/**
	 * An unknown error occurs.
	 */
	public static final int ERROR_UNKNOWN = 0xFB;
	
	/**
	 * The error code of the operation.
	 */
	private int errorCode;
	
	/**
	 * Creates a default instance.
	 */
	public Result() {
		errorCode = ERROR_SUCCESS;
	}
	
	/**
	 * Creates an instance from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public Result(byte[] data) {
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
	public Result(byte[] data, int start, int length) {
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
		// With fewer than 5 bytes or a range outside data, the code stays as it was. For a new
		// instance that is 0, which is ERROR_SUCCESS.
		if (data == null || start < 0 || length < 5 
				|| start + length > data.length) {
			return;
		}
		
		// The code is the byte at offset 4, read unsigned so that 0xFE gives 254 and matches
		// ERROR_INVALID_PARAMETER, not -2.
		errorCode = data[start + 4] & 0xFF;
	}
	
	/**
	 * Gets the error code.
	 * 
	 * @return the error code.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
