/*
 * Parcelable contract for a nausea record holding a date, level, note and uniqid, with setters
 * that return the entity for chaining.
 */
package com.lannefen.commons.nausea.entity;

import android.os.Parcelable;

import java.util.Date;

public interface NauseaEntity extends Parcelable {

	/**
	 * Field names reused as JSON keys by the implementing class's annotations.
	 */
	public static final String DATE    = "date";	 //$NON-NLS-1$
	public static final String LEVEL   = "level"; //$NON-NLS-1$
	public static final String NOTE    = "note"; //$NON-NLS-1$
	public static final String UNIQID  = "uniqid"; //$NON-NLS-1$

	public Date getDate();
	public NauseaEntity setDate(Date value);

	public Integer getLevel();
	public NauseaEntity setLevel(Integer value);

	public String getNote();
	public NauseaEntity setNote(String value);

	public String getUniqid();
	public NauseaEntity setUniqid(String value);
}
