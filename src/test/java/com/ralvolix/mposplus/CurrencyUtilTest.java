/*
 * Checks CurrencyUtil's lookups by numeric code and alphabetic code, and that null or unknown
 * codes fall back to a value instead of throwing.
 */
package com.ralvolix.mposplus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MposTestRunner.class)
public class CurrencyUtilTest {

	@Test
	public void numericAndAlphabeticCodesNameTheSameCurrency() {
		assertEquals("HK$", CurrencyUtil.getCurrencySymbol("344"));
		assertEquals("HKD", CurrencyUtil.getCurrencyName("344"));
		// The lower-case alphabetic code gives the same name as numeric "344".
		assertEquals("HKD", CurrencyUtil.getCurrencyName("hkd"));
		assertEquals(2, CurrencyUtil.getFractionDigits("344"));
	}

	@Test
	public void nullOrUnknownCodeDoesNotThrow() {
		assertEquals("", CurrencyUtil.getCurrencySymbol(null));
		assertEquals(2, CurrencyUtil.getFractionDigits(null));
		// An unknown code comes back unchanged as its own name.
		assertEquals("QQQ", CurrencyUtil.getCurrencyName("QQQ"));
	}
}
