/*
 * Holds a single uniqid criterion, which is set either through the constructor or through a
 * chaining setter.
 */
package com.lannefen.commons.core.filter.impl;

import com.lannefen.commons.core.filter.BaseLogEntityFilter;

public class BaseLogEntityFilterImpl implements BaseLogEntityFilter {

    private String mUniqid;
    
    public BaseLogEntityFilterImpl() {
    }

    public BaseLogEntityFilterImpl(String paramUniqid) {
        this.mUniqid = paramUniqid;
    }

    /**
     * The filter is empty exactly when uniqid is null; any non-null value, even a blank one, makes
     * it non-empty.
     */
    @Override
    public boolean isEmpty() {
        return 
            this.mUniqid == null
            ;
    }

    public String getUniqid() {
        return mUniqid;
    }

    public BaseLogEntityFilter setUniqid(String value) {
        this.mUniqid = value;
        return this;
    }

}
