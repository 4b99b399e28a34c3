/*
 * Declares the filter contract for medication queries with three criteria (uniqid, live and
 * lastUpdate), each with a getter and a chainable setter. The constants hold their names.
 */
package com.lannefen.commons.medication.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface MedEntityFilter
	extends DAOFilter
{
    public static final String UNIQID    ="uniqid";
	public static final String LIVE        ="live";
	public static final String LASTUPDATE="lastUpdate";
	
	String getUniqid();
	MedEntityFilter setUniqid(String value);
	
	Boolean getLive();
	MedEntityFilter setLive(Boolean value);
	
	Date getLastUpdate();
	MedEntityFilter setLastUpdate(Date value);
}
