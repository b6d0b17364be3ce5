package com.obvario.acr31;

/**
 * This simple class is used for holding data.
 *
 */
final class DataHolder {
	/**
	 * The data.
	 */
	private byte[] data;

	/**
	 * Sets the data.
	 * 
	 * @param data
	 *            the data.
	 */
	public final void setData(byte[] data) {
		// Stores the reference, not a copy, so later changes to the array show through getData.
		this.data = data;
	}

	/**
	 * Gets the data.
	 * 
	 * @return the data.
	 */
	public final byte[] getData() {
		return data;
	}
}
