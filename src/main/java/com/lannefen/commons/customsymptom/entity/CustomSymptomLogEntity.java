/*
 * Contract for a dated symptom log built on the core LogEntity contract, which supplies the
 * identity and log-type fields. This contract adds only date, level, note and a reference string.
 * Each setter returns the log so calls can be chained.
 */
package com.lannefen.commons.customsymptom.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface CustomSymptomLogEntity extends Parcelable, LogEntity {

	/**
	 * These are the same key values as in CustomSymptomEntityLog, so JSON from either log shape
	 * uses the same field names.
	 */
	public static final String DATE = "date";
	
	public static final String LEVEL = "level";
	
	public static final String NOTE = "note";
	
	public static final String REFCUSTOMSYMPTOM = "refCustomSymptom";

	public Date getDate();
	
	CustomSymptomLogEntity setDate(Date date);
	
	public Integer getLevel();
	
	CustomSymptomLogEntity setLevel(Integer level);
	
	public String getNote();
	
	CustomSymptomLogEntity setNote(String note);
	
	public String getRefCustomSymptom();
	
	CustomSymptomLogEntity setRefCustomSymptom(String refcustomsymptom);
	
}
