/*
 * Self-contained custom symptom log that extends no base class, so it stores and parcels its own
 * uniqid along with date, level, note and the reference string. The Parcel constructor reads the
 * five fields in exactly the order writeToParcel writes them: uniqid, date, level, note,
 * reference. The getters and setters are annotated with JSON keys, and the date is marked as a
 * timestamp.
 */
package com.lannefen.commons.customsymptom.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.customsymptom.entity.CustomSymptomEntityLog;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CustomSymptomEntityLogImpl implements CustomSymptomEntityLog {

	public CustomSymptomEntityLogImpl() {
		super();
	}
	
	/**
	 * The arguments are stored as given; none is checked, so any of them may be null.
	 */
	public CustomSymptomEntityLogImpl(String uniqid, Date date, Integer level, String note, String refcustomsymptom) {
		super();
		this.mUniqid = uniqid;
		this.mDate = date;
		this.mLevel = level;
		this.mNote = note;
		this.mRefCustomSymptom = refcustomsymptom;
	}

	/**
	 * There is no super(in) call because no parent writes to the parcel, so reading starts
	 * directly at uniqid.
	 */
	protected CustomSymptomEntityLogImpl(Parcel in) {
		
		this.mUniqid = (String)in.readValue(String.class.getClassLoader());
		// Date is not a Parcelable, so writeValue stores it in its Serializable form and readValue
		// returns a Date that the cast recovers.
		this.mDate = (Date)in.readValue(Date.class.getClassLoader());
		// The level is read as a boxed Integer, so a null written by writeValue comes back as null
		// rather than 0.
		this.mLevel = (Integer)in.readValue(Integer.class.getClassLoader());
		this.mNote = (String)in.readValue(String.class.getClassLoader());
		this.mRefCustomSymptom = (String)in.readValue(String.class.getClassLoader());
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {

		// If fields are added or moved, this sequence and the Parcel constructor must change
		// together, or later fields will be read into the wrong members.
		dest.writeValue(this.mUniqid);
		dest.writeValue(this.mDate);
		dest.writeValue(this.mLevel);
		dest.writeValue(this.mNote);
		dest.writeValue(this.mRefCustomSymptom);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances from a parcel; newArray gives an array of the
     * interface type.
     */
    public static final Parcelable.Creator<CustomSymptomEntityLog> CREATOR = new Parcelable.Creator<CustomSymptomEntityLog>() {
        @Override
        public CustomSymptomEntityLog createFromParcel(Parcel in) {
            return new CustomSymptomEntityLogImpl(in);
        }

        @Override
        public CustomSymptomEntityLog[] newArray(int size) {
            return new CustomSymptomEntityLog[size];
        }
    };
	
	private String mUniqid;
	
	@JSONElement(name = UNIQID, type = String.class)
	public String getUniqid() {
		return this.mUniqid;
	}
	
	@JSONElement(name = UNIQID, type = String.class)
	public CustomSymptomEntityLog setUniqid(String uniqid) {
		this.mUniqid = uniqid;
		return this;
	}
	
	private Date mDate;
	
	/**
	 * With DateType.TIMESTAMP the framework handles this date as a timestamp value under the DATE
	 * key, on both read and write.
	 */
	@JSONElement(dateType = DateType.TIMESTAMP, name = DATE, type = Date.class)
	public Date getDate() {
		return this.mDate;
	}
	
	@JSONElement(dateType = DateType.TIMESTAMP, name = DATE, type = Date.class)
	public CustomSymptomEntityLog setDate(Date date) {
		this.mDate = date;
		return this;
	}
	
	private Integer mLevel;
	
	@JSONElement(name = LEVEL, type = Integer.class)
	public Integer getLevel() {
		return this.mLevel;
	}
	
	@JSONElement(name = LEVEL, type = Integer.class)
	public CustomSymptomEntityLog setLevel(Integer level) {
		this.mLevel = level;
		return this;
	}
	
	private String mNote;
	
	@JSONElement(name = NOTE, type = String.class)
	public String getNote() {
		return this.mNote;
	}
	
	@JSONElement(name = NOTE, type = String.class)
	public CustomSymptomEntityLog setNote(String note) {
		this.mNote = note;
		return this;
	}
	
	private String mRefCustomSymptom;
	
	@JSONElement(name = REFCUSTOMSYMPTOM, type = String.class)
	public String getRefCustomSymptom() {
		return this.mRefCustomSymptom;
	}
	
	@JSONElement(name = REFCUSTOMSYMPTOM, type = String.class)
	public CustomSymptomEntityLog setRefCustomSymptom(String refcustomsymptom) {
		// The reference is stored as an opaque string; nothing here checks that it matches an
		// existing symptom.
		this.mRefCustomSymptom = refcustomsymptom;
		return this;
	}
}
