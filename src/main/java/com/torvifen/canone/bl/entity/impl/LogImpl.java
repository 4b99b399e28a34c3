/*
 * Carries one Log entry in plain fields whose accessors are tagged with JSONElement under the Log
 * key names. The setters describe the concrete types: Date for Time, HashMap with String keys and
 * Object values for Values, and NavigationImpl for the interface-typed Navigation. PushImpl names
 * this class as the element type of its log list.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.Log;
import com.torvifen.canone.bl.entity.Navigation;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.daltelin.framework.serialization.JSONElement;

public class LogImpl implements Log {

	private String mId;
	private Date mTime;
	private String mIdSession;
	/**
	 * Map values are Object, so one entry can hold any type.
	 */
	private Map<String, Object> mValues;
	private Navigation mNavigation;

	public LogImpl() {
	}

	/**
	 * All five values are stored by reference without checks; the values map and the navigation
	 * stay shared with the caller.
	 */
	public LogImpl(String id, Date time, String idsession, Map<String, Object> values, Navigation navigation) {
		mId = id;
		mTime = time;
		mIdSession = idsession;
		mValues = values;
		mNavigation = navigation;
	}

	@Override
	@JSONElement(name="Id")
	public String getId() {
		return mId;
	}

	@Override
	@JSONElement(type=String.class, name="Id")
	public void setId(String id) {
		this.mId = id;

	}
	@Override
	@JSONElement(name="Time")
	public Date getTime() {
		return mTime;
	}

	@Override
	@JSONElement(type=Date.class, name="Time")
	public void setTime(Date time) {
		this.mTime = time;

	}
	@Override
	@JSONElement(name="IdSession")
	public String getIdSession() {
		return mIdSession;
	}

	@Override
	@JSONElement(type=String.class, name="IdSession")
	public void setIdSession(String idsession) {
		this.mIdSession = idsession;

	}
	@Override
	@JSONElement(name="Values")
	public Map<String, Object> getValues() {
		return mValues;
	}

	/**
	 * The generic pair gives the key and value classes, String and Object, for the HashMap named
	 * as the type.
	 */
	@Override
	@JSONElement(type=HashMap.class, name="Values", generic={String.class, Object.class})
	public void setValues(Map<String, Object> values) {
		this.mValues = values;

	}
	@Override
	@JSONElement(name="Navigation")
	public Navigation getNavigation() {
		return mNavigation;
	}

	/**
	 * NavigationImpl is given as the type because the parameter is the Navigation interface.
	 */
	@Override
	@JSONElement(type=NavigationImpl.class, name="Navigation")
	public void setNavigation(Navigation navigation) {
		this.mNavigation = navigation;

	}
}
