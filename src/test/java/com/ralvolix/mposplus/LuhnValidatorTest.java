/*
 * Checks that LuhnValidator accepts only digit strings whose check digit matches. Spaces and null
 * are rejected without throwing.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LuhnValidatorTest {

	@Test
	public void onlyNumbersWhoseCheckDigitMatchesPass() {
		assertTrue(LuhnValidator.isValidLuhn("4111111111111111"));
		// Doubled digits above 9 count as the sum of their digits
		assertTrue(LuhnValidator.isValidLuhn("79927398713"));
		// The same number with its last digit changed from 3 to 0 fails.
		assertFalse(LuhnValidator.isValidLuhn("79927398710"));
		// Changing a digit before the check digit also fails.
		assertFalse(LuhnValidator.isValidLuhn("4111111111111121"));
		assertFalse(LuhnValidator.isValidLuhn("4111 1111 1111 1111"));
		assertFalse(LuhnValidator.isValidLuhn(null));
	}
}
