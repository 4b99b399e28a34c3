/*
 * Holds one rash record in four plain fields and moves it through Android parcels and JSON.
 * writeToParcel writes uniqid, date, location and note in that order. The parcel constructor,
 * reached through CREATOR, reads them back in the same order. The JSON annotations bind each
 * getter and setter pair to the field-name constants of the interface.
 */
package com.lannefen.commons.rash.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.rash.entity.RashEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class RashEntityImpl implements RashEntity {
	
  private String mUniqid;
  private Date mDate;
  private String mLocation;
  private String mNote;

	public RashEntityImpl() {
		
	}

	public RashEntityImpl(String uniqid, Date date, String location, String note) {
		this.mUniqid = uniqid;
		this.mDate = date;
		this.mLocation = location;
		this.mNote = note;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. Swapping two reads would
	 * put, say, the location string into the note field, or make the Date cast fail.
	 */
	protected RashEntityImpl(Parcel in) {
		this.mUniqid = (String) in.readValue(String.class.getClassLoader());
		this.mDate = (Date) in.readValue(Date.class.getClassLoader());
		this.mLocation = (String) in.readValue(String.class.getClassLoader());
		this.mNote = (String) in.readValue(String.class.getClassLoader());
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(mUniqid);
		dest.writeValue(mDate);
		dest.writeValue(mLocation);
		dest.writeValue(mNote);
	}

	public int describeContents() {
		return 0;
	}

  @JSONElement(name=UNIQID, type=String.class)
  public String getUniqid() {
    return mUniqid;
  }

  @JSONElement(name=UNIQID, type=String.class)
  public RashEntity setUniqid(String uniqid) {
    this.mUniqid = uniqid;
    return this;
  }

	/**
	 * The date is mapped to JSON as a timestamp, not a formatted string, on both read and write.
	 */
	@JSONElement(name=DATE, type=Date.class, dateType=DateType.TIMESTAMP)
  public Date getDate() {
    return mDate;
  }

	@JSONElement(name=DATE, type=Date.class, dateType=DateType.TIMESTAMP)
  public RashEntity setDate(Date date) {
    this.mDate = date;
    return this;
  }

  @JSONElement(name=LOCATION, type=String.class)
	public String getLocation() {
		return mLocation;
	}

  @JSONElement(name=LOCATION, type=String.class)
	public RashEntity setLocation(String location) {
		this.mLocation = location;
		return this;
	}

	@JSONElement(name=NOTE, type=String.class)
	public String getNote() {
		return mNote;
	}

	@JSONElement(name=NOTE, type=String.class)
	public RashEntity setNote(String note) {
		this.mNote = note;
		return this;
	}
  
  /**
   * Lets the platform rebuild instances from a parcel through the protected constructor; newArray
   * returns an array typed to the interface.
   */
  public static final Parcelable.Creator<RashEntity> CREATOR = new Parcelable.Creator<RashEntity>() {
      public RashEntity createFromParcel(Parcel in) {
          return new RashEntityImpl(in);
      }
      public RashEntity[] newArray(int size) {
          return new RashEntity[size];
      }
  };
  
}
