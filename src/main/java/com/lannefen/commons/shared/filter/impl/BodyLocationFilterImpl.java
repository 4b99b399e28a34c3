/*
 * Mutable filter holding a single uniqid; the setter returns this so calls can be chained.
 */
package com.lannefen.commons.shared.filter.impl;

import com.lannefen.commons.shared.filter.BodyLocationFilter;

public class BodyLocationFilterImpl implements BodyLocationFilter {
	
	private String mUniqid;
	
	public BodyLocationFilterImpl() {
		
	}
	
	public BodyLocationFilterImpl(String uniqid) {
		this.mUniqid = uniqid;
	}
	
	/**
	 * The filter counts as empty whenever no uniqid is set, including after setUniqid(null).
	 */
	@Override
	public boolean isEmpty() {
		return mUniqid == null;
	}

	@Override
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	public BodyLocationFilter setUniqid(String uniqid) {
		this.mUniqid = uniqid;
		return this;
	}
}
