/*
 * Holds five optional values for custom symptom log entities: the same id, live flag and
 * last-update time as the entity filter, plus two further dates, each null until set. The setters
 * return this so calls can be chained, and isEmpty is true only while all five are null.
 */
package com.lannefen.commons.customsymptom.filter.impl;

import com.lannefen.commons.customsymptom.filter.CustomSymptomLogEntityFilter;

import java.util.Date;

public class CustomSymptomLogEntityFilterImpl implements CustomSymptomLogEntityFilter {

	private String mUniqid;
	private Boolean mLive;
	private Date mLastUpdate;
	private Date mDate1;
	private Date mDate2;
	
	public CustomSymptomLogEntityFilterImpl() {
	
	}
	
	/**
	 * All three Date parameters share one type, so passing lastupdate, date1 and date2 in the
	 * wrong order still compiles and silently fills the wrong fields.
	 */
	public CustomSymptomLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date date1, Date date2) {
		mUniqid = uniqid;
		mLive = live;
		mLastUpdate = lastupdate;
		mDate1 = date1;
		mDate2 = date2;
	}
	
	@Override
	public boolean isEmpty() {
		// Setting any single value, for example only date2, is enough to make this false.
		return mUniqid == null && mLive == null && mLastUpdate == null && mDate1 == null && mDate2 == null;
	}

	@Override
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	public CustomSymptomLogEntityFilter setUniqid(String uniqid) {
		mUniqid = uniqid;
		return this;
	}

	@Override
	public Boolean getLive() {
		return mLive;
	}

	@Override
	public CustomSymptomLogEntityFilter setLive(Boolean live) {
		mLive = live;
		return this;
	}

	@Override
	public Date getLastUpdate() {
		return mLastUpdate;
	}

	@Override
	public CustomSymptomLogEntityFilter setLastUpdate(Date lastupdate) {
		mLastUpdate = lastupdate;
		return this;
	}

	@Override
	public Date getDate1() {
		return mDate1;
	}

	@Override
	public CustomSymptomLogEntityFilter setDate1(Date date1) {
		mDate1 = date1;
		return this;
	}

	@Override
	public Date getDate2() {
		return mDate2;
	}

	@Override
	public CustomSymptomLogEntityFilter setDate2(Date date2) {
		mDate2 = date2;
		return this;
	}
	
}
