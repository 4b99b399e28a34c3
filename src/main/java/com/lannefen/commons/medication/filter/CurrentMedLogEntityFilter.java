/*
 * Declares the filter contract for current medication log queries: five criteria, each read by a
 * getter and set by a setter returning a CurrentMedLogEntityFilter so calls can chain. The
 * constants hold the criteria names as strings.
 */
package com.lannefen.commons.medication.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface CurrentMedLogEntityFilter
	  extends DAOFilter
{
	public static final String UNIQID		="uniqid";
	public static final String LIVE			="live";
	public static final String LASTUPDATE	="lastUpdate";
	public static final String END			="end";
	public static final String REFMED		="refMed";
	
	String getUniqid();
	CurrentMedLogEntityFilter setUniqid(String value);
	
	Boolean getLive();
	CurrentMedLogEntityFilter setLive(Boolean value);
	
	Date getLastUpdate();
	CurrentMedLogEntityFilter setLastUpdate(Date value);
	
	Boolean getEnd();
	CurrentMedLogEntityFilter setEnd(Boolean value);
	
	String getRefMed();
	CurrentMedLogEntityFilter setRefMed(String value);
}
