/*
 * Reads a whole input stream into a String.
 */
package com.torvifen.lib.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class IO {
	
	private IO() {
	}
	
	/**
	 * Reads the stream to its end and decodes it as UTF-8. The stream is left open for the caller
	 * to close.
	 * 
	 * @param is stream to read
	 * @return stream content
	 * @throws IOException if reading fails
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		// Bytes are collected first and decoded once, so a multi-byte character split across two
		// 4096-byte reads is still decoded correctly; an empty stream gives an empty string.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}
}
