/*
 * Log-entry counterpart of the stomach issue record: the same date, note, value and other value
 * with chained setters, combined with the LogEntity type and parcelable.
 */
package com.lannefen.commons.gistomachissue.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface GIStomachIssueLogEntity extends Parcelable, LogEntity {

    String DATE = "date";
    String NOTE = "note";
    String VALUE = "value";
    String OTHERVALUE = "otherValue";

    Date getDate();

    GIStomachIssueLogEntity setDate(Date date);

    String getNote();

    GIStomachIssueLogEntity setNote(String note);

    String getValue();

    GIStomachIssueLogEntity setValue(String value);

    String getOtherValue();

    GIStomachIssueLogEntity setOtherValue(String otherValue);

}
