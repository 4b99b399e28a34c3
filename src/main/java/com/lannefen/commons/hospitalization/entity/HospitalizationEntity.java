/*
 * Declares a hospitalization record that is Parcelable, with uniqid, start, end, ICU and note
 * properties whose setters return the entity type so calls can be chained; the constants hold
 * those property names.
 */
package com.lannefen.commons.hospitalization.entity;

import android.os.Parcelable;

import java.util.Date;

public interface HospitalizationEntity extends Parcelable {

	public static final String UNIQID = "uniqid";

	public static final String START = "start";

	public static final String END = "end";

	public static final String ICU = "icu";

	public static final String NOTE = "note";

	String getUniqid();

	HospitalizationEntity setUniqid(String uniqid);

	Date getStart();

	HospitalizationEntity setStart(Date start);

	Date getEnd();

	HospitalizationEntity setEnd(Date end);

	Integer getIcu();

	HospitalizationEntity setIcu(Integer icu);

	String getNote();

	HospitalizationEntity setNote(String note);

}
