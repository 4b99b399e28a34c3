/*
 * Describes the criteria for selecting mood log records: an id, a live flag, a last-update cutoff
 * and a date window. Each setter returns the filter so criteria can be chained, and the string
 * constants give each criterion a name.
 */
package com.lannefen.commons.mood.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface MoodLogEntityFilter extends DAOFilter {

    public static final String LASTUPDATE = "lastUpdate";
    /**
     * The constant values keep the same spelling as their getters, so lookups by name must use
     * them exactly as written.
     */
    public static final String DATEGREATERTHEN = "dateGreaterThen";
    public static final String LIVE = "live";
    public static final String DATELESSTHEN = "dateLessThen";
    public static final String UNIQID = "uniqid";

    public String getUniqid();

    public MoodLogEntityFilter setUniqid(String uniqid);

    public Boolean getLive();

    public MoodLogEntityFilter setLive(Boolean live);

    public Date getLastUpdate();

    public MoodLogEntityFilter setLastUpdate(Date lastupdate);

    public Date getDateGreaterThen();

    public MoodLogEntityFilter setDateGreaterThen(Date dategreaterthen);

    public Date getDateLessThen();

    public MoodLogEntityFilter setDateLessThen(Date datelessthen);

}
