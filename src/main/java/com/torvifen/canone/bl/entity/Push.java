/*
 * Describes a batch for one device and app token that holds its Log entries; AppConfig uses the
 * same AppToken key string.
 */
package com.torvifen.canone.bl.entity;

import java.util.List;

public interface Push {

	public static final String IDDEVICE = "IdDevice";
	public static final String APPTOKEN = "AppToken";
	public static final String LOGS = "Logs";

	public String getIdDevice();
	public void setIdDevice(String iddevice);
	public String getAppToken();
	public void setAppToken(String apptoken);
	public List<Log> getLogs();
	public void setLogs(List<Log> logs);
}
