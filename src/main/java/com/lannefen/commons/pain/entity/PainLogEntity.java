/*
 * Declares a parcelable pain log entry that adds date, level and note to LogEntity; chainable
 * setters return the entry, and the constants name the keys.
 */
package com.lannefen.commons.pain.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface PainLogEntity extends Parcelable, LogEntity {

  String DATE = "date";
  String LEVEL = "level";
  String NOTE = "note";

  Date getDate();
  PainLogEntity setDate(Date date);

  Integer getLevel();
  PainLogEntity setLevel(Integer level);

  String getNote();
  PainLogEntity setNote(String note);

}
