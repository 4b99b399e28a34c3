/*
 * Query criteria for weight log entries. A query can match on uniqid, the live flag or the last
 * update time, and can bound the entry date from below and from above. The string constants name
 * each criterion, and the setters return the filter so calls can be chained.
 */
package com.lannefen.commons.weight.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface WeightLogEntityFilter extends DAOFilter {
  String UNIQID = "uniqid";
  String LIVE = "live";
  String LASTUPDATE = "lastUpdate";
  String DATEGREATERTHEN = "dateGreaterThen";
  String DATELESSTHEN = "dateLessThen";

  String getUniqid();
  WeightLogEntityFilter setUniqid(String uniqid);
  Boolean getLive();
  WeightLogEntityFilter setLive(Boolean live);
  Date getLastUpdate();
  WeightLogEntityFilter setLastUpdate(Date lastupdate);
  Date getDateGreaterThen();
  WeightLogEntityFilter setDateGreaterThen(Date dategreaterthen);
  Date getDateLessThen();
  WeightLogEntityFilter setDateLessThen(Date datelessthen);
}
