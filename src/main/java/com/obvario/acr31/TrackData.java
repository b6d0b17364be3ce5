package com.obvario.acr31;

/**
 * This class represents the track data.
 */
public class TrackData 
{
	/**
	 * No error.
	 */
	public static final int TRACK_ERROR_SUCCESS = 0;
	
	/**
	 * Start sentinel error.
	 */
	public static final int TRACK_ERROR_SS = 0x01;
	
	/**
	 * End sentinel error.
	 */
	public static final int TRACK_ERROR_ES = 0x02;
	
	/**
	 * Longitudinal redundancy check (LRC) error.
	 */
	public static final int TRACK_ERROR_LRC = 0x04;
	
	/**
	 * The battery level is low.
	 */
	public static final int BATTERY_STATUS_LOW = 0;
	
	/**
	 * The battery level is full.
	 */
	public static final int BATTERY_STATUS_FULL = 1;
	
	/**
	 * The track data.
	 */
	private byte[] trackData;
	
	/**
	 * The track 1 length.
	 */
	private int track1Length;
	
	/**
	 * The track 1 error code.
	 */
	private int track1ErrorCode;
	
	/**
	 * The track 2 length.
	 */
	private int track2Length;
	
	/**
	 * The track 2 error code.
	 */
	private int track2ErrorCode;
	
	/**
	 * The battery status:<br>
	 * 0 - The battery level is low.<br>
	 * 1 - The battery level is full.
	 */
	private int batteryStatus;
	
	/**
	 * Creates a default instance.
	 */
	public TrackData() 
	{
		trackData = null;
		track1Length = 0;
		track1ErrorCode = TRACK_ERROR_SUCCESS;
		track2Length = 0;
		track2ErrorCode = TRACK_ERROR_SUCCESS;
		batteryStatus = BATTERY_STATUS_LOW;
	}
	
	/**
	 * Creates an instance from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public TrackData(byte[] data) 
	{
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
	public TrackData(byte[] data, int start, int length) 
	{
		fromByteArray(data, start, length);
	}
	
	/**
	 * Reads data from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public void fromByteArray(byte[] data) 
	{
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
	public void fromByteArray(byte[] data, int start, int length) 
	{
		// Needs at least 136 bytes. The 128 track bytes are at offsets 4..131, the battery status
		// at 133, and the track 1 and track 2 status bytes at 134 and 135.
		if (data == null || start < 0 || length < 136 
				|| start + length > data.length) 
		{
			// Invalid input leaves every field unchanged; through the array constructors these are
			// Java defaults, so trackData stays null.
			return;
		}
		
		// Get the track data.
		trackData = new byte[128];
		// A new 128-byte array each call; bytes 4..131 of the input.
		System.arraycopy(data, start + 4, trackData, 0, trackData.length);
		
		// Get the battery status.
		batteryStatus = data[start + 133] & 0xFF;
		
		// Get the track 1 data.
		if ((data[start + 134] & 0x80) != 0) 
		{
			// On error, the track length is 79 bytes and the error code is the raw byte.
			track1Length = 79;
			// The stored code keeps bit 0x80, so 0x84 is stored as 132, not 4. Test it with &
			// TRACK_ERROR_LRC rather than ==.
			track1ErrorCode = data[start + 134] & 0xFF;
		}
		else 
		{
			// With bit 0x80 clear the byte is the length, 0..127.
			track1Length = data[start + 134] & 0xFF;
			track1ErrorCode = TRACK_ERROR_SUCCESS;
		}
		
		// Get the track 2 data
		if ((data[start + 135] & 0x80) != 0) 
		{
			// On error, the track length is 40 bytes and the error code is the raw byte.
			track2Length = 40;
			// As with track 1, 0x81 is stored as 129; use & TRACK_ERROR_SS to test it.
			track2ErrorCode = data[start + 135] & 0xFF;
		}
		else 
		{
			track2Length = data[start + 135] & 0xFF;
			track2ErrorCode = TRACK_ERROR_SUCCESS;
		}
	}
	
	/**
	 * Gets the battery status:<br>
	 * 0 - The battery level is low.<br>
	 * 1 - The battery level is full.
	 * 
	 * @return the battery status.
	 */
	public int getBatteryStatus() 
	{
		return batteryStatus;
	}
	
	/**
	 * Gets the track 1 error code.
	 * 
	 * @return the track 1 error code.
	 */
	public int getTrack1ErrorCode() 
	{
		return track1ErrorCode;
	}
	
	/**
	 * Gets the track 1 length.
	 * 
	 * @return the track 1 length.
	 */
	public int getTrack1Length() 
	{
		return track1Length;
	}
	
	/**
	 * Gets the track 2 error code.
	 * 
	 * @return the track 2 error code.
	 */
	public int getTrack2ErrorCode() 
	{
		return track2ErrorCode;
	}
	
	/**
	 * Gets the track 2 length.
	 * 
	 * @return the track 2 length.
	 */
	public int getTrack2Length() 
	{
		return track2Length;
	}
	
	/**
	 * Gets the track data.
	 * 
	 * @return the track data.
	 */
	public byte[] getTrackData() 
	{
		// Returns the internal array itself, so a caller's changes show up in this object.
		return trackData;
	}	
}
