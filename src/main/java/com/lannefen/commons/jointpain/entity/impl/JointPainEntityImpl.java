/*
 * Holds one joint-pain record (id, date, level, note, location) as a mutable bean that can cross
 * Android process or component boundaries as a Parcelable and be mapped to JSON through the
 * @JSONElement annotations on its accessors. Parcels are rebuilt through CREATOR, which calls the
 * Parcel constructor; that constructor reads fields in exactly the order writeToParcel writes
 * them. Setters return this, so calls can be chained.
 */
package com.lannefen.commons.jointpain.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.jointpain.entity.JointPainEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 *
 * entity implementation
 *
 */
public class JointPainEntityImpl implements JointPainEntity {
	/**
	 * Android finds this static field by name when unparcelling, so it must stay public, static
	 * and called CREATOR; it hands the Parcel straight to the protected constructor.
	 */
	public static final Parcelable.Creator<JointPainEntity> CREATOR = new Parcelable.Creator<JointPainEntity>() {
		@Override
		public JointPainEntity createFromParcel(Parcel source) {
			return new JointPainEntityImpl(source);
		}

		@Override
		public JointPainEntity[] newArray(int size) {
			return new JointPainEntity[size];
		}
	};

	/**
	 * the primary key for the table 
	 */
	private String mUniqid;

	/**
	 * moment of registration
	 */
	private Date mDate;

	/**
	 * rate of pain
	 */
	private Integer mLevel;
	
    /**
     * a note
     */
	private String mNote;
	
    /**
     * location of pain
     */
	private String mLocation;

	/**
	 * Leaves every field null, which writeValue and readValue carry through a Parcel without
	 * trouble.
	 */
	public JointPainEntityImpl() {
		
	}

	/**
	 * constructor
	 */
	public JointPainEntityImpl(String uniqid, Date date, Integer level, String note, String location) {
		mUniqid = uniqid;
		mDate = date;
		mLevel = level;
		mNote = note;
		mLocation = location;
	}

	/**
	 * constructor
	 */
	protected JointPainEntityImpl(Parcel in) {
		// These five reads must match writeToParcel one for one and in the same order; swapping
		// two would cast a value to the wrong type and throw ClassCastException.
		mUniqid = (String) in.readValue(String.class.getClassLoader());
		mDate = (Date) in.readValue(Date.class.getClassLoader());
		mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
		mNote = (String) in.readValue(String.class.getClassLoader());
		mLocation = (String) in.readValue(String.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue writes a type tag before each value, so nulls survive and Date, being
		// Serializable, goes through Java serialization.
		dest.writeValue(mUniqid);
		dest.writeValue(mDate);
		dest.writeValue(mLevel);
		dest.writeValue(mNote);
		dest.writeValue(mLocation);
	}

	/**
	 * Getter and setter both carry the UNIQID key, so a change to one annotation must be mirrored
	 * on the other.
	 */
	@Override
	@JSONElement(name = UNIQID, type = String.class)
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	@JSONElement(name = UNIQID, type = String.class)
	public JointPainEntity setUniqid(String uniqid) {
		mUniqid = uniqid;
		return this;
	}

	/**
	 * The TIMESTAMP date type applies to both directions of the 'date' field; a getter and setter
	 * with different settings would disagree on the format.
	 */
	@Override
	@JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
	public Date getDate() {
		return mDate;
	}

	@Override
	@JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
	public JointPainEntity setDate(Date date) {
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
	public JointPainEntity setLevel(Integer level) {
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
	public JointPainEntity setNote(String note) {
		mNote = note;
		return this;
	}

	@Override
	@JSONElement(name = LOCATION, type = String.class)
	public String getLocation() {
		return mLocation;
	}

	@Override
	@JSONElement(name = LOCATION, type = String.class)
	public JointPainEntity setLocation(String Location) {
		mLocation = Location;
		return this;
	}
}
