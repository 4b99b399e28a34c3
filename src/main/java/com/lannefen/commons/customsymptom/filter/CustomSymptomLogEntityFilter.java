/*
 * Filter contract for DAO queries on custom symptom logs, with the same identity criteria as the
 * symptom filter plus two date values. Its setters return the filter so criteria can be chained.
 */
package com.lannefen.commons.customsymptom.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface CustomSymptomLogEntityFilter extends DAOFilter {

	public static final String UNIQID = "uniqid";
	public static final String LIVE = "live";
	public static final String LASTUPDATE = "lastUpdate";
	
	/**
	 * date1 and date2 are two separate criteria with their own keys; this interface does not say
	 * how they relate to each other.
	 */
	public static final String DATE1 = "date1";
	public static final String DATE2 = "date2";
	
	public String getUniqid();
	CustomSymptomLogEntityFilter setUniqid(String uniqid);
	
	public Boolean getLive();
	CustomSymptomLogEntityFilter setLive(Boolean live);
	
	public Date getLastUpdate();
	CustomSymptomLogEntityFilter setLastUpdate(Date lastUpdate);
	
	public Date getDate1();
	CustomSymptomLogEntityFilter setDate1(Date date1);
	
	public Date getDate2();
	CustomSymptomLogEntityFilter setDate2(Date date2);
}
