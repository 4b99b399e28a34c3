/*
 * Log-form nausea entity that keeps date, level and note here and passes log type, created time,
 * uniqid, live flag and last update to LogEntityImpl. Parceling writes the superclass part first
 * and then these three, and reading mirrors that order; getters and setters carry JSONElement
 * annotations whose names match the SQLite column names.
 */
package com.lannefen.commons.nausea.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class NauseaLogEntityImpl extends LogEntityImpl implements NauseaLogEntity {

	public static final Parcelable.Creator<NauseaLogEntity> CREATOR = new Parcelable.Creator<NauseaLogEntity>() {
		@Override
		public NauseaLogEntity createFromParcel(Parcel in) {
			return new NauseaLogEntityImpl(in);
		}

		@Override
		public NauseaLogEntity[] newArray(int size) {
			return new NauseaLogEntity[size];
		}
	};

	private Date mDate;
	private Integer mLevel;
	private String mNote;

	public NauseaLogEntityImpl() {
		super();
	}

	/**
	 * Argument order matches the one SqliteNauseaLogEntityRetrieve.fetchObject passes; the last
	 * five go unchanged to LogEntityImpl.
	 */
	public NauseaLogEntityImpl(Date date, Integer level, String note, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
		super(logtype, created, uniqid, live, lastupdate);
		mDate = date;
		mLevel = level;
		mNote = note;
	}

	protected NauseaLogEntityImpl(Parcel in) {
		// The superclass part must be read first because writeToParcel writes it before date,
		// level and note.
		super(in);
		mDate = (Date) in.readValue(Date.class.getClassLoader());
		mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
		mNote = (String) in.readValue(String.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here, superclass part then date, level, note, is the order the Parcel constructor
		// reads back.
		super.writeToParcel(dest, flags);
		dest.writeValue(mDate);
		dest.writeValue(mLevel);
		dest.writeValue(mNote);
	}

	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * Uses the same key and timestamp form as NauseaEntityImpl, so both types write the date alike
     * in JSON.
     */
    @JSONElement(name = NauseaLogEntity.DATE, type = Date.class, dateType = DateType.TIMESTAMP)
	public Date getDate() {
        return mDate;
	}

	@JSONElement(name = NauseaLogEntity.DATE, type = Date.class, dateType = DateType.TIMESTAMP)
	public NauseaLogEntity setDate(Date pDate) {
		mDate = pDate;
		return this;
	}

    @JSONElement(name = NauseaLogEntity.LEVEL, type = Integer.class)
	public Integer getLevel() {
        return mLevel;
	}

	@JSONElement(name = NauseaLogEntity.LEVEL, type = Integer.class)
	public NauseaLogEntity setLevel(Integer pLevel) {
		mLevel = pLevel;
		return this;
	}

    @JSONElement(name = NauseaLogEntity.NOTE, type = String.class)
	public String getNote() {
        return mNote;
	}

	@JSONElement(name = NauseaLogEntity.NOTE, type = String.class)
	public NauseaLogEntity setNote(String pNote) {
		mNote = pNote;
		return this;
	}
}
