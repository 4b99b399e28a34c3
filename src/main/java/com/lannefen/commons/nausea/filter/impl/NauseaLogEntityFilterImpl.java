/*
 * Holds the filter's five criteria as nullable fields, set through the full constructor or through
 * setters that return this, so calls can chain, e.g. new
 * NauseaLogEntityFilterImpl().setLive(true).setUniqid(id).
 */
package com.lannefen.commons.nausea.filter.impl;

import com.lannefen.commons.nausea.filter.NauseaLogEntityFilter;

import java.util.Date;

public class NauseaLogEntityFilterImpl implements NauseaLogEntityFilter{
	
	public NauseaLogEntityFilterImpl(){
	}

	/**
	 * Arguments follow the interface's order: id, live flag, last update, then lower and upper
	 * date bound; any of them may be null.
	 */
	public NauseaLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date dategreaterthen, Date datelessthen){
         this.mUniqid = uniqid;
         this.mLive = live;
         this.mLastUpdate = lastupdate;
         this.mDateGreaterThen = dategreaterthen;
         this.mDateLessThen = datelessthen;
	}

	/**
	 * True only when no criterion is set; a filter with just live set to false still counts as
	 * non-empty, because the check is for null, not for value.
	 */
	public boolean isEmpty(){
		return mUniqid == null && mLive == null && mLastUpdate == null && mDateGreaterThen == null && mDateLessThen == null;
	}

	private String mUniqid;
	
	public String getUniqid() {
		return this.mUniqid;
	}
	
	public NauseaLogEntityFilter setUniqid(String uniqid) {
		this.mUniqid = uniqid;
		return this;
	}

	private Boolean mLive;
	
	public Boolean getLive() {
		return this.mLive;
	}
	
	public NauseaLogEntityFilter setLive(Boolean live) {
		this.mLive = live;
		return this;
	}

	private Date mLastUpdate;
	
	public Date getLastUpdate() {
		return this.mLastUpdate;
	}
	
	public NauseaLogEntityFilter setLastUpdate(Date lastupdate) {
		this.mLastUpdate = lastupdate;
		return this;
	}

	private Date mDateGreaterThen;
	
	public Date getDateGreaterThen() {
		return this.mDateGreaterThen;
	}
	
	public NauseaLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
		this.mDateGreaterThen = dategreaterthen;
		return this;
	}

	private Date mDateLessThen;
	
	public Date getDateLessThen() {
		return this.mDateLessThen;
	}
	
	public NauseaLogEntityFilter setDateLessThen(Date datelessthen) {
		this.mDateLessThen = datelessthen;
		return this;
	}
}
