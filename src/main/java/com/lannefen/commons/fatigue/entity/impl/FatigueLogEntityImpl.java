/*
 * Extends LogEntityImpl with a date, level and note, and adds them to both the parcel form and the
 * JSON form. The superclass writes and reads its part of a parcel first, and the three fields
 * follow it, so both sides must keep that order. Setters return this for chaining, typed as
 * FatigueLogEntity.
 */
package com.lannefen.commons.fatigue.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class FatigueLogEntityImpl extends LogEntityImpl implements FatigueLogEntity {

	private Date mDate;
	private Integer mLevel;
	private String mNote;

	public FatigueLogEntityImpl() {

		super();
	}

	public FatigueLogEntityImpl(Date date, Integer level, String note, final LogType logType, final Date created, final String uniqId, final Boolean live,
								  final Date lastUpdate
	) {

		// The fatigue fields come first in the argument list; the remaining log arguments pass
		// unchanged to the superclass constructor.
		super(logType, created, uniqId, live, lastUpdate);

		this.mDate = date;
		this.mLevel = level;
		this.mNote = note;
	}

	protected FatigueLogEntityImpl(Parcel in) {

		// The superclass must consume its own fields before these reads, mirroring writeToParcel
		// below. Otherwise the date read would land on superclass data.
		super(in);

		this.mDate = (Date) in.readValue(Date.class.getClassLoader());
		this.mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mNote = (String) in.readValue(String.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing the superclass fields first keeps the layout that the parcel constructor
		// expects.
		super.writeToParcel(dest,flags);

		dest.writeValue(mDate);
		dest.writeValue(mLevel);
		dest.writeValue(mNote);
	}

	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * Android reads this field from the concrete class to rebuild it, so it must construct
	 * FatigueLogEntityImpl and not the superclass.
	 */
	public static final Parcelable.Creator<FatigueLogEntity> CREATOR = new Parcelable.Creator<FatigueLogEntity>() {

		@Override
		public FatigueLogEntity createFromParcel(Parcel in) {

			return new FatigueLogEntityImpl(in);
		}

		@Override
		public FatigueLogEntity[] newArray(int size) {

			return new FatigueLogEntity[size];
		}
	};

	@Override
	@JSONElement(name = DATE, dateType = DateType.TIMESTAMP, type = Date.class)
	public Date getDate() {

		return mDate;
	}

	@Override
	@JSONElement(name = DATE, dateType = DateType.TIMESTAMP, type = Date.class)
	public FatigueLogEntity setDate(Date date) {

		this.mDate = date;
		return this;
	}

	@Override
	@JSONElement(name = LEVEL, type = Integer.class)
	public Integer getLevel() {

		return mLevel;
	}

	@Override
	@JSONElement(name = LEVEL, type = Integer.class)
	public FatigueLogEntity setLevel(Integer level) {

		this.mLevel = level;
		return this;
	}

	@Override
	@JSONElement(name = NOTE, type = String.class)
	public String getNote() {

		return mNote;
	}

	@Override
	@JSONElement(name = NOTE, type = String.class)
	public FatigueLogEntity setNote(String note) {

		this.mNote = note;
		return this;
	}
}
