/*
 * Stores a push batch made of a device id, an app token and a Log list, with each accessor tagged
 * by JSONElement under the Push key names. The setter for logs names ArrayList with LogImpl
 * elements. LogImpl in turn names NavigationImpl, which names NavigationStepImpl, so the
 * annotations describe one nested tree of concrete classes.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.Log;
import com.torvifen.canone.bl.entity.Push;

import java.util.ArrayList;
import java.util.List;

import org.daltelin.framework.serialization.JSONElement;

public class PushImpl implements Push {

	private String mIdDevice;
	private String mAppToken;
	private List<Log> mLogs;

	public PushImpl() {
	}

	/**
	 * Arguments are stored as given, and the logs list stays shared with the caller.
	 */
	public PushImpl(String iddevice, String apptoken, List<Log> logs) {
		mIdDevice = iddevice;
		mAppToken = apptoken;
		mLogs = logs;
	}

	@Override
	@JSONElement(name="IdDevice")
	public String getIdDevice() {
		return mIdDevice;
	}

	@Override
	@JSONElement(type=String.class, name="IdDevice")
	public void setIdDevice(String iddevice) {
		this.mIdDevice = iddevice;

	}
	@Override
	@JSONElement(name="AppToken")
	public String getAppToken() {
		return mAppToken;
	}

	@Override
	@JSONElement(type=String.class, name="AppToken")
	public void setAppToken(String apptoken) {
		this.mAppToken = apptoken;

	}
	@Override
	@JSONElement(name="Logs")
	public List<Log> getLogs() {
		return mLogs;
	}

	/**
	 * LogImpl supplies the concrete element class for the interface-typed List<Log>.
	 */
	@Override
	@JSONElement(type=ArrayList.class, name="Logs", generic=LogImpl.class)
	public void setLogs(List<Log> logs) {
		this.mLogs = logs;

	}
}
