/*
 * Declares a parcelable record of one stomach issue with an id, date, note, value and other value;
 * each setter returns the entity so calls can be chained.
 */
package com.lannefen.commons.gistomachissue.entity;

import android.os.Parcelable;

import java.util.Date;

public interface GIStomachIssueEntity extends Parcelable {

    /**
     * Key names that the implementation's JSON annotations use as field names.
     */
    String UNIQID = "uniqid";
    String DATE = "date";
    String NOTE = "note";
    String VALUE = "value";
    String OTHERVALUE = "otherValue";


    String getUniqid();

    GIStomachIssueEntity setUniqid(String uniqid);

    Date getDate();

    GIStomachIssueEntity setDate(Date date);

    String getNote();

    GIStomachIssueEntity setNote(String note);

    String getValue();

    GIStomachIssueEntity setValue(String value);

    String getOtherValue();

    GIStomachIssueEntity setOtherValue(String otherValue);
}
