/*
 * Declares a filter with three optional criteria, each read by a getter and set by a setter that
 * returns the filter, so calls chain.
 */
package com.lannefen.commons.user.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface UserInfoEntityFilter extends DAOFilter {

	/**
	 * Field-name strings for the three criteria.
	 */
	public final static String UNIQID     = "uniqid";
	public final static String LIVE       = "live";
	public final static String LASTUPDATE = "lastUpdate";

	public String  getUniqid();
	public UserInfoEntityFilter setUniqid(String uniqid); 

	public Boolean getLive();
	public UserInfoEntityFilter setLive(Boolean live);

	public Date    getLastUpdate();
	public UserInfoEntityFilter setLastUpdate(Date lastUpdate);

}
