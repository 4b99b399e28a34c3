/*
 * Extends the shared log entity with a date, location and note, and carries the combined record
 * through parcels and JSON. The parent's state is written to and read from the parcel first,
 * followed by the three fields declared here. Both parcel methods must therefore keep that order.
 * CREATOR rebuilds instances through the protected parcel constructor.
 */
package com.lannefen.commons.rash.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.rash.entity.RashLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class RashLogEntityImpl extends LogEntityImpl implements RashLogEntity {
	
  private Date mDate;
  private String mLocation;
  private String mNote;

	public RashLogEntityImpl() {
		
	}

	/**
	 * Log entity constructor.<p>
	 */
	public RashLogEntityImpl(Date date, String location, String note, LogType logtype,
			Date created, String uniqid, Boolean live, Date lastupdate) {
		// The log type, creation date, id, live flag and last-update date go to the parent; only
		// date, location and note are kept in this class.
		super(logtype,created,uniqid,live,lastupdate);
		this.mDate = date;
		this.mLocation = location;
		this.mNote = note;
	}
	
	protected RashLogEntityImpl(Parcel in) {
		// super(in) must run first because the parent's fields sit at the front of the parcel,
		// ahead of date, location and note.
		super(in);
		this.mDate = (Date) in.readValue(Date.class.getClassLoader());
		this.mLocation = (String) in.readValue(String.class.getClassLoader());
		this.mNote = (String) in.readValue(String.class.getClassLoader());
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(mDate);
		dest.writeValue(mLocation);
		dest.writeValue(mNote);
	}

	public int describeContents() {
		return 0;
	}

  
  
	/**
	 * The date is mapped to JSON as a timestamp under the interface's date key, on both getter and
	 * setter.
	 */
	@JSONElement(name=RashLogEntity.DATE, type=Date.class, dateType=DateType.TIMESTAMP)
	public Date getDate() {
		return mDate;
	}

	@JSONElement(name=RashLogEntity.DATE, type=Date.class, dateType=DateType.TIMESTAMP)
	public RashLogEntity setDate(Date date) {
		this.mDate = date;
		return this;
	}

	@JSONElement(name=LOCATION, type=String.class)
  public String getLocation() {
    return mLocation;
  }

	@JSONElement(name=LOCATION, type=String.class)
  public RashLogEntity setLocation(String location) {
    this.mLocation = location;
    return this;
  }
  
	@JSONElement(name=NOTE, type=String.class)
	public String getNote() {
		return mNote;
	}

	@JSONElement(name=NOTE, type=String.class)
	public RashLogEntity setNote(String note) {
		this.mNote = note;
		return this;
	}
  
  public static final Parcelable.Creator<RashLogEntity> CREATOR = new Parcelable.Creator<RashLogEntity>() {
      public RashLogEntity createFromParcel(Parcel in) {
          return new RashLogEntityImpl(in);
      }
      public RashLogEntity[] newArray(int size) {
          return new RashLogEntity[size];
      }
  };
  
}
