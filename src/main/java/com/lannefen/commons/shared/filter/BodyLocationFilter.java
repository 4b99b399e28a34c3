/*
 * Declares a DAO filter that selects body locations by one uniqid value, with a chainable setter.
 */
package com.lannefen.commons.shared.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

public interface BodyLocationFilter extends DAOFilter {
	public static String UNIQID = "uniqid";
	
	public String getUniqid();

	public BodyLocationFilter setUniqid(String uniqid);
	
}
