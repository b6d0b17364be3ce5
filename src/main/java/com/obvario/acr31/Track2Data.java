package com.obvario.acr31;

/**
 * This class represents the ISO track 2 data.
 *
 */
public class Track2Data {
	/**
	 * The decoding array.
	 */
	private static final char digits[] 
			=  {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
					':', ';', '<', '=', '>', '?'};
	
	/**
	 * This enum defines the track 2 section.
	 */
	enum Track2Section {
		/**
		 * The start sentinel.
		 */
		START,
		
		/**
		 * The primary account number (PAN)
		 */
		PRIMARY_ACCOUNT_NUMBER,
		
		/**
		 * The expiration date.
		 */
		EXPIRATION_DATE,
		
		/**
		 * The service code.
		 */
		SERVICE_CODE,
		
		/**
		 * The discretionary data.
		 */
		DISCRETIONARY_DATA,
		
		/**
		 * The end sentinel.
		 */
		END
	};
	
	/**
	 * The primary account number
	 */
	private String primaryAccountNumber;
	
	/**
	 * The expiration date.
	 */
	private String expirationDate;
	
	/**
	 * The service code.
	 */
	private String serviceCode;
	
	/**
	 * The discretionary data.
	 */
	private String discretionaryData;
	
	/**
	 * Creates a default instance.
	 */
	public Track2Data() 
	{
		primaryAccountNumber = "";
		expirationDate = "";
		serviceCode = "";
		discretionaryData = "";
	}
	
	/**
	 * Creates an instance from a byte array.
	 * 
	 * @param data
	 *            the byte array.
	 */
	public Track2Data(byte[] data) 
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
	public Track2Data(byte[] data, int start, int length) 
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
		Track2Section section = Track2Section.START;
		int remaining = 0;
		
		if (data == null || start < 0 || length < 0 
				|| start + length > data.length) 
		{
			return;
		}
		
		// The fields are cleared only after the range check, so invalid input keeps the previous
		// values.
		primaryAccountNumber = "";
		expirationDate = "";
		serviceCode = "";
		discretionaryData = "";
		
		// Only the low nibble of each byte is used, mapped to '0'..'9' or ':;<=>?'. For example,
		// low nibbles B,1,2,3,D,4,5,6,7,8,9,0,F read ";123=4567890?" and give PAN "123",
		// expiration date "4567", service code "890" and empty discretionary data.
		for (int i = 0; i < length; i++) 
		{
			// Decode the track 2 information.
			char c = digits[data[start + i] & 0x0F];
			
			// Determine the current section.
			switch (section) 
			{
			case START:
				// Everything before the ';' start sentinel is skipped.
				if (c == ';') 
				{
					section = Track2Section.PRIMARY_ACCOUNT_NUMBER;
				}
				break;
				
			case PRIMARY_ACCOUNT_NUMBER:
				if (c == '=') 
				{
					// The expiration date is a fixed 4 characters and the service code a fixed 3.
					// These take any character, sentinels included, and are shorter if the input
					// ends first.
					remaining = 4;
					section = Track2Section.EXPIRATION_DATE;
				}
				else 
				{
					// Every character up to '=' goes into the PAN, including ':' '<' '>' '?'.
					primaryAccountNumber += c;
				}
				break;

			case EXPIRATION_DATE:
				expirationDate += c;
				remaining--;
				if (remaining <= 0) 
				{
					remaining = 3;
					section = Track2Section.SERVICE_CODE;
				}
				break;
				
			case SERVICE_CODE:
				serviceCode += c;
				remaining--;
				if (remaining <= 0) 
				{
					section = Track2Section.DISCRETIONARY_DATA;
				}
				break;
				
			case DISCRETIONARY_DATA:
				// After '?', the END state has no case, so the remaining bytes are ignored.
				if (c == '?') 
				{
					section = Track2Section.END;
				}
				else 
				{
					discretionaryData += c;
				}
				break;
			}
		}
	}
	
	/**
	 * Gets the discretionary data.
	 * 
	 * @return the discretionary data.
	 */
	public String getDiscretionaryData() 
	{
		return discretionaryData;
	}
	
	/**
	 * Gets the expiration date.
	 * 
	 * @return the expiration date.
	 */
	public String getExpirationDate() 
	{
		return expirationDate;
	}
	
	/**
	 * Gets the primary account number.
	 * 
	 * @return the primary account number.
	 */
	public String getPrimaryAccountNumber() 
	{
		return primaryAccountNumber;
	}
	
	/**
	 * Gets the service code.
	 * 
	 * @return the service code.
	 */
	public String getServiceCode() 
	{
		return serviceCode;
	}
}
