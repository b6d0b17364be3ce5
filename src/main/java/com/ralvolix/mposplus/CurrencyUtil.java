package com.ralvolix.mposplus;

import java.util.Currency;

/**
 * Symbol, fraction digits and name of the gateway's currency codes, ISO 4217 numeric ("344") or
 * alphabetic ("HKD"). A null or unknown code throws nothing.
 */
public class CurrencyUtil {

	private static Currency find(String code) {
		if (code == null) {
			return null;
		}
		boolean numeric = code.matches("\\d+");
		for (Currency currency : Currency.getAvailableCurrencies()) {
			if (numeric ? Integer.parseInt(code) == currency.getNumericCode()
					: currency.getCurrencyCode().equalsIgnoreCase(code)) {
				return currency;
			}
		}
		return null;
	}

	/**
	 * Symbol in the default locale ("HK$" for 344); an unknown code is returned as it is, null as "".
	 */
	public static String getCurrencySymbol(String code) {
		Currency currency = find(code);
		return currency != null ? currency.getSymbol() : code == null ? "" : code;
	}

	/**
	 * Digits after the decimal point (2 for 344, 0 for 392); 2 for an unknown or null code.
	 */
	public static int getFractionDigits(String code) {
		Currency currency = find(code);
		return currency != null ? currency.getDefaultFractionDigits() : 2;
	}

	/**
	 * Alphabetic code shown beside amounts ("HKD" for 344); an unknown code is returned as it is,
	 * null as "".
	 */
	public static String getCurrencyName(String code) {
		Currency currency = find(code);
		return currency != null ? currency.getCurrencyCode() : code == null ? "" : code;
	}
}
