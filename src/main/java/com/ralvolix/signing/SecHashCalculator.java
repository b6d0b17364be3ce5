package com.ralvolix.signing;

/**
 * The secure hash of a payment request: SHA-1 hex of the values joined with "|", the merchant's
 * secret last, as the gateway computes it.
 */
public class SecHashCalculator implements HashSigner {
	private Sha1Digester digester = new Sha1Digester();

	public String calculate(String merchantId, String merRef, String currCode, String amount, String payType, String secret) throws SignatureException {
		return sign(merchantId, merRef, currCode, amount, payType, secret);
	}

	@Override
	public String sign(String value1, String value2, String value3, String value4, String value5, String secret) throws SignatureException {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(value1)
			.append("|").append(value2)
			.append("|").append(value3)
			.append("|").append(value4)
			.append("|").append(value5)
			.append("|").append(secret);
		try {
			return digester.sha1Hex(strBuf.toString());
		} catch (Exception e) {
			throw new SignatureException(e);
		}
	}
}
