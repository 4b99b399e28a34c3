/*
 * Mutable implementation of NauseaEntity whose four fields travel through an Android Parcel and
 * map to JSON through JSONElement annotations on each getter and setter. Writing and reading the
 * Parcel go field by field in one shared order, and CREATOR lets Android rebuild instances from a
 * Parcel.
 */
package com.lannefen.commons.nausea.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.nausea.entity.NauseaEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class NauseaEntityImpl implements NauseaEntity {

	/**
	 * Android finds this static field by name when unparcelling; newArray hands back arrays typed
	 * as the interface.
	 */
	public static final Parcelable.Creator<NauseaEntity> CREATOR = new Parcelable.Creator<NauseaEntity>() {
		@Override
		public NauseaEntity createFromParcel(Parcel in) {
			return new NauseaEntityImpl(in);
		}

		@Override
		public NauseaEntity[] newArray(int size) {
			return new NauseaEntity[size];
		}
	};

	private Date mDate;
	private Integer mLevel;
	private String mNote;
	private String mUniqid;

	public NauseaEntityImpl() {
		super();
	}

	public NauseaEntityImpl(String pUniqid, Date pDate, Integer pLevel, String pNote) {
		super();
		mUniqid = pUniqid;
		mDate = pDate;
		mLevel = pLevel;
		mNote = pNote;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them: uniqid, date, level, note;
	 * changing one order without the other mixes up fields. readValue restores nulls, so any field
	 * may come back null.
	 */
	protected NauseaEntityImpl(Parcel in) {
		mUniqid = (String) in.readValue(String.class.getClassLoader());
		mDate = (Date) in.readValue(Date.class.getClassLoader());
		mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
		mNote = (String) in.readValue(String.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue accepts null and tags each value with its type, so the Date goes through as
		// Serializable and the Integer keeps its boxed form.
		dest.writeValue(mUniqid);
		dest.writeValue(mDate);
		dest.writeValue(mLevel);
		dest.writeValue(mNote);
	}

	@Override
	public int describeContents() {
		// No file descriptors are held, so no content flags are reported.
		return 0;
	}

    @JSONElement(name = UNIQID, type = String.class)
	public String getUniqid() {
        return mUniqid;
	}

	@JSONElement(name = UNIQID, type = String.class)
	public NauseaEntity setUniqid(String pUniqid) {
		this.mUniqid = pUniqid;
		return this;
	}

    /**
     * The date is mapped to JSON as a timestamp under the key "date".
     */
    @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
	public Date getDate() {
        return this.mDate;
	}

	@JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
	public NauseaEntity setDate(Date pDate) {
		this.mDate = pDate;
		return this;
	}

    @JSONElement(name = LEVEL, type = Integer.class)
	public Integer getLevel() {
        return this.mLevel;
	}

	@JSONElement(name = LEVEL, type = Integer.class)
	public NauseaEntity setLevel(Integer pLevel) {
		this.mLevel = pLevel;
		return this;
	}

    @JSONElement(name = NOTE, type = String.class)
	public String getNote() {
        return this.mNote;
	}

	@JSONElement(name = NOTE, type = String.class)
	public NauseaEntity setNote(String pNote) {
		this.mNote = pNote;
		return this;
	}
}
