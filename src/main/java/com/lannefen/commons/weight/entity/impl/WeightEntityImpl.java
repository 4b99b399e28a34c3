/*
 * Mutable holder for one weight reading that can be sent through an Android Parcel and mapped to
 * JSON through JSONElement annotations. writeToParcel writes uniqid, date, value and note in that
 * order with writeValue, and the Parcel constructor reads them back in the same order. Both must
 * change together or fields will be misread.
 */
package com.lannefen.commons.weight.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.weight.entity.WeightEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class WeightEntityImpl implements WeightEntity {
  private String mUniqid;
  private Date mDate;
  private Double mValue;
  private String mNote;

  /**
   * Creator the platform uses to rebuild instances from a Parcel. It works in terms of the
   * interface type, so arrays are WeightEntity[] rather than WeightEntityImpl[].
   */
  public static final Parcelable.Creator<WeightEntity> CREATOR = new Parcelable.Creator<WeightEntity>() {
    public WeightEntity createFromParcel(Parcel in) {
      return new WeightEntityImpl(in);
    }

    public WeightEntity[] newArray(int size) {
      return new WeightEntity[size];
    }
  };

  public WeightEntityImpl() {
    super();
  }

  public WeightEntityImpl(String uniqid, Date date, Double value, String note) {
    super();
    this.mUniqid = uniqid;
    this.mDate = date;
    this.mValue = value;
    this.mNote = note;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. writeValue and readValue carry
   * nulls, so any field may come back null.
   */
  protected WeightEntityImpl(Parcel in) {
    this.mUniqid = (String) in.readValue(String.class.getClassLoader());
    this.mDate = (Date) in.readValue(Date.class.getClassLoader());
    this.mValue = (Double) in.readValue(Double.class.getClassLoader());
    this.mNote = (String) in.readValue(String.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(mUniqid);
    dest.writeValue(mDate);
    dest.writeValue(mValue);
    dest.writeValue(mNote);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Each getter and setter pair carries the same JSON name, so the serializer reads and writes one
   * key per field. Getters return the stored object itself, not a copy.
   */
  @JSONElement(name = UNIQID, type = String.class)
  public String getUniqid() {
    return mUniqid;
  }

  @JSONElement(name = UNIQID, type = String.class)
  public WeightEntity setUniqid(String uniqid) {
    this.mUniqid = uniqid;
    return this;
  }

  /**
   * Marked DateType.TIMESTAMP, so the date key uses the framework's timestamp form rather than a
   * formatted string.
   */
  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public Date getDate() {
    return mDate;
  }

  @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
  public WeightEntity setDate(Date date) {
    this.mDate = date;
    return this;
  }

  @JSONElement(name = VALUE, type = Double.class)
  public Double getValue() {
    return mValue;
  }

  @JSONElement(name = VALUE, type = Double.class)
  public WeightEntity setValue(Double value) {
    this.mValue = value;
    return this;
  }

  @JSONElement(name = NOTE, type = String.class)
  public String getNote() {
    return mNote;
  }

  @JSONElement(name = NOTE, type = String.class)
  public WeightEntity setNote(String note) {
    this.mNote = note;
    return this;
  }
}
