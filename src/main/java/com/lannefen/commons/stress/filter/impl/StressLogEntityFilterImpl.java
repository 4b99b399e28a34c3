package com.lannefen.commons.stress.filter.impl;

import com.lannefen.commons.stress.filter.StressLogEntityFilter;

import java.util.Date;

/**
 * This represent an history of the stress.
 *
 */
public class StressLogEntityFilterImpl implements StressLogEntityFilter {


    /*-- Properties --*/

    private String mUniqid;

    private Boolean mLive;

    private Date mLastUpdate;

    private Date mDateGreaterThen;

    private Date mDateLessThen;


    /*-- Constructors --*/
    public StressLogEntityFilterImpl() {
    }

    /**
     * Any argument may be null to leave that criterion unset.
     */
    public StressLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date dategreaterthen, Date datelessthen) {
        mUniqid = uniqid;
        mLive = live;
        mLastUpdate = lastupdate;
        mDateGreaterThen = dategreaterthen;
        mDateLessThen = datelessthen;
    }

    /*-- DAOFilter --*/

    @Override
    public boolean isEmpty() {
        // A filter is empty only when every criterion is null. An explicit false for live still
        // counts as set.
        return mUniqid == null && mLive == null && mLastUpdate == null && mDateGreaterThen == null && mDateLessThen == null;
    }

    /*-- Accessors --*/

    /**
     * Get id.
     *
     * @return The id.
     */
    @Override
    public String getUniqid() {
        return mUniqid;
    }
    /**
     * Set id.
     *
     * @param uniqid New value of id.
     */
    @Override
    public StressLogEntityFilter setUniqid(String uniqid) {
        // Setters return this so criteria can be chained on one filter.
        mUniqid = uniqid;
        return this;
    }

    /**
     * Get live.
     *
     * @return The live.
     */
    @Override
    public Boolean getLive() {
        return mLive;
    }
    /**
     * Set live.
     *
     * @param live New value of live.
     */
    @Override
    public StressLogEntityFilter setLive(Boolean live) {
        mLive = live;
        return this;
    }

    /**
     * Get lastUpdate.
     *
     * @return The lastUpdate.
     */
    @Override
    public Date getLastUpdate() {
        return mLastUpdate;
    }
    /**
     * Set lastUpdate.
     *
     * @param lastupdate New value of lastUpdate.
     */
    @Override
    public StressLogEntityFilter setLastUpdate(Date lastupdate) {
        mLastUpdate = lastupdate;
        return this;
    }

    /**
     * Get dategreaterthen.
     *
     * @return The dategreaterthen.
     */
    @Override
    public Date getDateGreaterThen() {
        return mDateGreaterThen;
    }
    /**
     * Set dategreaterthen.
     *
     * @param dategreaterthen New value of dategreaterthen.
     */
    @Override
    public StressLogEntityFilter setDateGreaterThen(Date dategreaterthen) {
        // Lower bound of the date window; null leaves the window open below.
        mDateGreaterThen = dategreaterthen;
        return this;
    }

    /**
     * Get datelessthen.
     *
     * @return The datelessthen.
     */
    @Override
    public Date getDateLessThen() {
        return mDateLessThen;
    }
    /**
     * Set datelessthen.
     *
     * @param datelessthen New value of datelessthen.
     */
    @Override
    public StressLogEntityFilter setDateLessThen(Date datelessthen) {
        // Upper bound of the date window; null leaves the window open above.
        mDateLessThen = datelessthen;
        return this;
    }

}
