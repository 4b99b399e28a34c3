/*
 * Length-capping helper for strings; a null string is returned as null. Example: ("abcdef", 3)
 * gives "abc".
 */
package com.lannefen.cmlmonitor.util;

public class StringUtil {

	/**
	 * Cuts the string to at most maxLength characters (no ellipsis is added), so that a list
	 * title fits its row. A negative maxLength gives the empty string.
	 */
	public static String truncateString(String string, int maxLength) {
		if (string == null || string.length() <= maxLength)
			return string;
		return string.substring(0, Math.max(0, maxLength));
	}
}
