/*
 * Returns a new SecHashCalculator whatever algo is passed.
 */
package com.ralvolix.signing;

public class HashSignerFactory {
	public static HashSigner createHashSigner(String algo){
		if ("SHA".equals(algo)) {
			return new SecHashCalculator();
		}
		return new SecHashCalculator();
	}
}
