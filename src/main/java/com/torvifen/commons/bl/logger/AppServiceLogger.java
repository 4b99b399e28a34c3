/*
 * Marker for loggers that receive entries sent explicitly through the controllers' log methods.
 */
package com.torvifen.commons.bl.logger;

public interface AppServiceLogger extends ServiceLogger{

}
