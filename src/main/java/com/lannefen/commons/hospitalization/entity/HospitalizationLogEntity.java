/*
 * Declares a hospitalization log entry, a Parcelable LogEntity that adds start, end, ICU and note
 * values with chainable setters. Its name constants match the column names selected in
 * initializeSelect.
 */
package com.lannefen.commons.hospitalization.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface HospitalizationLogEntity extends Parcelable, LogEntity {

	public static final String START = "start";

	public static final String END = "end";

	public static final String ICU = "icu";

	public static final String NOTE = "note";

	Date getStart();

	HospitalizationLogEntity setStart(Date start);

	Date getEnd();

	HospitalizationLogEntity setEnd(Date end);

	Integer getIcu();

	HospitalizationLogEntity setIcu(Integer icu);

	String getNote();

	HospitalizationLogEntity setNote(String note);

}
