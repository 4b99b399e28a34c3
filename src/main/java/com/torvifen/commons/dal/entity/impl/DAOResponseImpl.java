/*
 * Read-only pair of a total count and the records returned by a data query.
 */
package com.torvifen.commons.dal.entity.impl;

import com.torvifen.commons.dal.entity.DAOResponse;

import java.util.Collection;

public class DAOResponseImpl<E> implements DAOResponse<E> {

    private Integer mTotalCount;
    private Collection<E> mRecords;

    public DAOResponseImpl(Integer totalCount, Collection<E> records) {
        // A null count or null records are refused, so both getters always return non-null values.
        // The collection is kept as passed.
        if(totalCount == null || records == null) throw new RuntimeException("Costructor exception");
        mTotalCount = totalCount;
        mRecords = records;
    }
    
    @Override
    public Integer getTotaleCount() {
        return mTotalCount;
    }

    @Override
    public Collection<E> getRecords() {
        return mRecords;
    }
}
