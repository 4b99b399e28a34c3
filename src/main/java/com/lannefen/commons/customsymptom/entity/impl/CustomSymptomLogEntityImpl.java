/*
 * Concrete custom symptom log: LogEntityImpl holds the log type, created time and identity fields,
 * and this class adds date, level, note and a reference string. Parcelling runs through the
 * superclass first and then through this class's four fields, in the same order for reading and
 * writing. JSON keys on the getters and setters expose these fields, and the date is marked as a
 * timestamp.
 */
package com.lannefen.commons.customsymptom.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CustomSymptomLogEntityImpl extends LogEntityImpl implements CustomSymptomLogEntity {

	public CustomSymptomLogEntityImpl() {
		super();
	}

	/**
	 * The symptom fields come first in the arguments; the last five are passed in order to
	 * LogEntityImpl, so take care when adding arguments that swapping two Dates or two Strings
	 * still compiles.
	 */
	public CustomSymptomLogEntityImpl(Date date, Integer level, String note, String refcustomsymptom, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
		super(logtype, created, uniqid, live, lastupdate);
		this.mDate = date;
		this.mLevel = level;
		this.mNote = note;
		this.mRefCustomSymptom = refcustomsymptom;
	}
	
	protected CustomSymptomLogEntityImpl(Parcel in) {
		// The superclass reads its log-type and identity fields before this class reads its own,
		// matching the write order in writeToParcel.
		super(in);
		
		// Date comes back through the Serializable path of readValue and is cast back to Date.
		this.mDate = (Date)in.readValue(Date.class.getClassLoader());
		this.mLevel = (Integer)in.readValue(Integer.class.getClassLoader());
		this.mNote = (String)in.readValue(String.class.getClassLoader());
		this.mRefCustomSymptom = (String)in.readValue(String.class.getClassLoader());
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing super first keeps the layout date, level, note, reference after the inherited
        // block, which the Parcel constructor relies on.
        super.writeToParcel(dest, flags);
        
        dest.writeValue(mDate);
        dest.writeValue(mLevel);
        dest.writeValue(mNote);
        dest.writeValue(mRefCustomSymptom);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild the object from a parcel through the protected
     * constructor, and newArray gives an interface-typed array.
     */
    public static final Parcelable.Creator<CustomSymptomLogEntity> CREATOR = new Parcelable.Creator<CustomSymptomLogEntity>() {
        @Override
        public CustomSymptomLogEntity createFromParcel(Parcel in) {
            return new CustomSymptomLogEntityImpl(in);
        }

        @Override
        public CustomSymptomLogEntity[] newArray(int size) {
            return new CustomSymptomLogEntity[size];
        }
    };
	
	private Date mDate;
	
	/**
	 * The timestamp date type is set on both accessors, so the date is read and written in the
	 * same form.
	 */
	@JSONElement(dateType = DateType.TIMESTAMP, name = DATE, type = Date.class)
	public Date getDate() {
		return this.mDate;
	}
	
	@JSONElement(dateType = DateType.TIMESTAMP, name = DATE, type = Date.class)
	public CustomSymptomLogEntity setDate(Date date) {
		this.mDate = date;
		return this;
	}

	private Integer mLevel;
	
	@JSONElement(name = LEVEL, type = Integer.class)
	public Integer getLevel() {
		return this.mLevel;
	}
	
	@JSONElement(name = LEVEL, type = Integer.class)
	public CustomSymptomLogEntity setLevel(Integer level) {
		this.mLevel = level;
		return this;
	}
	
	private String mNote;
	
	@JSONElement(name = NOTE, type = String.class)
	public String getNote() {
		return this.mNote;
	}
	
	@JSONElement(name = NOTE, type = String.class)
	public CustomSymptomLogEntity setNote(String note) {
		this.mNote = note;
		return this;
	}
	
	private String mRefCustomSymptom;
	
	@JSONElement(name = REFCUSTOMSYMPTOM, type = String.class)
	public String getRefCustomSymptom() {
		return this.mRefCustomSymptom;
	}
	
	@JSONElement(name = REFCUSTOMSYMPTOM, type = String.class)
	public CustomSymptomLogEntity setRefCustomSymptom(String refcustomsymptom) {
		this.mRefCustomSymptom = refcustomsymptom;
		return this;
	}
}
