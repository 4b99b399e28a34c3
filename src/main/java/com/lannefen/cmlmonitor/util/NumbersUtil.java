/*
 * Checks whether a string parses as a signed decimal int; out-of-range text such as "2147483648"
 * gives false.
 */
package com.lannefen.cmlmonitor.util;

public class NumbersUtil {

	/**
	 * True when Integer.parseInt would accept the string; false for null or anything else.
	 */
	public static boolean isParsableToInt(String string) {
		try {
			Integer.parseInt(string);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
