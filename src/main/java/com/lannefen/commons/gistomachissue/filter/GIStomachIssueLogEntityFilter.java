/*
 * Declares query criteria for stomach issue log entries: an id, a live flag, a last update time
 * and a date window given by lower and upper bounds, each with a chained setter.
 */
package com.lannefen.commons.gistomachissue.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface GIStomachIssueLogEntityFilter extends DAOFilter {

    String UNIQID = "uniqid";
    String LIVE = "live";
    String LASTUPDATE = "lastUpdate";
    /**
     * Keys match the property names of the accessors below.
     */
    String DATEGREATERTHEN = "dateGreaterThen";
    String DATELESSTHEN = "dateLessThen";

    String getUniqid();

    GIStomachIssueLogEntityFilter setUniqid(String uniqid);

    Boolean getLive();

    GIStomachIssueLogEntityFilter setLive(Boolean live);

    Date getLastUpdate();

    GIStomachIssueLogEntityFilter setLastUpdate(Date lastUpdate);

    Date getDateGreaterThen();

    GIStomachIssueLogEntityFilter setDateGreaterThen(Date dateGreaterThen);

    Date getDateLessThen();

    GIStomachIssueLogEntityFilter setDateLessThen(Date dateLessThen);

}
