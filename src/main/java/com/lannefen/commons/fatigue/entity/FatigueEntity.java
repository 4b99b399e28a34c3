/*
 * Declares a parcelable fatigue record with an id, a date, an integer level and a note. Each
 * setter returns the entity so calls can be chained, and the constants name the matching JSON
 * keys.
 */
package com.lannefen.commons.fatigue.entity;

import android.os.Parcelable;

import java.util.Date;

public interface FatigueEntity extends Parcelable {
	
	public static final String UNIQID = "uniqid";
	public static final String DATE = "date";
	public static final String LEVEL = "level";
	public static final String NOTE = "note";

	public String getUniqid();

	public FatigueEntity setUniqid(String uniqid);

	public Date getDate();

	public FatigueEntity setDate(Date date);

	public Integer getLevel();

	public FatigueEntity setLevel(Integer level);

	public String getNote();

	public FatigueEntity setNote(String note);

}
