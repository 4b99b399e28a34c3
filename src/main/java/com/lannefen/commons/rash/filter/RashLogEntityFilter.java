/*
 * Declares the query criteria for log records as an extension of the data-access filter type: a
 * unique id, a live flag, a last-update date and two date bounds. Constants name each criterion,
 * and setters return the filter so calls can be chained.
 */
package com.lannefen.commons.rash.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface RashLogEntityFilter extends DAOFilter {

	public static final String LIVE 					= "live";
	public static final String LASTUPDATE 		= "lastUpdate";
	public static final String UNIQID 				= "uniqid";
	
	public static final String DATELESSTHEN 	= "dateLessThen";
	public static final String DATEGREATERTHEN= "dateGreaterThen";

	public String getUniqid();
	public RashLogEntityFilter setUniqid(String uniqid);
	
	public Boolean getLive();
	public RashLogEntityFilter setLive(Boolean live);
	
	public Date getLastUpdate();
	public RashLogEntityFilter setLastUpdate(Date lastupdate);
	
	public Date getDateLessThen();
	public RashLogEntityFilter setDateLessThen(Date datelessthen);
	
	public Date getDateGreaterThen();
	public RashLogEntityFilter setDateGreaterThen(Date dategreaterthen);
	
}
