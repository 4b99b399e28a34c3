/*
 * Mutable filter of optional criteria in which null means not set. Setters return this for
 * chaining, and isEmpty reports whether any criterion was set at all.
 */
package com.lannefen.commons.gistomachissue.filter.impl;

import com.lannefen.commons.gistomachissue.filter.GIStomachIssueLogEntityFilter;

import java.util.Date;

public class GIStomachIssueLogEntityFilterImpl implements GIStomachIssueLogEntityFilter {

    private String mUniqid;

    /**
     * Boxed Boolean rather than boolean so it can be null, which isEmpty treats as unset.
     */
    private Boolean mLive;

    private Date mLastUpdate;

    /**
     * Bounds of the date window, each set independently of the other.
     */
    private Date mDateGreaterThen;

    private Date mDateLessThen;

    /** Constructor */
    public GIStomachIssueLogEntityFilterImpl() {
    }

    /** Constructor */
    public GIStomachIssueLogEntityFilterImpl(final String uniqid, final Boolean live, final Date lastUpdate, final Date dateGreaterThen, final Date dateLessThen) {
        // Any argument may be null to leave that criterion unset.
        this.mUniqid = uniqid;
        this.mLive = live;
        this.mLastUpdate = lastUpdate;
        this.mDateGreaterThen = dateGreaterThen;
        this.mDateLessThen = dateLessThen;
    }


    @Override
    public boolean isEmpty() {
        // True only when all five criteria are null; setting any one, even live to false, makes
        // the filter non-empty. For example, a filter with only dateLessThen set returns false.
        return mUniqid == null
                && mLive == null
                && mLastUpdate == null
                && mDateGreaterThen == null
                && mDateLessThen == null;
    }

    @Override
    public String getUniqid() {
        return mUniqid;
    }

    @Override
    public GIStomachIssueLogEntityFilter setUniqid(final String uniqid) {
        this.mUniqid = uniqid;
        return this;
    }

    @Override
    public Boolean getLive() {
        return mLive;
    }

    @Override
    public GIStomachIssueLogEntityFilter setLive(final Boolean live) {
        this.mLive = live;
        return this;
    }

    @Override
    public Date getLastUpdate() {
        return mLastUpdate;
    }

    @Override
    public GIStomachIssueLogEntityFilter setLastUpdate(final Date lastUpdate) {
        this.mLastUpdate = lastUpdate;
        return this;
    }

    @Override
    public Date getDateGreaterThen() {
        return mDateGreaterThen;
    }

    @Override
    public GIStomachIssueLogEntityFilter setDateGreaterThen(final Date dateGreaterThen) {
        this.mDateGreaterThen = dateGreaterThen;
        return this;
    }

    @Override
    public Date getDateLessThen() {
        return mDateLessThen;
    }

    @Override
    public GIStomachIssueLogEntityFilter setDateLessThen(final Date dateLessThen) {
        this.mDateLessThen = dateLessThen;
        return this;
    }

}
