/*
 * Implements SignatureProvider with a random alphanumeric nonce and a SHA-1 check of pipe-joined
 * response fields, hashed through a Sha1Digester held by each instance.
 */
package com.ralvolix.signing;

import java.security.SecureRandom;
import java.util.Random;

public class DefaultSignatureProvider implements SignatureProvider {

    private Sha1Digester digester = new Sha1Digester();
    
	@Override
	public String generateNonce() {
		
		// Uses rejection sampling: nextInt(0x7A) draws 0 to 0x79, and any value outside the digit
		// and letter ranges is drawn again, so each of the 32 characters is one of 0-9, A-Z or
		// a-y.
		Random rand = new SecureRandom();
	 
		char[] charset = new char[32];
		for (int i=0; i<charset.length; i++) {
		    int nextVal = 0;
		    do {
		        nextVal = rand.nextInt(0x7A); // 0x7A == 'z'
		    } while ((nextVal < 0x30) || (0x39 < nextVal && nextVal < 0x41) || (0x5A < nextVal && nextVal < 0x61)); // 0x30 == '0', 0x39 == '9', 0x41 == 'A', 0x5A == 'Z', 0x61 == 'a'
		    char c = (char) nextVal;
		    charset[i] = c;
		}
		
		return new String(charset);

	}

	@Override
	public String formatPayload(String merchantId, String orderRef, String payRef, String successCode, String successCode2, String prc, String src, String prcBank, String srcBank) {
		return srcBank;
	}

	@Override
	public boolean verifySignature(String channelRefNo, String userRef, String successCode, String successCode2, String prc, String src, String secureHash) {
		boolean result = false;
		
		StringBuffer strBuf = new StringBuffer();
		// Fields are joined in this fixed order with | between them, e.g. R1|U1|0|0|0|0; a null
		// field is appended as the text null.
		strBuf.append(channelRefNo)
			.append("|").append(userRef)
			.append("|").append(successCode)
			.append("|").append(successCode2)
			.append("|").append(prc)
			.append("|").append(src);
		
		String hashStr = "";
		try {
			hashStr = digester.sha1Hex(strBuf.toString());
			System.out.println(strBuf.toString());
			System.out.println(secureHash);
			System.out.println(hashStr);
			// Exact, case-sensitive comparison against the lowercase hex digest; any exception in
			// the try, including one from a null secureHash, gives false.
			if (secureHash.equals(hashStr))
				result = true;
		} catch (Exception e) {
			result = false;
		} finally {
			strBuf.delete(0, strBuf.length());
		}
		
		return result;
	}

}
