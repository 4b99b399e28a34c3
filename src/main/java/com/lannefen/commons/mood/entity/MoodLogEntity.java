/*
 * Describes a mood record kept as a log entry, combining LogEntity with Parcelable. The SQLite
 * retriever selects and reads columns by the names held in these constants, and the setters return
 * the entity so calls can be chained.
 */
package com.lannefen.commons.mood.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface MoodLogEntity extends Parcelable, LogEntity {
	
	static final String DATE = "date";
	static final String LEVEL = "level";
	static final String NOTE = "note";
	static final String MOOD = "mood";
	static final String OTHERMOOD = "otherMood";
	
		
	public Date getDate();

	public MoodLogEntity setDate(Date date);

	public Integer getLevel();

	public MoodLogEntity setLevel(Integer level);

	public String getNote();

	public MoodLogEntity setNote(String note);
	
	public String getMood();

	public MoodLogEntity setMood(String mood);
	
	public String getOtherMood();

	public MoodLogEntity setOtherMood(String otherMood);
	
}
