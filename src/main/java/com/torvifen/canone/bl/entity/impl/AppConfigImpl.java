/*
 * Stores an AppConfig's values in plain fields and marks each accessor with JSONElement under the
 * key its AppConfig constant names. The getter annotations carry only the name. The setter
 * annotations also carry a type, and for the field list they give the concrete ArrayList plus
 * FieldImpl as element class, because the declared List<Field> names only interfaces. Nothing is
 * validated or copied, so callers share the objects they pass in.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.AppConfig;
import com.torvifen.canone.bl.entity.Field;
import com.torvifen.canone.bl.entity.enumeration.UpdateMode;

import java.util.ArrayList;
import java.util.List;

import org.daltelin.framework.serialization.JSONElement;

public class AppConfigImpl implements AppConfig {

	private String mAppToken;
	private String mServerUrl;
	private List<Field> mFields;
	private Integer mUpdateFrequency;
	private UpdateMode mUpdateMode;
	/**
	 * All fields stay null until the setters run.
	 */
	public AppConfigImpl() {
	}

	/**
	 * Assigns each argument as given; the fields list is kept by reference, so the caller's later
	 * changes to it show here.
	 */
	public AppConfigImpl(String apptoken, String serverurl, List<Field> fields, Integer updatefrequency, UpdateMode updatemode) {
		mAppToken = apptoken;
		mServerUrl = serverurl;
		mFields = fields;
		mUpdateFrequency = updatefrequency;
		mUpdateMode = updatemode;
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
	@JSONElement(name="ServerUrl")
	public String getServerUrl() {
		return mServerUrl;
	}

	@Override
	@JSONElement(type=String.class, name="ServerUrl")
	public void setServerUrl(String serverurl) {
		this.mServerUrl = serverurl;

	}
	@Override
	@JSONElement(name="Fields")
	public List<Field> getFields() {
		return mFields;
	}

	/**
	 * The generic attribute names FieldImpl as the element class, pairing the interface-typed list
	 * with a concrete class.
	 */
	@Override
	@JSONElement(type=ArrayList.class, name="Fields", generic=FieldImpl.class)
	public void setFields(List<Field> fields) {
		this.mFields = fields;

	}
	@Override
	@JSONElement(name="UpdateFrequency")
	public Integer getUpdateFrequency() {
		return mUpdateFrequency;
	}

	/**
	 * The frequency is a boxed Integer, so null is a possible value and is stored without a check.
	 */
	@Override
	@JSONElement(type=Integer.class, name="UpdateFrequency")
	public void setUpdateFrequency(Integer updatefrequency) {
		this.mUpdateFrequency = updatefrequency;

	}
	@Override
	@JSONElement(name="UpdateMode")
	public UpdateMode getUpdateMode() {
		return mUpdateMode;
	}

	@Override
	@JSONElement(type=UpdateMode.class, name="UpdateMode")
	public void setUpdateMode(UpdateMode updatemode) {
		this.mUpdateMode = updatemode;

	}
}
