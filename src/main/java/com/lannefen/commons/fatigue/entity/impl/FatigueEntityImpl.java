/*
 * Holds one fatigue record in four nullable fields and moves it two ways. One is through Android
 * Parcels, using writeToParcel and a CREATOR that rebuilds the record from the same field order.
 * The other is through the JSON serialization framework, which pairs each getter and setter by its
 * annotated key. Setters return this so values can be set in one chain.
 */
package com.lannefen.commons.fatigue.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.fatigue.entity.FatigueEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class FatigueEntityImpl  implements FatigueEntity {

	private String mUniqid;
	private Date mDate;
	private Integer mLevel;
	private String mNote;

	public FatigueEntityImpl() {
	}

	public FatigueEntityImpl(final String uniqid, final Date date, final Integer level, final String note) {
		mUniqid = uniqid;
		mDate = date;
		mLevel = level;
		mNote = note;
	}

	/**
	 * Reads fields in the order writeToParcel writes them: uniqid, date, level, note. Changing one
	 * order without the other shifts every value into the wrong field.
	 */
	protected FatigueEntityImpl(Parcel in) {
		mUniqid = (String) in.readValue(String.class.getClassLoader());
		mDate = (Date) in.readValue(Date.class.getClassLoader());
		mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
		mNote = (String) in.readValue(String.class.getClassLoader());
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// writeValue tags each value with its type, so null fields come back as null.
		dest.writeValue(mUniqid);
		dest.writeValue(mDate);
		dest.writeValue(mLevel);
		dest.writeValue(mNote);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this to recreate instances. It is typed to the interface, so the arrays it
	 * makes are FatigueEntity arrays.
	 */
	public static final Parcelable.Creator<FatigueEntity> CREATOR = new Parcelable.Creator<FatigueEntity>() {

		@Override
		public FatigueEntity createFromParcel(final Parcel in) {
			return new FatigueEntityImpl(in);
		}

		@Override
		public FatigueEntity[] newArray(int size) {
			return new FatigueEntity[size];
		}
	};

	@Override
	@JSONElement(name = UNIQID, type = String.class)
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	@JSONElement(name = UNIQID, type = String.class)
	public FatigueEntity setUniqid(String uniqid) {
		mUniqid = uniqid;
		return this;
	}

	@Override
	@JSONElement(name = DATE, dateType = DateType.TIMESTAMP, type = Date.class)
	public Date getDate() {
		return mDate;
	}

	@Override
	@JSONElement(name = DATE, dateType = DateType.TIMESTAMP, type = Date.class)
	public FatigueEntity setDate(final Date date) {
		mDate = date;
		return this;
	}

	@Override
	@JSONElement(name = LEVEL, type = Integer.class)
	public Integer getLevel() {
		return mLevel;
	}

	@Override
	@JSONElement(name = LEVEL, type = Integer.class)
	public FatigueEntity setLevel(final Integer level) {
		mLevel = level;
		return this;
	}

	@Override
	@JSONElement(name = NOTE, type = String.class)
	public String getNote() {
		return mNote;
	}

	@Override
	@JSONElement(name = NOTE, type = String.class)
	public FatigueEntity setNote(final String note) {
		mNote = note;
		return this;
	}

}
