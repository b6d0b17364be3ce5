/*
 * Computes SHA-1 over the UTF-8 bytes of a text and renders the 20-byte digest as 40 lowercase hex
 * characters.
 */
package com.ralvolix.signing;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Digester {

    
	/**
	 * Emits two characters per byte, high nibble first: the do-while runs twice, and halfbyte
	 * switches to the low nibble after the first pass. Example: byte 0xA3 gives a, then 3.
	 */
	private String toHex(byte[] data) {
    
    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < data.length; i++) {
    		int halfbyte = (data[i] >>> 4) & 0x0F;
    		int two_halfs = 0;
    		do {
    			if ((0 <= halfbyte) && (halfbyte <= 9))
    				sb.append((char) ('0' + halfbyte));
    			else
    				sb.append((char) ('a' + (halfbyte - 10)));
    			halfbyte = data[i] & 0x0F;
    		} while (two_halfs++ < 1);
    	}
    	return sb.toString();
    }
    
    /**
     * Both checked exceptions pass to the caller unhandled.
     */
    public String sha1Hex(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    	
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] bytes = text.getBytes("utf-8");
        md.update(bytes, 0, bytes.length);
        byte[] sha1hash = md.digest();
        return toHex(sha1hash);
    }
}
