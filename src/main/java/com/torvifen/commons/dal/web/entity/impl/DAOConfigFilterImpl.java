/*
 * Holds the one user id a configuration query filters on; the id is set at construction and never
 * changed.
 */
package com.torvifen.commons.dal.web.entity.impl;

import com.torvifen.commons.dal.web.entity.DAOConfigFilter;

public class DAOConfigFilterImpl implements DAOConfigFilter {

    private Long mUserId;

    public DAOConfigFilterImpl(Long userId) {
        mUserId = userId;
    }

    @Override
    public Long getIdUser() {
        return mUserId;
    }

    /**
     * The filter is empty exactly when no user id is set.
     */
    @Override
    public boolean isEmpty() {
        return (mUserId == null);
    }
}
