/*
 * Checks the signing classes against SHA-1 digests computed here.
 * SignatureGenerator.buildSignature must hash version, order reference, reference, merchant,
 * amount and secret joined with '|'. The provider from SignatureProviderFactory must accept only
 * the hash of its six '|'-joined fields, and DefaultSignatureProvider nonces must keep a fixed
 * alphabet and length.
 */
package com.ralvolix.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

public class SigningTest {

	/**
	 * BigInteger(1, ...) reads the digest as positive and %040x pads it, so a digest starting with
	 * zero bytes still gives 40 lowercase hex digits.
	 */
	private static String sha1(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%040x", new BigInteger(1, digest));
	}

	@Test
	public void signatureCoversVersionOrderRefNoMerchantAmountAndSecretInThatOrder() throws Exception {
		SignatureGenerator generator = new SignatureGenerator();

		// A version below 1 falls back to the default one
		assertEquals(sha1("2|ORD-1|REF-9|88100001|10.00|demo-secret-1"),
				generator.buildSignature(0, "2", "88100001", "ORD-1", "REF-9", "10.00", "demo-secret-1"));
		// An explicit version of 1 or more wins over the fallback string "2".
		assertEquals(sha1("3|ORD-1|REF-9|88100001|10.00|demo-secret-1"),
				generator.buildSignature(3, "2", "88100001", "ORD-1", "REF-9", "10.00", "demo-secret-1"));
		// No secret, or no usable version: no signature
		assertEquals("", generator.buildSignature(3, "2", "88100001", "ORD-1", "REF-9", "10.00", null));
		// A fallback of "x" gives an empty result rather than an exception.
		assertEquals("", generator.buildSignature(0, "x", "88100001", "ORD-1", "REF-9", "10.00", "demo-secret-1"));
	}

	@Test
	public void verifyAcceptsOnlyTheHashOfAllSixFields() throws Exception {
		SignatureProvider provider = SignatureProviderFactory.createSignatureProvider("SHA");
		// A non-ASCII field: the hash covers every byte of the UTF-8 text
		String hash = sha1("C100|\u8a02\u55ae-7|0|1|0|0");

		assertTrue(provider.verifySignature("C100", "\u8a02\u55ae-7", "0", "1", "0", "0", hash));
		// Only the last field differs from the hashed text, and verification fails.
		assertFalse(provider.verifySignature("C100", "\u8a02\u55ae-7", "0", "1", "0", "1", hash));
		assertFalse(provider.verifySignature("C100", "\u8a02\u55ae-8", "0", "1", "0", "0", hash));
	}

	@Test
	public void nonceIsThirtyTwoLettersAndDigitsAndChangesEachTime() {
		SignatureProvider provider = new DefaultSignatureProvider();
		String nonce = provider.generateNonce();

		assertTrue(nonce, nonce.matches("[0-9A-Za-z]{32}"));
		assertNotEquals(nonce, provider.generateNonce());
	}
}
