package com.lannefen.commons.medication.filter.impl;

import com.lannefen.commons.medication.filter.MedEntityFilter;

import java.util.Date;

/**
 * Mutable medication filter; all three fields start null and the setters return this for chaining.
 */
public class MedEntityFilterImpl
	extends Object
	implements MedEntityFilter
{
    private String		mUniqid;
	private Boolean		mLive;
	private Date		mLastUpdate;
	
	public MedEntityFilterImpl(){}
	public MedEntityFilterImpl(String   uniqid, Boolean  live, Date		lastupdate)
	{
	    mUniqid		 =uniqid;
		mLive        =live;
		mLastUpdate  =lastupdate;
	}
	
	@Override
	public boolean isEmpty()
	{
	    // Empty only when all three fields are null; a live value of false still counts as a
	    // constraint.
	    return mUniqid==null && mLive == null&& mLastUpdate == null;
	}
	/**
	 * The uniqid filter value.
	 * @return The uniqid filter value.
	 */
	public String getUniqid()
	{
	    return mUniqid;
	}
	
	public MedEntityFilter setUniqid( String uniqid )
	{
	    mUniqid=uniqid;
	    return this;
	}
	
	/**
	 * The live filter value.
	 * @return The live filter value.
	 */
	public Boolean getLive()
	{
	    return mLive;
	}
	
	/**
	 * The lastUpdate filter value.
	 * @return The lastUpdate filter value.
	 */
	public Date getLastUpdate()
	{
	    return mLastUpdate;
	}
	public MedEntityFilter setLive( Boolean value )
	{
	    this.mLive=value;
	    return this;
	}
	
	public MedEntityFilter setLastUpdate( Date value )
	{
	    this.mLastUpdate=value;
	    return this;
	}
}
