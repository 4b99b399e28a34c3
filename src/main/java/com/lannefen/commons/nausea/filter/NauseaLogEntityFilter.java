/*
 * Declares a chainable filter over log rows with five optional criteria: an id, a live flag, a
 * last-update time, and a lower and an upper date bound. The string constants give each
 * criterion's property name.
 */
package com.lannefen.commons.nausea.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface NauseaLogEntityFilter extends DAOFilter{
	
	String UNIQID = "uniqid";
	String LIVE = "live";
	String LASTUPDATE = "lastUpdate";
	String DATEGREATERTHEN = "dateGreaterThen";
	String DATELESSTHEN = "dateLessThen";
	
	String getUniqid();
	
	NauseaLogEntityFilter setUniqid(String uniqid);

	Boolean getLive();
	
	NauseaLogEntityFilter setLive(Boolean live);

	Date getLastUpdate();
	
	NauseaLogEntityFilter setLastUpdate(Date lastupdate);

	Date getDateGreaterThen();
	
	NauseaLogEntityFilter setDateGreaterThen(Date dategreaterthen);

	Date getDateLessThen();
	
	NauseaLogEntityFilter setDateLessThen(Date datelessthen);
}
