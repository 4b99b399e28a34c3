/*
 * Log entry for a stomach issue. LogEntityImpl holds the log type, creation time, id, live flag
 * and last update, and this class adds the date, note, value and other value. JSON mapping uses
 * JSONElement on each accessor pair, with the date as a timestamp. Parcel writing and reading
 * chain to the base class first, then handle the four own fields in one fixed order.
 */
package com.lannefen.commons.gistomachissue.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class GIStomachIssueLogEntityImpl extends LogEntityImpl implements GIStomachIssueLogEntity {

    private Date mDate;

    private String mNote;

    private String mValue;

    private String mOtherValue;

    /**
     * Constructor
     */
    public GIStomachIssueLogEntityImpl() {
    }

    /**
     * Constructor
     */
    public GIStomachIssueLogEntityImpl(Date date, String note, String value, String othervalue, final LogType logType, final Date created, final String uniqid, final Boolean live, final Date lastUpdate) {
        // The base class takes the log fields; the four stomach issue fields are then set
        // directly.
        super(logType, created, uniqid, live, lastUpdate);
        mDate = date;
        mNote = note;
        mValue = value;
        mOtherValue = othervalue;
    }


    /**
     * Same key names and timestamp format as the plain entity, so both types produce matching JSON
     * for these four fields.
     */
    @JSONElement(name = GIStomachIssueLogEntity.DATE, dateType = DateType.TIMESTAMP, type = Date.class)
    public Date getDate() {
        return mDate;
    }

    @JSONElement(name = GIStomachIssueLogEntity.DATE, dateType = DateType.TIMESTAMP, type = Date.class)
    public GIStomachIssueLogEntity setDate(final Date date) {
        this.mDate = date;
        return this;
    }

    @JSONElement(name = GIStomachIssueLogEntity.NOTE, type = String.class)
    public String getNote() {
        return mNote;
    }

    @JSONElement(name = GIStomachIssueLogEntity.NOTE, type = String.class)
    public GIStomachIssueLogEntity setNote(final String note) {
        this.mNote = note;
        return this;
    }

    @JSONElement(name = GIStomachIssueLogEntity.VALUE, type = String.class)
    public String getValue() {
        return mValue;
    }

    @JSONElement(name = GIStomachIssueLogEntity.VALUE, type = String.class)
    public GIStomachIssueLogEntity setValue(final String value) {
        this.mValue = value;
        return this;
    }

    @JSONElement(name = GIStomachIssueLogEntity.OTHERVALUE, type = String.class)
    public String getOtherValue() {
        return mOtherValue;
    }

    @JSONElement(name = GIStomachIssueLogEntity.OTHERVALUE, type = String.class)
    public GIStomachIssueLogEntity setOtherValue(final String othervalue) {
        this.mOtherValue = othervalue;
        return this;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Base fields go first so that the Parcel constructor, which calls super(in) before its
        // own reads, finds them at the same positions.
        super.writeToParcel(dest, flags);
        dest.writeValue(mDate);
        dest.writeValue(mNote);
        dest.writeValue(mValue);
        dest.writeValue(mOtherValue);
    }

    protected GIStomachIssueLogEntityImpl(final Parcel in) {
        super(in);
        // Reads the four own fields in the order writeToParcel wrote them; a mismatch would give
        // wrong values or a ClassCastException.
        mDate = (Date) in.readValue(Date.class.getClassLoader());
        mNote = (String) in.readValue(String.class.getClassLoader());
        mValue = (String) in.readValue(String.class.getClassLoader());
        mOtherValue = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors in the parcel.
        return 0;
    }

    /**
     * Static creator Android uses to rebuild entries from a parcel; it is typed to the interface,
     * so newArray returns interface arrays.
     */
    public static final Parcelable.Creator<GIStomachIssueLogEntity> CREATOR = new Parcelable.Creator<GIStomachIssueLogEntity>() {

        @Override
        public GIStomachIssueLogEntity createFromParcel(final Parcel in) {
            return new GIStomachIssueLogEntityImpl(in);
        }

        @Override
        public GIStomachIssueLogEntity[] newArray(final int size) {
            return new GIStomachIssueLogEntity[size];
        }
    };
}
