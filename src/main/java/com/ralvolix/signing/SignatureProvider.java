/*
 * Contract for creating nonces, formatting payloads and checking response signatures;
 * DefaultSignatureProvider implements it and SignatureProviderFactory supplies it.
 */
package com.ralvolix.signing;

public interface SignatureProvider {
	public String generateNonce();
	public String formatPayload(String merchantid, String orderRef, String payRef, String successCode, String successCode2, String prc, String src, String prcBank, String srcBank);
	public boolean verifySignature(String channelRefNo, String userRef, String successCode, String successCode2, String prc, String src, String secureHash);
}
