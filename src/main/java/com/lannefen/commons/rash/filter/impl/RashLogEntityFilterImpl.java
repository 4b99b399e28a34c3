/*
 * Holds the log query criteria as nullable fields, where null means a criterion is not set.
 * Setters return the filter so criteria can be chained.
 */
package com.lannefen.commons.rash.filter.impl;

import com.lannefen.commons.rash.filter.RashLogEntityFilter;

import java.util.Date;

public class RashLogEntityFilterImpl implements RashLogEntityFilter {
	
  private String mUniqid;
  private Boolean mLive;
  private Date mLastUpdate;
  private Date mDateLessThen;
  private Date mDateGreaterThen;

	public RashLogEntityFilterImpl() {
		
	}

	/**
	 * dategreaterthen comes before datelessthen in the argument list, the reverse of the field
	 * order. Callers must pass dategreaterthen fourth and datelessthen fifth.
	 */
	public RashLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate,Date dategreaterthen,Date datelessthen) {
		this.mUniqid = uniqid;
		this.mLive = live;
		this.mLastUpdate = lastupdate;
		this.mDateLessThen = datelessthen;
		this.mDateGreaterThen = dategreaterthen;
	}
	
	/**
	 * True only when all five criteria are null. A live value of Boolean.FALSE still counts as
	 * set, so such a filter is not empty.
	 */
	public boolean isEmpty() {
		return mUniqid == null && mLive == null && mLastUpdate == null 
				&& mDateGreaterThen == null && mDateLessThen == null ;
	}

  public String getUniqid() {
    return mUniqid;
  }

  public RashLogEntityFilter setUniqid(String uniqid) {
    this.mUniqid = uniqid;
    return this;
  }

  public Boolean getLive() {
    return mLive;
  }

  public RashLogEntityFilter setLive(Boolean live) {
    this.mLive = live;
    return this;
  }

  public Date getLastUpdate() {
    return mLastUpdate;
  }

  public RashLogEntityFilter setLastUpdate(Date lastupdate) {
    this.mLastUpdate = lastupdate;
    return this;
  }

  public Date getDateGreaterThen() {
    return mDateGreaterThen;
  }

  public RashLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
    this.mDateGreaterThen = dategreaterthen;
    return this;
  }
  
  public Date getDateLessThen() {
    return mDateLessThen;
  }

  public RashLogEntityFilter setDateLessThen(Date datelessthen) {
    this.mDateLessThen = datelessthen;
    return this;
  }
  
}
