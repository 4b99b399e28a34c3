/*
 * Declares optional criteria as a DAOFilter: an id, a live flag, a last-update date and the two
 * dates dateGreaterThen and dateLessThen. Each has a string key and a setter that returns the
 * filter for chaining.
 */
package com.lannefen.commons.stress.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

/**
 * This represent an history of the stress.
 *
 */
public interface StressLogEntityFilter extends DAOFilter {

    String UNIQID = "uniqid";

    String LIVE = "live";

    String LASTUPDATE = "lastUpdate";

    String DATEGREATERTHEN = "dateGreaterThen";

    String DATELESSTHEN = "dateLessThen";

    String getUniqid();

    StressLogEntityFilter setUniqid(String uniqid);

    Boolean getLive();

    StressLogEntityFilter setLive(Boolean live);

    Date getLastUpdate();

    StressLogEntityFilter setLastUpdate(Date lastupdate);

    Date getDateGreaterThen();

    StressLogEntityFilter setDateGreaterThen(Date dategreaterthen);

    Date getDateLessThen();

    StressLogEntityFilter setDateLessThen(Date datelessthen);
}
