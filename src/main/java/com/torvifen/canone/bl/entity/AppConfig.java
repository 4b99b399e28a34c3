/*
 * Declares the configuration record as a get/set pair per property, with a string constant naming
 * each property's key; AppConfigImpl stores the values and tags each accessor with the same key.
 */
package com.torvifen.canone.bl.entity;

import com.torvifen.canone.bl.entity.enumeration.UpdateMode;

import java.util.List;

public interface AppConfig {

	/**
	 * These key strings match the name values in AppConfigImpl's JSONElement annotations, so a
	 * rename must change both places together.
	 */
	public static final String APPTOKEN = "AppToken";
	public static final String SERVERURL = "ServerUrl";
	public static final String FIELDS = "Fields";
	public static final String UPDATEFREQUENCY = "UpdateFrequency";
	public static final String UPDATEMODE = "UpdateMode";

	public String getAppToken();
	public void setAppToken(String apptoken);
	public String getServerUrl();
	public void setServerUrl(String serverurl);
	public List<Field> getFields();
	public void setFields(List<Field> fields);
	public Integer getUpdateFrequency();
	public void setUpdateFrequency(Integer updatefrequency);
	public UpdateMode getUpdateMode();
	public void setUpdateMode(UpdateMode updatemode);
}
