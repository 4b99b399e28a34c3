/*
 * Passes bytes and flags unchanged to android.util.Base64.encodeToString and returns its string.
 */
package com.lannefen.codec;

/**
 * Base64 encoding, handed on to android.util.Base64.
 */
public class Base64 {

	/**
	 * Same as android.util.Base64.encodeToString; flags 0 is android.util.Base64.DEFAULT.
	 */
	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}
}
