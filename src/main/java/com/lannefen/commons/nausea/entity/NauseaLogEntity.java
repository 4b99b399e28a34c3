/*
 * Log form of a nausea record: date, level and note added to what LogEntity already declares.
 */
package com.lannefen.commons.nausea.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface NauseaLogEntity extends Parcelable, LogEntity {

	/**
	 * Same names as in NauseaEntity; the SQLite retrieve class also uses them as column names.
	 */
	public static final String DATE    = "date";	 //$NON-NLS-1$
	public static final String LEVEL   = "level"; //$NON-NLS-1$
	public static final String NOTE    = "note"; //$NON-NLS-1$

	public Date getDate();
	public NauseaLogEntity setDate(Date value);

	public Integer getLevel();
	public NauseaLogEntity setLevel(Integer value);

	public String getNote();
	public NauseaLogEntity setNote(String value);
}
