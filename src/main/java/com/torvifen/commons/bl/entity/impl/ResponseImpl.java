/*
 * Default Response whose JSONElement-annotated getters are emitted as "totalCount" and "records".
 */
package com.torvifen.commons.bl.entity.impl;

import com.torvifen.commons.bl.entity.Response;

import java.util.Collection;

import org.daltelin.framework.serialization.JSONElement;

public class ResponseImpl<E> implements Response<E> {

	protected Integer mTotalCount;
	protected Collection<E> mRecords;
	/**
	 * Leaves both fields null, so subclasses must assign the protected fields themselves.
	 */
	public ResponseImpl() {
		
	}
	
	public ResponseImpl(Integer totalCount, Collection<E> records){
		// A null count or record collection is rejected with an unchecked exception; an empty
		// collection is accepted.
		if (totalCount == null || records == null) {
			throw new RuntimeException("Costructor exception");
		}
		mTotalCount = totalCount;
		mRecords = records;
	}
	
	@JSONElement(name = Response.TOTAL_COUNT)
	@Override
	public Integer getTotalCount() {
		return mTotalCount;
	}

	@JSONElement(name = Response.RECORDS)
	@Override
	public Collection<E> getRecords() {
		return mRecords;
	}
	

}
