/*
 * Holds the same date, level and note as StressEntity but no id of its own, combined with
 * LogEntity and Parcelable; its setters return StressLogEntity so calls can be chained.
 */
package com.lannefen.commons.stress.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

/**
 * This represent an history of the stress.
 *
 */
public interface StressLogEntity extends Parcelable, LogEntity {

    String DATE = "date";

    String LEVEL = "level";

    String NOTE = "note";

    Date getDate();

    StressLogEntity setDate(Date date);

    Integer getLevel();

    StressLogEntity setLevel(Integer level);

    String getNote();

    StressLogEntity setNote(String note);
}
