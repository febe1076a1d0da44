/*
 * Turns the Western digits in a number's text into Persian ones.
 */
package com.syvalio.utilities;

public class Convert {

    /**
     * Writes the number in Persian digits, e.g. 12 gives "۱۲".
     */
    public static String toPersian(int number) {
        char[] digits = String.valueOf(number).toCharArray();
        for (int i = 0; i < digits.length; i++) {
            // An int's text holds only ASCII digits and possibly a minus sign, so the offset is
            // exact and the sign is kept; -12 gives -۱۲.
            if (Character.isDigit(digits[i]))
                digits[i] = (char) ('\u06F0' + (digits[i] - '0'));
        }
        return new String(digits);
    }
}
