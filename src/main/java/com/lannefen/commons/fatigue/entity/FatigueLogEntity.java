/*
 * Declares the log form of a fatigue record, adding a date, an integer level and a note on top of
 * LogEntity. It has chained setters and JSON key constants for the three fields.
 */
package com.lannefen.commons.fatigue.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface FatigueLogEntity extends LogEntity, Parcelable {
	
	public static final String DATE = "date";
	public static final String LEVEL = "level";
	public static final String NOTE = "note";

	public Date getDate();

	public FatigueLogEntity setDate(Date date);

	public Integer getLevel();

	public FatigueLogEntity setLevel(Integer level);

	public String getNote();

	public FatigueLogEntity setNote(String note);

}
