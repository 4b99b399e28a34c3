/*
 * Declares the query criteria for pain log entries: uniqid, live flag, last update and two dates.
 * Each has a chainable setter and a constant naming its key.
 */
package com.lannefen.commons.pain.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface PainLogEntityFilter extends DAOFilter {

  String UNIQID = "uniqid";
  String LIVE = "live";
  String LASTUPDATE = "lastUpdate";
  String DATE1 = "date1";
  String DATE2 = "date2";

  String getUniqid();
  PainLogEntityFilter setUniqid(String uniqid);

  Boolean getLive();
  PainLogEntityFilter setLive(Boolean live);

  Date getLastUpdate();
  PainLogEntityFilter setLastUpdate(Date lastUpdate);

  Date getDate1();
  PainLogEntityFilter setDate1(Date date1);

  Date getDate2();
  PainLogEntityFilter setDate2(Date date2);

}
