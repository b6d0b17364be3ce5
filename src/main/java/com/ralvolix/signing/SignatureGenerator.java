/*
 * Produces a secure hash for a payment request by choosing a MAC version and passing it, with the
 * order fields and secret, to the SHA signer from HashSignerFactory.
 */
package com.ralvolix.signing;

public class SignatureGenerator {
	
	public String buildSignature(int macVersion, String defaultMacVer, String merchantId, String orderId, String refno, String amt, String secret){
		boolean match = true;
		String versionString = String.valueOf(macVersion);
		int v = -1;
		try{
			v = Integer.parseInt(versionString);
		} catch (Throwable e) {}
		// versionString comes from an int, so it always parses, and only a macVersion below 1
		// switches to defaultMacVer; e.g. 0 with default "2" signs with "2".
		if (versionString == null || "".equalsIgnoreCase(versionString.trim()) || v < 1)
			match = false;

		versionString = match ? versionString : defaultMacVer;

		String hashData = "";
		try {
			// A chosen version that is not an integer, or a null secret, ends with an empty
			// result.
			Integer.parseInt(versionString);
			if (secret == null) return "";
		} catch (Throwable e) {
			return hashData;
		}

		StringBuffer secureHashOrigin = new StringBuffer();
		
		// calculate secure hash; returns an empty value if signing fails
		HashSigner signer = HashSignerFactory.createHashSigner("SHA");
		String chkstr = "";
		try {
			// Arguments go to sign in the order version, orderId, refno, merchantId, amt, secret;
			// a SignatureException leaves chkstr empty, so the caller gets an empty string.
			chkstr = signer.sign(versionString, orderId, refno, merchantId, amt, secret);
		} catch (SignatureException e) {}
		hashData = chkstr.toString();

		return hashData;
	}
	
	public boolean isAcceptable(int rVer, int cVer){
		return false;
	}
}
