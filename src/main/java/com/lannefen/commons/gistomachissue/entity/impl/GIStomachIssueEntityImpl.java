/*
 * Holds one stomach issue record in mutable fields and moves it through two channels. JSON goes
 * through the JSONElement annotations on each getter and setter pair. Android parcels go through
 * writeToParcel and the Parcel constructor, which is reached through CREATOR. Both channels cover
 * the same five fields, and setters return this for chaining.
 */
package com.lannefen.commons.gistomachissue.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.gistomachissue.entity.GIStomachIssueEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class GIStomachIssueEntityImpl implements GIStomachIssueEntity {

    private String mUniqid;

    private Date mDate;

    private String mNote;

    private String mValue;

    private String mOtherValue;

    /** Constructor */
    public GIStomachIssueEntityImpl() {
    }

    /** Constructor */
    public GIStomachIssueEntityImpl(String uniqid, Date date, String note, String value, String othervalue) {
        // Stores the references as given, the Date included, so later changes to that Date object
        // show through getDate.
        this.mUniqid = uniqid;
        this.mDate = date;
        this.mNote = note;
        this.mValue = value;
        this.mOtherValue = othervalue;
    }


    @JSONElement(name = GIStomachIssueEntity.UNIQID, type = String.class)
    public String getUniqid() {
        return mUniqid;
    }

    @JSONElement(name = GIStomachIssueEntity.UNIQID, type = String.class)
    public GIStomachIssueEntity setUniqid(final String uniqid) {
        this.mUniqid = uniqid;
        return this;
    }

    /**
     * The date is mapped as a timestamp in JSON; getter and setter carry identical annotations so
     * reading and writing use the same key and format.
     */
    @JSONElement(name = GIStomachIssueEntity.DATE, dateType = DateType.TIMESTAMP, type = Date.class)
    public Date getDate() {
        return mDate;
    }

    @JSONElement(name = GIStomachIssueEntity.DATE, dateType = DateType.TIMESTAMP, type = Date.class)
    public GIStomachIssueEntity setDate(final Date date) {
        this.mDate = date;
        return this;
    }

    @JSONElement(name = GIStomachIssueEntity.NOTE, type = String.class)
    public String getNote() {
        return mNote;
    }

    @JSONElement(name = GIStomachIssueEntity.NOTE, type = String.class)
    public GIStomachIssueEntity setNote(final String note) {
        this.mNote = note;
        return this;
    }

    @JSONElement(name = GIStomachIssueEntity.VALUE, type = String.class)
    public String getValue() {
        return mValue;
    }

    @JSONElement(name = GIStomachIssueEntity.VALUE, type = String.class)
    public GIStomachIssueEntity setValue(final String value) {
        this.mValue = value;
        return this;
    }

    @JSONElement(name = GIStomachIssueEntity.OTHERVALUE, type = String.class)
    public String getOtherValue() {
        return mOtherValue;
    }

    @JSONElement(name = GIStomachIssueEntity.OTHERVALUE, type = String.class)
    public GIStomachIssueEntity setOtherValue(final String othervalue) {
        this.mOtherValue = othervalue;
        return this;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip; the
        // order here must match the reads in the Parcel constructor exactly.
        dest.writeValue(mUniqid);
        dest.writeValue(mDate);
        dest.writeValue(mNote);
        dest.writeValue(mValue);
        dest.writeValue(mOtherValue);
    }

    protected GIStomachIssueEntityImpl(final Parcel in) {
        // Reads back in the same order as writeToParcel; adding a field means adding it at the
        // same position in both methods.
        mUniqid = (String) in.readValue(String.class.getClassLoader());
        mDate = (Date) in.readValue(Date.class.getClassLoader());
        mNote = (String) in.readValue(String.class.getClassLoader());
        mValue = (String) in.readValue(String.class.getClassLoader());
        mOtherValue = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel; it hands the parcel
     * to the protected constructor.
     */
    public static final Parcelable.Creator<GIStomachIssueEntity> CREATOR = new Parcelable.Creator<GIStomachIssueEntity>() {

        @Override
        public GIStomachIssueEntity createFromParcel(final Parcel in) {
            return new GIStomachIssueEntityImpl(in);
        }

        @Override
        public GIStomachIssueEntity[] newArray(final int size) {
            return new GIStomachIssueEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
