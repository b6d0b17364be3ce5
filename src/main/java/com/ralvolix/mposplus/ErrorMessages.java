package com.ralvolix.mposplus;

import android.content.Context;

/**
 * Reason and advice that Fail_scan shows for the errMsg code of a refused wallet payment. A code
 * without its own text gets the general reason and advice.
 */
public class ErrorMessages {

	private static final String[] CODES = { "AUTH_CODE_INVALID", "NOAUTH",
			"EXCHANGE_AMOUNT_OR_CURRENCY_ERROR", "INVALID_PARAMETER", "PARAM_ERROR" };
	// One entry a code, in the order of CODES, then the general one.
	private static final int[] REASONS = { R.string.rs_AUTH_CODE_INVALID, R.string.rs_NOAUTH,
			R.string.rs_EXCHANGE_AMOUNT_OR_CURRENCY_ERROR, R.string.rs_INVALID_PARAMETER,
			R.string.rs_PARAM_ERROR, R.string.unknown_error };
	private static final int[] ADVICES = { R.string.sol_AUTH_CODE_INVALID, R.string.sol_NOAUTH,
			R.string.sol_EXCHANGE_AMOUNT_OR_CURRENCY_ERROR, R.string.sol_INVALID_PARAMETER,
			R.string.sol_PARAM_ERROR, R.string.try_again };

	private static int indexOf(String errMsg) {
		int i = 0;
		while (i < CODES.length && !CODES[i].equals(errMsg)) {
			i++;
		}
		return i;
	}

	public static String getReason(String errMsg, Context context) {
		return context.getString(REASONS[indexOf(errMsg)]);
	}

	public static String getAdvice(String errMsg, Context context) {
		return context.getString(ADVICES[indexOf(errMsg)]);
	}
}
