/*
 * Holds one pain record in four mutable fields and carries it over two channels. Android parcels
 * go through writeToParcel and the CREATOR, which calls the Parcel constructor. JSON goes through
 * the JSONElement annotations on each getter and setter pair. Setters return this so calls can be
 * chained, and any field may stay null because no constructor or setter checks its argument.
 */
package com.lannefen.commons.pain.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.pain.entity.PainEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class PainEntityImpl implements PainEntity {

  private String mUniqid;
  private Date mDate;
  private Integer mLevel;
  private String mNote;

  public PainEntityImpl() {}

  public PainEntityImpl(String uniqid, Date date, Integer level, String note) {
    mUniqid = uniqid;
    mDate = date;
    mLevel = level;
    mNote = note;
  }

  /**
   * Reads the four values in the order writeToParcel wrote them: uniqid, date, level, note.
   * readValue gives back null where null was written, so an unset field survives the trip.
   * Reordering either method casts a value to the wrong type, for example the date read as a
   * String.
   */
  protected PainEntityImpl(Parcel in) {
    mUniqid = (String) in.readValue(String.class.getClassLoader());
    mDate = (Date) in.readValue(Date.class.getClassLoader());
    mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
    mNote = (String) in.readValue(String.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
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
   * Android looks up this public static CREATOR to rebuild the object from a parcel. Typing it to
   * PainEntity hands callers the interface rather than this class.
   */
  public static final Parcelable.Creator<PainEntity> CREATOR = new Parcelable.Creator<PainEntity>() {
    @Override
    public PainEntity createFromParcel(Parcel in) {
      return new PainEntityImpl(in);
    }

    @Override
    public PainEntity[] newArray(int size) {
      return new PainEntity[size];
    }
  };

  @Override
  @JSONElement(name = UNIQID, type = String.class)
  public String getUniqid() {
    return mUniqid;
  }

  @Override
  @JSONElement(name = UNIQID, type = String.class)
  public PainEntity setUniqid(String uniqid) {
    mUniqid = uniqid;
    return this;
  }

  /**
   * The getter and setter carry identical annotations, so both agree on the date key and the
   * timestamp date type.
   */
  @Override
  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public Date getDate() {
    return mDate;
  }

  @Override
  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public PainEntity setDate(Date date) {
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
  public PainEntity setLevel(Integer level) {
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
  public PainEntity setNote(String note) {
    mNote = note;
    return this;
  }

}
