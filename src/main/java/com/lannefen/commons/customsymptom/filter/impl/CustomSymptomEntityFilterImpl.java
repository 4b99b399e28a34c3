/*
 * Holds three optional values for custom symptom entities (an id, a live flag and a last-update
 * time), each null until set; the setters return the same object so calls can be chained, and
 * isEmpty is true only while all three are null.
 */
package com.lannefen.commons.customsymptom.filter.impl;

import com.lannefen.commons.customsymptom.filter.CustomSymptomEntityFilter;

import java.util.Date;

public class CustomSymptomEntityFilterImpl implements CustomSymptomEntityFilter {

	private String mUniqid;
	/**
	 * A Boolean rather than a boolean, so null can mean the live flag was not given, which is
	 * distinct from false.
	 */
	private Boolean mLive;
	private Date mLastUpdate;
	
	public CustomSymptomEntityFilterImpl() {
	
	}
	
	public CustomSymptomEntityFilterImpl(String uniqid, Boolean live, Date lastupdate) {
		mUniqid = uniqid;
		mLive = live;
		mLastUpdate = lastupdate;
	}
	
	@Override
	public boolean isEmpty() {
		return mUniqid == null && mLive == null && mLastUpdate == null;
	}

	@Override
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	public CustomSymptomEntityFilter setUniqid(String uniqid) {
		mUniqid = uniqid;
		return this;
	}

	@Override
	public Boolean getLive() {
		return mLive;
	}

	@Override
	public CustomSymptomEntityFilter setLive(Boolean live) {
		mLive = live;
		return this;
	}

	@Override
	public Date getLastUpdate() {
		return mLastUpdate;
	}

	@Override
	public CustomSymptomEntityFilter setLastUpdate(Date lastupdate) {
		mLastUpdate = lastupdate;
		return this;
	}

}
