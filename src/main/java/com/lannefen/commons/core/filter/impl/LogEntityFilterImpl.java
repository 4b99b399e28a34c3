/*
 * Stores the six log filter criteria as plain mutable fields. The full constructor fills them all
 * at once, or setters that return this fill them one by one. isEmpty lets callers skip building
 * conditions when nothing was set.
 */
package com.lannefen.commons.core.filter.impl;

import com.lannefen.commons.core.filter.LogEntityFilter;

import java.util.Date;

public class LogEntityFilterImpl implements LogEntityFilter {

    private String mUniqid;
    
    private Boolean mLive;
    
    private Date mLastUpdate;
    
    /**
     * Kept by reference: the constructor and the setter store the caller's array, so later changes
     * to that array show through this filter.
     */
    private String[] mLogType;
    
    private Date mCreatedGreaterThen;
    
    private Date mCreatedLessThen;
    
    public LogEntityFilterImpl() {
    }

    /**
     * Any argument may be null, which leaves that criterion unset.
     */
    public LogEntityFilterImpl(String paramUniqid, Boolean paramLive, Date paramLastUpdate, String[] paramLogType, Date paramCreatedGreaterThen, Date paramCreatedLessThen) {
        this.mUniqid = paramUniqid;
        this.mLive = paramLive;
        this.mLastUpdate = paramLastUpdate;
        this.mLogType = paramLogType;
        this.mCreatedGreaterThen = paramCreatedGreaterThen;
        this.mCreatedLessThen = paramCreatedLessThen;
    }

    /**
     * True only when all six fields are null; setting any one of them, even to false or to an
     * empty array, makes the filter non-empty.
     */
    @Override
    public boolean isEmpty() {
        return 
            this.mUniqid == null && 
            this.mLive == null && 
            this.mLastUpdate == null && 
            this.mLogType == null && 
            this.mCreatedGreaterThen == null && 
            this.mCreatedLessThen == null
            ;
    }

    public String getUniqid() {
        return mUniqid;
    }

    public LogEntityFilter setUniqid(String value) {
        this.mUniqid = value;
        return this;
    }


    public Boolean getLive() {
        return mLive;
    }

    public LogEntityFilter setLive(Boolean value) {
        this.mLive = value;
        return this;
    }


    public Date getLastUpdate() {
        return mLastUpdate;
    }

    public LogEntityFilter setLastUpdate(Date value) {
        this.mLastUpdate = value;
        return this;
    }


    public String[] getLogType() {
        return mLogType;
    }

    public LogEntityFilter setLogType(String[] value) {
        this.mLogType = value;
        return this;
    }


    public Date getCreatedGreaterThen() {
        return mCreatedGreaterThen;
    }

    public LogEntityFilter setCreatedGreaterThen(Date value) {
        this.mCreatedGreaterThen = value;
        return this;
    }


    public Date getCreatedLessThen() {
        return mCreatedLessThen;
    }

    /**
     * Returns this so calls chain, e.g. new
     * LogEntityFilterImpl().setLive(true).setCreatedLessThen(d).
     */
    public LogEntityFilter setCreatedLessThen(Date value) {
        this.mCreatedLessThen = value;
        return this;
    }

}
