/*
 * Declares the query filter contract for doctor records: key-name constants, plus a getter and a
 * chainable setter each for a unique id, a live flag, a last-update date and an NPI-number flag.
 */
package com.lannefen.commons.doctor.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

/**
 * Filter interface for DoctorEntity
 */

public interface DoctorEntityFilter extends DAOFilter{

	/**
	 * Key names for each filterable field.
	 */
	static final String UNIQID = "uniqid"; 
	static final String LIVE = "live"; 
	static final String LASTUPDATE = "lastUpdate"; 
	static final String NPINUMBER = "npiNumber";
	
	public String getUniqid();

	public DoctorEntityFilter setUniqid(String uniqid);
	
	public Boolean getLive();

	public DoctorEntityFilter setLive(Boolean live);

	public Date getLastUpdate();

	public DoctorEntityFilter setLastUpdate(Date lastupdate);

	public Boolean getNpiNumber();

	public DoctorEntityFilter setNpiNumber(Boolean npinumber);
}
