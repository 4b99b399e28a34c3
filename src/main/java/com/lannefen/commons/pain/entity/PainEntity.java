/*
 * Declares a parcelable pain record of date, level, note and uniqid; setters return the entity for
 * chaining, and the constants name the field keys.
 */
package com.lannefen.commons.pain.entity;

import android.os.Parcelable;

import java.util.Date;

public interface PainEntity extends Parcelable {

  String DATE = "date";
  String LEVEL = "level";
  String NOTE = "note";
  String UNIQID = "uniqid";

  Date getDate();
  PainEntity setDate(Date date);

  Integer getLevel();
  PainEntity setLevel(Integer level);

  String getNote();
  PainEntity setNote(String note);

  String getUniqid();
  PainEntity setUniqid(String uniqid);

}
