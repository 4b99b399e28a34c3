/*
 * Marker for loggers that receive the automatic per-request entry from the controllers.
 */
package com.torvifen.commons.bl.logger;

public interface BaseServiceLogger extends ServiceLogger{
	
}
