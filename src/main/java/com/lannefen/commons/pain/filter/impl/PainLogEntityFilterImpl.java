/*
 * Holds the pain log query criteria as five nullable fields with chainable setters. isEmpty treats
 * a null field as an unset criterion, so a caller can tell a filter that sets nothing from one
 * that sets at least one criterion.
 */
package com.lannefen.commons.pain.filter.impl;

import com.lannefen.commons.pain.filter.PainLogEntityFilter;

import java.util.Date;

public class PainLogEntityFilterImpl implements PainLogEntityFilter {

  private String mUniqid;
  private Boolean mLive;
  private Date mLastUpdate;
  private Date mDate1;
  private Date mDate2;

  public PainLogEntityFilterImpl() {}

  public PainLogEntityFilterImpl(String uniqid, Boolean live, Date lastUpdate, Date date1, Date date2) {
    mUniqid = uniqid;
    mLive = live;
    mLastUpdate = lastUpdate;
    mDate1 = date1;
    mDate2 = date2;
  }

  /**
   * True only when all five fields are null. A Boolean false still counts as set, so new
   * PainLogEntityFilterImpl().setLive(false).isEmpty() returns false.
   */
  @Override
  public boolean isEmpty() {
    return mUniqid == null
      && mLive == null
      && mLastUpdate == null
      && mDate1 == null
      && mDate2 == null;
  }

  @Override
  public String getUniqid() {
    return mUniqid;
  }

  @Override
  public PainLogEntityFilter setUniqid(String uniqid) {
    mUniqid = uniqid;
    return this;
  }

  @Override
  public Boolean getLive() {
    return mLive;
  }

  @Override
  public PainLogEntityFilter setLive(Boolean live) {
    mLive = live;
    return this;
  }

  @Override
  public Date getLastUpdate() {
    return mLastUpdate;
  }

  @Override
  public PainLogEntityFilter setLastUpdate(Date lastUpdate) {
    mLastUpdate = lastUpdate;
    return this;
  }

  @Override
  public Date getDate1() {
    return mDate1;
  }

  @Override
  public PainLogEntityFilter setDate1(Date date1) {
    mDate1 = date1;
    return this;
  }

  @Override
  public Date getDate2() {
    return mDate2;
  }

  @Override
  public PainLogEntityFilter setDate2(Date date2) {
    mDate2 = date2;
    return this;
  }

}
