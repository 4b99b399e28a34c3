/*
 * Contract for a parcelable weight reading with an id, date, numeric value and note. Each setter
 * returns the entity, so calls can be chained.
 */
package com.lannefen.commons.weight.entity;

import android.os.Parcelable;

import java.util.Date;

public interface WeightEntity extends Parcelable {
  String UNIQID = "uniqid";
  String DATE = "date";
  String VALUE = "value";
  String NOTE = "note";

  String getUniqid();
  WeightEntity setUniqid(String uniqid);

  Date getDate();
  WeightEntity setDate(Date date);

  Double getValue();
  WeightEntity setValue(Double value);

  String getNote();
  WeightEntity setNote(String note);
}
