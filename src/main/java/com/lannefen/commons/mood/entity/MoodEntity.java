/*
 * Describes one mood record that Android components can pass to each other as a Parcelable. Its
 * setters return the record so calls can be chained.
 */
package com.lannefen.commons.mood.entity;

import android.os.Parcelable;

import java.util.Date;

/**
 * refers to one mood record. 
 *
 */
public interface MoodEntity extends Parcelable {

	/**
	 * Property names as plain strings; the values shared with MoodLogEntity are the same.
	 */
	static final String UNIQID = "uniqid";
	static final String DATE = "date";
	static final String LEVEL = "level";
	static final String NOTE = "note";
	static final String MOOD = "mood";
	static final String OTHERMOOD = "otherMood";
	
	
	public String getUniqid();

	public MoodEntity setUniqid(String uniqid);

	public Date getDate();

	public MoodEntity setDate(Date date);

	public Integer getLevel();

	public MoodEntity setLevel(Integer level);

	public String getNote();

	public MoodEntity setNote(String note);
	
	public String getMood();

	public MoodEntity setMood(String mood);
	
	public String getOtherMood();

	public MoodEntity setOtherMood(String otherMood);

	
}
