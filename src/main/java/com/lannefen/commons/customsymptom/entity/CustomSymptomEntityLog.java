/*
 * Contract for one recorded occurrence of a custom symptom, with a date, an integer level, a note
 * and a reference string. Unlike CustomSymptomLogEntity it does not extend the core entity
 * contracts, so it declares its own uniqid accessors. It uses the same key names for the shared
 * fields, and each setter returns the log so calls can be chained.
 */
package com.lannefen.commons.customsymptom.entity;

import android.os.Parcelable;

import java.util.Date;

public interface CustomSymptomEntityLog extends Parcelable {

	/**
	 * The key names match CustomSymptomLogEntity's, so both log shapes use the same JSON names for
	 * date, level, note and reference.
	 */
	public static final String UNIQID = "uniqid";
	
	public static final String DATE = "date";
	
	public static final String LEVEL = "level";
	
	public static final String NOTE = "note";
	
	public static final String REFCUSTOMSYMPTOM = "refCustomSymptom";
	
	
	public String getUniqid();
	
	CustomSymptomEntityLog setUniqid(String uniqid);
	
	public Date getDate();
	
	CustomSymptomEntityLog setDate(Date date);
	
	public Integer getLevel();
	
	CustomSymptomEntityLog setLevel(Integer level);
	
	public String getNote();
	
	CustomSymptomEntityLog setNote(String note);
	
	public String getRefCustomSymptom();
	
	/**
	 * The returned object is the log itself, so a caller can chain calls such as
	 * setDate(d).setLevel(3).
	 */
	CustomSymptomEntityLog setRefCustomSymptom(String refcustomsymptom);
	
}
