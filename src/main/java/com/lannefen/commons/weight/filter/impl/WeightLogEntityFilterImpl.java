/*
 * Plain mutable implementation of the weight log filter. Each criterion is a nullable field, and
 * null means the criterion is unset. The setters return this, so a query can be built in one
 * chained expression.
 */
package com.lannefen.commons.weight.filter.impl;

import com.lannefen.commons.weight.filter.WeightLogEntityFilter;

import java.util.Date;

public class WeightLogEntityFilterImpl implements WeightLogEntityFilter {
  private String mUniqid;
  private Boolean mLive;
  private Date mLastUpdate;
  private Date mDateGreaterThen;
  private Date mDateLessThen;

  public WeightLogEntityFilterImpl() {
    super();
  }

  /**
   * Any argument may be null to leave that criterion unset.
   */
  public WeightLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date dategreaterthen, Date datelessthen) {
    super();
    this.mUniqid = uniqid;
    this.mLive = live;
    this.mLastUpdate = lastupdate;
    this.mDateGreaterThen = dategreaterthen;
    this.mDateLessThen = datelessthen;
  }

  /**
   * True only when all five criteria are null. For example, a filter with only setLive(false) is
   * not empty, because a false Boolean still counts as a set value.
   */
  public boolean isEmpty() {
    return this.mUniqid == null && this.mLive == null && this.mLastUpdate == null && this.mDateGreaterThen == null && this.mDateLessThen == null;
  }

  public String getUniqid() {
    return this.mUniqid;
  }

  public WeightLogEntityFilter setUniqid(String uniqid) {
    this.mUniqid = uniqid;
    return this;
  }

  public Boolean getLive() {
    return this.mLive;
  }

  public WeightLogEntityFilter setLive(Boolean live) {
    this.mLive = live;
    return this;
  }

  public Date getLastUpdate() {
    return this.mLastUpdate;
  }

  public WeightLogEntityFilter setLastUpdate(Date lastupdate) {
    this.mLastUpdate = lastupdate;
    return this;
  }

  public Date getDateGreaterThen() {
    return this.mDateGreaterThen;
  }

  public WeightLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
    this.mDateGreaterThen = dategreaterthen;
    return this;
  }

  public Date getDateLessThen() {
    return this.mDateLessThen;
  }

  public WeightLogEntityFilter setDateLessThen(Date datelessthen) {
    this.mDateLessThen = datelessthen;
    return this;
  }
}
