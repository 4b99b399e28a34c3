/*
 * Collects optional criteria for selecting joint-pain log rows: an id, the live flag, a
 * last-update time and an open date range given by a lower and an upper bound. Each criterion
 * stays null until set, and isEmpty reports whether none was given. Setters return this, so a
 * filter can be built in one chained expression.
 */
package com.lannefen.commons.jointpain.filter.impl;

import com.lannefen.commons.jointpain.filter.JointPainLogEntityFilter;

import java.util.Date;

public class JointPainLogEntityFilterImpl implements JointPainLogEntityFilter {
    /**
     * the primary key for the table
     */
    private String mUniqid;

    /**
     * the column for manage logical delete
     */
    private Boolean mLive;

    /**
     * the time of last update, insert or delete
     */
    private Date mLastUpdate;

    /**
     * lower bound for the moment of registration
     */
    private Date mDateGreaterThen;

    /**
     * upper bound for the moment of registration
     */
    private Date mDateLessThen;

    /**
     * Starts with every criterion null, so isEmpty returns true until a setter gives one a value.
     */
    public JointPainLogEntityFilterImpl() {
    }

    /**
     * constructor
     */
    public JointPainLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date dategreaterthen,
                                        Date datelessthen) {
        mUniqid = uniqid;
        mLive = live;
        mLastUpdate = lastupdate;
        mDateGreaterThen = dategreaterthen;
        mDateLessThen = datelessthen;
    }

    @Override
    public boolean isEmpty() {
        // Checks for null, not for value: setLive(false) still makes the filter non-empty, because
        // false is a given criterion.
        return mUniqid == null && mLive == null && mLastUpdate == null && mDateGreaterThen == null &&
                mDateLessThen == null;
    }

    @Override
    public String getUniqid() {
        return mUniqid;
    }

    @Override
    public JointPainLogEntityFilter setUniqid(String uniqid) {
        mUniqid = uniqid;
        return this;
    }

    @Override
    public Boolean getLive() {
        return mLive;
    }

    @Override
    public JointPainLogEntityFilter setLive(Boolean live) {
        mLive = live;
        return this;
    }

    @Override
    public Date getLastUpdate() {
        return mLastUpdate;
    }

    @Override
    public JointPainLogEntityFilter setLastUpdate(Date lastupdate) {
        mLastUpdate = lastupdate;
        return this;
    }

    @Override
    public Date getDateGreaterThen() {
        return mDateGreaterThen;
    }

    /**
     * Only stores the bound; nothing here checks it against the upper bound, so a range with the
     * lower bound after the upper one is kept as given.
     */
    @Override
    public JointPainLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
        mDateGreaterThen = dategreaterthen;
        return this;
    }

    @Override
    public Date getDateLessThen() {
        return mDateLessThen;
    }

    @Override
    public JointPainLogEntityFilter setDateLessThen(Date datelessthen) {
        mDateLessThen = datelessthen;
        return this;
    }
}
