package com.ralvolix.signing;

public class SignatureGenerator {
	
	public String buildSignature(int mac_version, String defaultMacVer, String mID, String oID, String refno, String amt, String chkmID){
		boolean match = true;
		String versionString = String.valueOf(mac_version);
		int v = -1;
		try{
			v = Integer.parseInt(versionString);
		} catch (Throwable e) {};
		if (versionString == null || "".equalsIgnoreCase(versionString.trim()) || v < 1)
			match = false;

		versionString = match ? versionString : defaultMacVer;

		String hashData = "";
		try {
			Integer.parseInt(versionString);
			if (chkmID == null) return "";
		} catch (Throwable e) {
			return hashData;
		}

		StringBuffer secureHashOrigin = new StringBuffer();
		
		// calculate secure hash; returns an empty value if signing fails
		HashSigner signer = HashSignerFactory.createHashSigner("SHA");
		String chkstr = "";
		try {
			chkstr = signer.sign(versionString, oID, refno, mID, amt, chkmID);
		} catch (SignatureException e) {};
		hashData = chkstr.toString();

		return hashData;
	}
	
	public boolean isAcceptable(int rVer, int cVer){
		return false;
	}
}
