/*
 * Holds the varargs values passed to it, stored as the array itself.
 */
package com.torvifen.commons.bl.logger;

public class LogInfo {

	private Object[] mInfo;
	
	public LogInfo(Object... info) {
		mInfo = info;
	}
	
	public Object[] getInfo(){
		return mInfo;
	}
}
