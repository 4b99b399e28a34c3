/*
 * Declares a DAOFilter over daily status records with four optional criteria: an id, a lower and
 * an upper day bound, and a last-update date. Each setter returns the filter so calls can chain,
 * and the constants hold the matching property names.
 */
package com.lannefen.commons.status.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

public interface DailyStatusFilter extends DAOFilter {

    public static final String ID = "id";
    public static final String DAYGREATERTHEN = "dayGreaterThen";
    public static final String DAYLESSTHEN = "dayLessThen";
    public static final String LASTUPDATE = "lastUpdate";

    public java.lang.Integer getId();
    public DailyStatusFilter setId(java.lang.Integer p);

    public java.util.Date getDayGreaterThen();
    public DailyStatusFilter setDayGreaterThen(java.util.Date p);

    public java.util.Date getDayLessThen();
    public DailyStatusFilter setDayLessThen(java.util.Date p);

    public java.util.Date getLastUpdate();
    public DailyStatusFilter setLastUpdate(java.util.Date p);
  

}
