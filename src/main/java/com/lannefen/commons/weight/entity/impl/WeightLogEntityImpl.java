/*
 * Weight reading stored as a log entry. LogEntityImpl holds the log fields (type, created, uniqid,
 * live, lastupdate), and this class adds a date, a value and a note. Parcel data is layered: the
 * parent's fields come first, then date, value and note. Both writeToParcel and the Parcel
 * constructor must therefore call super first and keep the same field order.
 */
package com.lannefen.commons.weight.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.weight.entity.WeightLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class WeightLogEntityImpl extends LogEntityImpl implements WeightLogEntity {
  private Date mDate;
  private Double mValue;
  private String mNote;

  /**
   * Rebuilds instances through the Parcel constructor, so the parent's log fields are restored
   * along with this class's three fields.
   */
  public static final Parcelable.Creator<WeightLogEntity> CREATOR = new Parcelable.Creator<WeightLogEntity>() {
    public WeightLogEntity createFromParcel(Parcel in) {
      return new WeightLogEntityImpl(in);
    }

    public WeightLogEntity[] newArray(int size) {
      return new WeightLogEntity[size];
    }
  };

  public WeightLogEntityImpl() {
    super();
  }

  /**
   * Passes the log fields to the parent constructor; only date, value and note are kept in this
   * class.
   */
  public WeightLogEntityImpl(Date date, Double value, String note, LogType type, Date created, String uniqid, Boolean live, Date lastupdate) {
    super(type, created, uniqid, live, lastupdate);
    this.mDate = date;
    this.mValue = value;
    this.mNote = note;
  }

  /**
   * super(in) must run first so the parent consumes its share of the parcel. Reading these three
   * fields before it would misalign every value.
   */
  protected WeightLogEntityImpl(Parcel in) {
    super(in);
    this.mDate = (Date) in.readValue(Date.class.getClassLoader());
    this.mValue = (Double) in.readValue(Double.class.getClassLoader());
    this.mNote = (String) in.readValue(String.class.getClassLoader());
  }

  /**
   * Mirrors the Parcel constructor: parent data first, then date, value and note.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeValue(mDate);
    dest.writeValue(mValue);
    dest.writeValue(mNote);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public Date getDate() {
    return mDate;
  }

  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public WeightLogEntity setDate(Date date) {
    this.mDate = date;
    return this;
  }

  @JSONElement(name = VALUE, type = Double.class)
  public Double getValue() {
    return mValue;
  }

  @JSONElement(name = VALUE, type = Double.class)
  public WeightLogEntity setValue(Double value) {
    this.mValue = value;
    return this;
  }

  @JSONElement(name = NOTE, type = String.class)
  public String getNote() {
    return mNote;
  }

  @JSONElement(name = NOTE, type = String.class)
  public WeightLogEntity setNote(String note) {
    this.mNote = note;
    return this;
  }

}
