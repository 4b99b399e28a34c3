/*
 * Holds the five current medication log criteria in mutable fields. They are set either all at
 * once through the full constructor or one at a time through setters that return this for
 * chaining. Getters hand back the stored values, and isEmpty reports whether any criterion is set.
 */
package com.lannefen.commons.medication.filter.impl;

import com.lannefen.commons.medication.filter.CurrentMedLogEntityFilter;

import java.util.Date;

public class CurrentMedLogEntityFilterImpl
	  implements CurrentMedLogEntityFilter
{
	private String		mUniqid;
	private Boolean		mLive;
	private Date		mLastUpdate;
	private Boolean		mEnd;
	private String		mRefMed;
	public CurrentMedLogEntityFilterImpl(){}
	/**
	 * Argument order is uniqid, live, lastUpdate, end, refMed; a null argument leaves that
	 * criterion unset.
	 */
	public CurrentMedLogEntityFilterImpl(
				String       uniqid      , 
				Boolean      live        , 
				Date	     lastupdate	 ,
				Boolean		 end		 ,
				String		 refmed)
	{
		mUniqid      =uniqid         ; 
		mLive        =live           ; 
		mLastUpdate  =lastupdate;
		mEnd		 =end;
		mRefMed		 =refmed;
	}
	@Override
	public boolean isEmpty()
	{
		// Every criterion must be null for the filter to count as empty, except end, which also
		// counts as unset when false. So setEnd(false) alone still yields true, while setEnd(true)
		// or setLive(false) yields false.
		return mUniqid == null
			&& mLive == null
			&& mLastUpdate == null
			&& ( mEnd == null || mEnd == false )
			&& mRefMed == null;
	}
	/**
	 * The uniqid filter value.
	 * @return The uniqid filter value.
	 */
	public String getUniqid()
	{
		return mUniqid;
	}
	public CurrentMedLogEntityFilter setUniqid( String uniqid )
	{
		mUniqid = uniqid;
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
	public CurrentMedLogEntityFilter setLive( Boolean live )
	{
		mLive = live;
		return this;
	}
	/**
	 * The lastUpdate filter value.
	 * @return The lastUpdate filter value.
	 */
	public Date getLastUpdate()
	{
		return mLastUpdate;
	}
	public CurrentMedLogEntityFilter setLastUpdate( Date lastupdate )
	{
		mLastUpdate = lastupdate;
		return this;
	}
	@Override
	public Boolean getEnd()
	{
		return mEnd;
	}

	@Override
	public CurrentMedLogEntityFilter setEnd(Boolean end)
	{
		mEnd=end;
		return this;
	}
	@Override
	public String getRefMed()
	{
		return mRefMed;
	}
	@Override
	public CurrentMedLogEntityFilter setRefMed(String refmed)
	{
		mRefMed=refmed;
		return this;
	}

}
