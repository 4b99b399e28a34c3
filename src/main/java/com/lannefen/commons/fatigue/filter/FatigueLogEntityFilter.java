/*
 * Declares the criteria for selecting fatigue log entries through DAOFilter. The criteria are a
 * unique id, a live flag, a last update time and a date window given by two bounds. Each criterion
 * has a getter, a chained setter and a constant holding its key name.
 */
package com.lannefen.commons.fatigue.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface FatigueLogEntityFilter extends DAOFilter {
	public static final String UNIQID = "uniqid";
	public static final String LIVE = "live";
	public static final String LASTUPDATE = "lastUpdate";
	public static final String DATEGREATERTHEN = "dateGreaterThen";
	public static final String DATELESSTHEN = "dateLessThen";

	public String getUniqid();

	public FatigueLogEntityFilter setUniqid(final String uniqid);

	public Boolean getLive();

	public FatigueLogEntityFilter setLive(final Boolean live);

	public Date getLastUpdate();

	public FatigueLogEntityFilter setLastUpdate(final Date lastUpdate);

	public Date getDateGreaterThen();

	public FatigueLogEntityFilter setDateGreaterThen(final Date dateGreaterThen);

	public Date getDateLessThen();

	public FatigueLogEntityFilter setDateLessThen(final Date dateLessThen);
}
