package com.lannefen.commons.core;

/**
 * Global switch checked before every log call in this package.
 */
public class Constants {

	/**
	 * IS_LOGGABLE if true enables some sort of LOG.
	 */
	public static boolean IS_LOGGABLE = true;
}
