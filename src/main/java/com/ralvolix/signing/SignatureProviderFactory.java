/*
 * Returns a new DefaultSignatureProvider for any algo, SHA or otherwise.
 */
package com.ralvolix.signing;

public class SignatureProviderFactory {
	public static SignatureProvider createSignatureProvider(String algo) {
		if ("SHA".equals(algo)) {
			return new DefaultSignatureProvider();
		}

		return new DefaultSignatureProvider();
	}
}
