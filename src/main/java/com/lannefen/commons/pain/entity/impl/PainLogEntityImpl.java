/*
 * Extends the shared log entity with a pain date, level and note, and adds them to Android
 * parceling and JSONElement mapping. The base class takes the log type, created, uniqid, live flag
 * and last update. Parcel reading and writing each let the base handle its part first and then
 * append the three pain fields.
 */
package com.lannefen.commons.pain.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.pain.entity.PainLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class PainLogEntityImpl extends LogEntityImpl implements PainLogEntity {

  private Date mDate;
  private Integer mLevel;
  private String mNote;

  public PainLogEntityImpl() {}

  public PainLogEntityImpl(Date date, Integer level, String note, LogType logType, Date created, String uniqid, Boolean live, Date lastUpdate) {
    super(logType, created, uniqid, live, lastUpdate);
    mDate = date;
    mLevel = level;
    mNote = note;
  }

  /**
   * Calls super(in) before its own reads because writeToParcel writes the base fields first.
   * Reading date, level and then note keeps each value in its own field, and a null written by
   * writeValue comes back as null.
   */
  protected PainLogEntityImpl(Parcel in) {
    super(in);
    mDate = (Date) in.readValue(Date.class.getClassLoader());
    mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
    mNote = (String) in.readValue(String.class.getClassLoader());
  }

  /**
   * The base must write first to match the constructor's read order. Moving the three appends
   * above it would misalign every value on the receiving side.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeValue(mDate);
    dest.writeValue(mLevel);
    dest.writeValue(mNote);
  }

  /**
   * Zero means the parcel holds no file descriptors, and none of the three added fields is one.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static CREATOR to rebuild the full entry, base fields and pain fields,
   * from a parcel. It hands callers the PainLogEntity interface type.
   */
  public static final Parcelable.Creator<PainLogEntity> CREATOR = new Parcelable.Creator<PainLogEntity>() {
    @Override
    public PainLogEntity createFromParcel(Parcel in) {
      return new PainLogEntityImpl(in);
    }

    @Override
    public PainLogEntity[] newArray(int size) {
      return new PainLogEntity[size];
    }
  };

  @Override
  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public Date getDate() {
    return mDate;
  }

  @Override
  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public PainLogEntity setDate(Date date) {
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
  public PainLogEntity setLevel(Integer level) {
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
  public PainLogEntity setNote(String note) {
    mNote = note;
    return this;
  }

}
