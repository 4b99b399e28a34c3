/*
 * Process-wide registry of service loggers: getInstance lazily creates the single instance under a
 * class lock, and getServiceLogger returns the live list that addServiceLogger appends to, which
 * is never null.
 */
package com.torvifen.commons.bl.logger;

import java.util.ArrayList;
import java.util.List;

public class LoggerManager {

	private static LoggerManager mInstance;
	
	private List<ServiceLogger> mLogger = new ArrayList<ServiceLogger>();
	
	public static synchronized LoggerManager getInstance() {
		if (mInstance == null) {
			mInstance = new LoggerManager();
		}
		return mInstance;
	}
	
	
	private LoggerManager() {
		
	}
	
	public void addServiceLogger(ServiceLogger logger) {
		mLogger.add(logger);
	}
	
	public List<ServiceLogger> getServiceLogger(){
		return mLogger;
	}
}
