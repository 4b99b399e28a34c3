/*
 * Mutable holder for the five mood log criteria, where a null field means that criterion is not
 * set. isEmpty lets a query builder tell a filter with no criteria from one with some. Setters
 * return this, so a filter can be built in one chained expression.
 */
package com.lannefen.commons.mood.filter.impl;

import com.lannefen.commons.mood.filter.MoodLogEntityFilter;

import java.util.Date;

public class MoodLogEntityFilterImpl implements MoodLogEntityFilter {

	private String mUniqid;
	private Boolean mLive;
	private Date mLastUpdate;
	private Date mDateGreaterThen;
	private Date mDateLessThen;
	
	/**
	 * Starts with no criteria, so isEmpty stays true until a setter is given a non-null value.
	 */
	public MoodLogEntityFilterImpl() {
	}

	public MoodLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date dategreaterthen, Date datelessthen) {
		super();
		this.mUniqid = uniqid;
		this.mLive = live;
		this.mLastUpdate = lastupdate;
		this.mDateGreaterThen = dategreaterthen;
		this.mDateLessThen = datelessthen;
	}
	
	/**
	 * True only when all five criteria are null; a filter whose live is Boolean.FALSE is not
	 * empty, because false is a set value.
	 */
	@Override
	public boolean isEmpty() {
		return mUniqid == null &&
				mLive == null &&
				mLastUpdate == null &&
				mDateGreaterThen == null &&
				mDateLessThen == null;
	}
	
	@Override
	public String getUniqid() {
		return this.mUniqid;
	}

	@Override
	public MoodLogEntityFilter setUniqid(String uniqid) {
		this.mUniqid = uniqid;
		return this;
	}

	@Override
	public Boolean getLive() {
		return this.mLive;
	}

	@Override
	public MoodLogEntityFilter setLive(Boolean live) {
		this.mLive = live;
		return this;
	}

	@Override
	public Date getLastUpdate() {
		return this.mLastUpdate;
	}

	@Override
	public MoodLogEntityFilter setLastUpdate(Date lastupdate) {
		this.mLastUpdate = lastupdate;
		return this;
	}

	@Override
	public Date getDateGreaterThen() {
		return this.mDateGreaterThen;
	}

	@Override
	public MoodLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
		this.mDateGreaterThen = dategreaterthen;
		return this;
	}

	@Override
	public Date getDateLessThen() {
		return this.mDateLessThen;
	}

	@Override
	public MoodLogEntityFilter setDateLessThen(Date datelessthen) {
		this.mDateLessThen = datelessthen;
		return this;
	}
	
}
