/*
 * Declares a parcelable log record that adds a date, location and note to the log contract it
 * extends. Each setter returns the same entity so calls can be chained.
 */
package com.lannefen.commons.rash.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface RashLogEntity extends Parcelable,LogEntity  {

	public static final String DATE 			= "date";
	public static final String LOCATION 		= "location";
	public static final String NOTE 			= "note";
	
	public Date getDate();
	public RashLogEntity setDate(Date date);
	
	public String getLocation();
	public RashLogEntity setLocation(String location);
	
	public String getNote();
	public RashLogEntity setNote(String note);
	
}
