/*
 * Holds doctor filter criteria in four nullable fields. Each setter stores its value and returns
 * the same instance, so calls can be chained, and isEmpty reports whether any criterion is set.
 */
package com.lannefen.commons.doctor.filter.impl;

import com.lannefen.commons.doctor.filter.DoctorEntityFilter;

import java.util.Date;

/**
 * Filter implementation for DoctorEntity
 */




public class DoctorEntityFilterImpl implements DoctorEntityFilter{
	private String mUniqid;
	private Boolean mLive;
	private Date mLastUpdate;
	private Boolean mNpiNumber;

	public DoctorEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Boolean npinumber){
 		mUniqid = uniqid;
 		mLive = live;
 		mLastUpdate = lastupdate;
 		mNpiNumber = npinumber;
	}

	/**
	 * Leaves every criterion null, so a new filter is empty until a setter is called.
	 */
	public DoctorEntityFilterImpl() {
	}

	@Override
	public boolean isEmpty(){
		// An NPI flag of false counts as unset, the same as null. For example, a filter with only
		// setNpiNumber(false) is empty, while one with setNpiNumber(true) is not.
		return mUniqid == null && mLive == null && mLastUpdate == null && (mNpiNumber == null || mNpiNumber == false);
	}

	@Override
	public String getUniqid(){
		return mUniqid;
	}

	@Override
	public DoctorEntityFilter setUniqid(String uniqid){
		mUniqid = uniqid;
		return this;
	}
	
	@Override
	public Boolean getLive(){
		return mLive;
	}

	@Override
	public DoctorEntityFilter setLive(Boolean live){
		mLive = live;
		return this;
	}

	@Override
	public Date getLastUpdate(){
		return mLastUpdate;
	}

	@Override
	public DoctorEntityFilter setLastUpdate(Date lastupdate){
		mLastUpdate = lastupdate;
		return this;
	}

	@Override
	public Boolean getNpiNumber(){
		return mNpiNumber;
	}

	@Override
	public DoctorEntityFilter setNpiNumber(Boolean npinumber){
		mNpiNumber = npinumber;
		return this;
	}
}
