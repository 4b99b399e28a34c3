/*
 * Stores filter criteria as nullable fields, where null means that criterion is not set. Setters
 * return this so a filter can be built in one chain, and isEmpty reports whether any criterion was
 * given.
 */
package com.lannefen.commons.fatigue.filter.impl;

import com.lannefen.commons.fatigue.filter.FatigueLogEntityFilter;

import java.util.Date;

public class FatigueLogEntityFilterImpl implements FatigueLogEntityFilter {

	private String mUniqid;
	private Boolean mLive;
	private Date mLastUpdate;
	/**
	 * Lower and upper date bounds; nothing here checks that the lower bound precedes the upper
	 * one.
	 */
	private Date mDateGreaterThen;
	private Date mDateLessThen;

	public FatigueLogEntityFilterImpl() {
	}

	/**
	 * Any argument may be null to leave that criterion unset.
	 */
	public FatigueLogEntityFilterImpl(String uniqid, Boolean live, Date lastUpdate, Date dateGreaterThen, Date dateLessThen) {
	this.mUniqid = uniqid;
	this.mLive = live;
	this.mLastUpdate = lastUpdate;
	this.mDateGreaterThen = dateGreaterThen;
	this.mDateLessThen = dateLessThen;
}

	@Override
	public boolean isEmpty() {

		// True only when all five fields are null. A live flag of Boolean false counts as a set
		// criterion, so the result is then false.
		return mUniqid == null && mLive == null && mLastUpdate == null && mDateGreaterThen == null && mDateLessThen == null;
	}

	@Override
	public String getUniqid() {

		return mUniqid;
	}

	@Override
	public FatigueLogEntityFilter setUniqid(String uniqid) {

		this.mUniqid = uniqid;
		return this;
	}

	@Override
	public Boolean getLive() {

		return mLive;
	}

	@Override
	public FatigueLogEntityFilter setLive(Boolean live) {

		this.mLive = live;
		return this;
	}

	@Override
	public Date getLastUpdate() {

		return mLastUpdate;
	}

	@Override
	public FatigueLogEntityFilter setLastUpdate(Date lastUpdate) {

		this.mLastUpdate = lastUpdate;
		return this;
	}

	@Override
	public Date getDateGreaterThen() {

		return mDateGreaterThen;
	}

	@Override
	public FatigueLogEntityFilter setDateGreaterThen(Date dateGreaterThen) {

		this.mDateGreaterThen = dateGreaterThen;
		return this;
	}

	@Override
	public Date getDateLessThen() {

		return mDateLessThen;
	}

	@Override
	public FatigueLogEntityFilter setDateLessThen(Date dateLessThen) {

		this.mDateLessThen = dateLessThen;
		return this;
	}
}
