/*
 * Declares a parcelable record of a date, location and note keyed by a unique id. The constants
 * give the field names, and each setter returns the entity so calls can be chained.
 */
package com.lannefen.commons.rash.entity;

import android.os.Parcelable;

import java.util.Date;

public interface RashEntity extends Parcelable {

	public static final String UNIQID 			= "uniqid";
	public static final String DATE 			= "date";
	public static final String LOCATION 		= "location";
	public static final String NOTE 			= "note";
	
	public String getUniqid();
	public RashEntity setUniqid(String uniqid);
	
	public Date getDate();
	public RashEntity setDate(Date date);
	
	public String getLocation();
	public RashEntity setLocation(String location);
	
	public String getNote();
	public RashEntity setNote(String note);
	
}
