/*
 * Log-entry form of the weight reading: it adds a date, a value and a note to LogEntity. Its
 * setters return the entity, so calls can be chained.
 */
package com.lannefen.commons.weight.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface WeightLogEntity extends Parcelable, LogEntity {
  String DATE = "date";
  String VALUE = "value";
  String NOTE = "note";

  Date getDate();
  WeightLogEntity setDate(Date date);

  Double getValue();
  WeightLogEntity setValue(Double value);

  String getNote();
  WeightLogEntity setNote(String note);
}
