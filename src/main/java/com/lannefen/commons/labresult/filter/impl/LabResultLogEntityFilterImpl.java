/*
 * Stores the five lab-result log criteria as nullable fields, where null means that criterion is
 * not set. Criteria are filled either all at once through the full constructor or one by one
 * through the chainable setters. isEmpty reports whether any criterion was set at all.
 */
package com.lannefen.commons.labresult.filter.impl;

import com.lannefen.commons.labresult.filter.LabResultLogEntityFilter;

import java.util.Date;

/**
 * Classe che rappresenta l'interfaccia di tipo facade
 * degli dell'entità LabResultLog
 *
 */
public class LabResultLogEntityFilterImpl implements LabResultLogEntityFilter {
	/**
	 * Identifier of the element
	 */
	private String mUniqid;
	/**
	 * Live flag of the element
	 */
	private Boolean mLive;
	/**
	 * Last update date of the element
	 */
	private Date mLastUpdate;
	/**
	 * Lower and upper bounds on the entry date; either can be null, leaving that end of the range
	 * open.
	 */
	private Date mDateGreaterThen;
	private Date mDateLessThen;

	/**
	 * Costruisce il filtro.
	 */
	public LabResultLogEntityFilterImpl(){
		
	}

	/**
	 * Costruisce il filtro e setta i campi da filtrare
	 */
	public LabResultLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date dategreaterthen, Date datelessthen){
		mUniqid = uniqid;
		mLive = live;
		mLastUpdate = lastupdate;
		mDateGreaterThen = dategreaterthen;
		mDateLessThen = datelessthen;
	}

	@Override
	public boolean isEmpty() {
		// True only when all five criteria are null. For example, a filter with only live set to
		// false is not empty, because the check is for null, not for a false or default value.
		return mUniqid == null && mLive == null && mLastUpdate == null && mDateGreaterThen == null && mDateLessThen == null;
	}

	@Override
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	public LabResultLogEntityFilter setUniqid(String uniqid) {
		mUniqid = uniqid;
		return this;
	}

	@Override
	public Boolean getLive() {
		return mLive;
	}

	@Override
	public LabResultLogEntityFilter setLive(Boolean live) {
		mLive = live;
		return this;
	}


	@Override
	public Date getLastUpdate() {
		return mLastUpdate;
	}

	@Override
	public LabResultLogEntityFilter setLastUpdate(Date lastupdate) {
		this.mLastUpdate = lastupdate;
		return this;
	}

	@Override
	public Date getDateGreaterThen() {
		return mDateGreaterThen;
	}

	@Override
	public LabResultLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
		this.mDateGreaterThen = dategreaterthen;
		return this;
	}

    @Override
    public Date getDateLessThen() {
        return mDateLessThen;
    }

    @Override
    public LabResultLogEntityFilter setDateLessThen(Date datelessthen) {
        this.mDateLessThen = datelessthen;
        return this;
    }


}
