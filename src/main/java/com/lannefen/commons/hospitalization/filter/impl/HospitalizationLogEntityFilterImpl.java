/*
 * Holds optional criteria for querying hospitalization log records: an exact uniqid, a live flag,
 * a last-update date, and lower and upper bounds on the start and end dates. Every field stays
 * null until it is set. isEmpty returns true only when all seven are still null. Setters return
 * the filter itself, so criteria can be chained, for example new
 * HospitalizationLogEntityFilterImpl().setLive(true).setStartGreaterThen(d).
 */
package com.lannefen.commons.hospitalization.filter.impl;

import com.lannefen.commons.hospitalization.filter.HospitalizationLogEntityFilter;

import java.util.Date;

public class HospitalizationLogEntityFilterImpl implements HospitalizationLogEntityFilter {

    private String mUniqid;
    private Boolean mLive;
    private Date mLastUpdate;
    private Date mStartGreaterThen;
    private Date mStartLessThen;
    private Date mEndGreaterThen;
    private Date mEndLessThen;

    public HospitalizationLogEntityFilterImpl() {
    }

    /**
     * The arguments are positional, and five of them are Dates (lastupdate, then the start bounds,
     * then the end bounds), so swapping two of them still compiles but filters on the wrong field.
     */
    public HospitalizationLogEntityFilterImpl(String uniqid, Boolean live, Date lastupdate, Date startgreaterthen, Date startlessthen, Date endgreaterthen, Date endlessthen) {
        this.mUniqid = uniqid;
        this.mLive = live;
        this.mLastUpdate = lastupdate;
        this.mStartGreaterThen = startgreaterthen;
        this.mStartLessThen = startlessthen;
        this.mEndGreaterThen = endgreaterthen;
        this.mEndLessThen = endlessthen;
    }

    @Override
    public boolean isEmpty() {
        // Checks each field for null, not for its value, so a filter with only live set to
        // Boolean.FALSE is not empty. A new criterion field must be added here, or a filter using
        // only that field would be reported as empty.
        return mUniqid == null
               && mLive == null
               && mLastUpdate == null
               && mStartGreaterThen == null
               && mStartLessThen == null
               && mEndGreaterThen == null
               && mEndLessThen == null;
    }

    /**
    *
    * @return
    *     The uniqid
    */
    @Override
    public String getUniqid() {
        return mUniqid;
    }

    /**
    *
    * @param uniqid
    *     The uniqid
    */
    @Override
    public HospitalizationLogEntityFilter setUniqid(String uniqid) {
        this.mUniqid = uniqid;
        // Returning this lets criteria be chained in one expression.
        return this;
    }

    /**
    *
    * @return
    *     The live
    */
    @Override
    public Boolean getLive() {
        return mLive;
    }

    /**
    *
    * @param live
    *     The live
    */
    @Override
    public HospitalizationLogEntityFilter setLive(Boolean live) {
        // Boolean allows three states: null leaves the field unset, while TRUE and FALSE each
        // count as a set value.
        this.mLive = live;
        return this;
    }

    /**
    *
    * @return
    *     The lastUpdate
    */
    @Override
    public Date getLastUpdate() {
        return mLastUpdate;
    }

    /**
    *
    * @param lastupdate
    *     The lastUpdate
    */
    @Override
    public HospitalizationLogEntityFilter setLastUpdate(Date lastupdate) {
        this.mLastUpdate = lastupdate;
        return this;
    }

    /**
    *
    * @return
    *     The startGreaterThen
    */
    @Override
    public Date getStartGreaterThen() {
        return mStartGreaterThen;
    }

    /**
    *
    * @param startgreaterthen
    *     The startGreaterThen
    */
    @Override
    public HospitalizationLogEntityFilter setStartGreaterThen(Date startgreaterthen) {
        // Stored as given, with no comparison to startLessThen, so a greater-than bound later than
        // the less-than bound is kept as is.
        this.mStartGreaterThen = startgreaterthen;
        return this;
    }

    /**
    *
    * @return
    *     The startLessThen
    */
    @Override
    public Date getStartLessThen() {
        return mStartLessThen;
    }

    /**
    *
    * @param startlessthen
    *     The startLessThen
    */
    @Override
    public HospitalizationLogEntityFilter setStartLessThen(Date startlessthen) {
        this.mStartLessThen = startlessthen;
        return this;
    }

    /**
    *
    * @return
    *     The endGreaterThen
    */
    @Override
    public Date getEndGreaterThen() {
        return mEndGreaterThen;
    }

    /**
    *
    * @param endgreaterthen
    *     The endGreaterThen
    */
    @Override
    public HospitalizationLogEntityFilter setEndGreaterThen(Date endgreaterthen) {
        this.mEndGreaterThen = endgreaterthen;
        return this;
    }

    /**
    *
    * @return
    *     The endLessThen
    */
    @Override
    public Date getEndLessThen() {
        return mEndLessThen;
    }

    /**
    *
    * @param endlessthen
    *     The endLessThen
    */
    @Override
    public HospitalizationLogEntityFilter setEndLessThen(Date endlessthen) {
        // Returns the filter so this bound can be chained with the others.
        this.mEndLessThen = endlessthen;
        return this;
    }
}
