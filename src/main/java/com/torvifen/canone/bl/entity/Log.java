/*
 * Describes one log entry: a string id, a Date time, a session id, a map of named values and a
 * Navigation of steps; Push carries a list of these entries.
 */
package com.torvifen.canone.bl.entity;

import java.util.Date;
import java.util.Map;

public interface Log {

	public static final String ID = "Id";
	public static final String TIME = "Time";
	public static final String IDSESSION = "IdSession";
	public static final String VALUES = "Values";
	public static final String NAVIGATION = "Navigation";

	public String getId();
	public void setId(String id);
	public Date getTime();
	public void setTime(Date time);
	public String getIdSession();
	public void setIdSession(String idsession);
	/**
	 * Values are typed Object, so callers must check the runtime type of each entry.
	 */
	public Map<String, Object> getValues();
	public void setValues(Map<String, Object> values);
	public Navigation getNavigation();
	public void setNavigation(Navigation navigation);
}
