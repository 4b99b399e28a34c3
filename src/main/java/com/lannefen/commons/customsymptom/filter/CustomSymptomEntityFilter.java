/*
 * Filter contract for DAO queries on custom symptoms, selecting by uniqid, live flag and last
 * update time. Its setters return the filter so criteria can be chained.
 */
package com.lannefen.commons.customsymptom.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface CustomSymptomEntityFilter extends DAOFilter {

	/**
	 * These are the key strings for the three criteria; the filter's users read them from here.
	 */
	public static final String UNIQID = "uniqid";
	public static final String LIVE = "live";
	public static final String LASTUPDATE = "lastUpdate";
	
	public String getUniqid();
	CustomSymptomEntityFilter setUniqid(String uniqid);
	
	public Boolean getLive();
	CustomSymptomEntityFilter setLive(Boolean live);
	
	public Date getLastUpdate();
	CustomSymptomEntityFilter setLastUpdate(Date lastUpdate);
}
