/*
 * Checks a card number with the Luhn checksum, doubling every second digit from the right; a null
 * input or any non-digit character ends in the catch and returns false.
 */
package com.ralvolix.mposplus;

public class LuhnValidator {
    static public boolean isValidLuhn(String cardNo) {
        try {
            int checksum = 0;
            for (int i = cardNo.length() - 1; i >= 0; i -= 2) {
                checksum += Integer.parseInt(String.valueOf(cardNo.charAt(i)));
                if (i - 1 >= 0) {
                    int n = Integer.parseInt(String.valueOf(cardNo.charAt(i - 1))) * 2;
                    if (n > 8) {
                        checksum += 1 + (n -10);
                    } else {
                        checksum += n; }
                }
            }
            // Integer division rounds down, so the difference is zero only for multiples of ten:
            // 70 passes, 67 gives -7 and fails, and an empty string leaves 0 and passes.
            if (((checksum / 10 * 10) - checksum) >= 0) {return true;}
        } catch (Exception e) {}
        return false;
    }
}
