/*
 * Declares the contract for one stress record: an id, a date, an integer level and a note, each
 * with a key constant and a setter that returns the entity for chaining.
 */
package com.lannefen.commons.stress.entity;

import android.os.Parcelable;

import java.util.Date;

/**
 * This represent a stress.
 *
 */
public interface StressEntity extends Parcelable {

    String UNIQID = "uniqid";

    String DATE = "date";

    String LEVEL = "level";

    String NOTE = "note";

    String getUniqid();

    StressEntity setUniqid(String uniqid);

    Date getDate();

    StressEntity setDate(Date date);

    Integer getLevel();

    StressEntity setLevel(Integer level);

    String getNote();

    StressEntity setNote(String note);
}
