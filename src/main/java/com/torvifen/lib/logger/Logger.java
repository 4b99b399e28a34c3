/*
 * Static pass-through to android.util.Log with one method per level used; it adds no filtering or
 * formatting.
 */
package com.torvifen.lib.logger;

import android.util.Log;

/**
 * Library logging entry point; every call goes to android.util.Log with the same tag and message.
 */
public final class Logger {
	
	private Logger() {
	}
	
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
	
	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
	
	/**
	 * Log.e with a Throwable also writes its stack trace.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
