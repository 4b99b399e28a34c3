/*
 * Holds the four daily status filter criteria as nullable fields, set either all at once through
 * the constructor or one at a time through chaining setters.
 */
package com.lannefen.commons.status.filter.impl;

import com.lannefen.commons.status.filter.DailyStatusFilter;

public class DailyStatusFilterImpl implements DailyStatusFilter {

    private java.lang.Integer mId;
    private java.util.Date mDayGreaterThen;
    private java.util.Date mDayLessThen;
    private java.util.Date mLastUpdate;

    public DailyStatusFilterImpl() {
    }

    public DailyStatusFilterImpl(java.lang.Integer id, java.util.Date daygreaterthen, java.util.Date daylessthen, java.util.Date lastupdate) {
        this.mId = id;
        this.mDayGreaterThen = daygreaterthen;
        this.mDayLessThen = daylessthen;
        this.mLastUpdate = lastupdate;
    }

    /**
     * Reports empty only when all four criteria are null, so setting any single one, even just the
     * id, makes the filter non-empty.
     */
    @Override
    public boolean isEmpty() {
        return ((mId == null) && (mDayGreaterThen == null) && (mDayLessThen == null) && (mLastUpdate == null));
    }

    public java.lang.Integer getId() {
        return mId;
    }

    /**
     * Stores the value as given, null included, and returns this, so new
     * DailyStatusFilterImpl().setId(3).setLastUpdate(d) builds a filter in one expression.
     */
    public DailyStatusFilter setId(java.lang.Integer p) {
        mId = p;
        return this;
    }

    public java.util.Date getDayGreaterThen() {
        return mDayGreaterThen;
    }

    public DailyStatusFilter setDayGreaterThen(java.util.Date p) {
        mDayGreaterThen = p;
        return this;
    }

    public java.util.Date getDayLessThen() {
        return mDayLessThen;
    }

    public DailyStatusFilter setDayLessThen(java.util.Date p) {
        mDayLessThen = p;
        return this;
    }

    public java.util.Date getLastUpdate() {
        return mLastUpdate;
    }

    public DailyStatusFilter setLastUpdate(java.util.Date p) {
        mLastUpdate = p;
        return this;
    }

}
