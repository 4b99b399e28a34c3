/*
 * Holds the three filter criteria in plain fields, filled at construction or through chained
 * setters such as setLive(true).setUniqid(id), each of which returns this same object.
 */
package com.lannefen.commons.user.filter.impl;

import com.lannefen.commons.user.filter.UserInfoEntityFilter;

import java.util.Date;

public class UserInfoEntityFilterImpl implements UserInfoEntityFilter {

	private String  mUniqid;
	private Boolean mLive;
	private Date    mLastUpdate;

	public UserInfoEntityFilterImpl() {}

	public UserInfoEntityFilterImpl(
		String uniqid, 
		Boolean live, 
		Date lastupdate) {
		mUniqid = uniqid;
		mLive = live;
		mLastUpdate = lastupdate; 
	}

	/**
	 * True only when all three criteria are null; a live of Boolean.FALSE still counts as a set
	 * criterion, so that filter is not empty.
	 */
	@Override
	public boolean isEmpty() {
		return (
			mUniqid == null && 
			mLive == null && 
			mLastUpdate == null
		);
	}

	@Override
	public String  getUniqid() {
		return mUniqid;
	}

	@Override
	public UserInfoEntityFilter setUniqid(String uniqid) {
		this.mUniqid = uniqid;
		return this;
	} 

	@Override
	public Boolean getLive() {
		return mLive;
	}

	@Override
	public UserInfoEntityFilter setLive(Boolean live) {
		this.mLive = live;
		return this;
	}

	@Override
	public Date    getLastUpdate() {
		return mLastUpdate;
	}

	@Override
	public UserInfoEntityFilter setLastUpdate(Date lastupdate) {
		this.mLastUpdate = lastupdate;
		return this;
	}

}
