package com.ralvolix.signing;

/**
 * Signs six request values; HashSignerFactory hands out the implementation.
 */
public interface HashSigner {
	public String sign(String value1, String value2, String value3, String value4, String value5, String secret) throws SignatureException;
}
