/*
 * Common contract for every logger: accept one LogInfo entry.
 */
package com.torvifen.commons.bl.logger;

public interface ServiceLogger {

	
	public void log(LogInfo logInfo);
}
