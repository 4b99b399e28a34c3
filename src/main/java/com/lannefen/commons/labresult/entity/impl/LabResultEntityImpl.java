/*
 * Holds one lab result as six nullable fields: an identifier, a date, a note and three Double
 * values, stored as given with no validation. Objects move between Android components through
 * writeToParcel and the protected Parcel constructor, which must read the fields in exactly the
 * order they were written, and CREATOR rebuilds them on the receiving side. Each setter returns
 * this so calls can be chained. Each getter and setter pair carries a JSONElement annotation
 * naming the same key constant from LabResultEntity.
 */
package com.lannefen.commons.labresult.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.labresult.entity.LabResultEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 * Class Entity implementation
 *
 */
public class LabResultEntityImpl implements LabResultEntity {

    /**
     * Every field may be null; the Double fields use the boxed type so an absent value stays
     * distinct from 0.0.
     */
    private String mUniqid;
    private Date mDate;
    private String mNote;
    private Double mB2a2;
    private Double mB3a2;
    private Double mBcrabl;

    /**
     * Empty constructor
     */
    public LabResultEntityImpl() {
        super();
    }

    /**
     * {@link Creator} used to create instances of objects parceled using {@link #writeToParcel(Parcel, int)}.
     * Note that an instance of a {@link Creator} is put in every instance of a {@link Parcelable}.
     *
     */
    public static final Creator<LabResultEntity> CREATOR = new Creator<LabResultEntity>() {

        @Override
        public LabResultEntity[] newArray(int size) {
            return new LabResultEntity[size];
        }

        @Override
        public LabResultEntity createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, so the read order there decides how
            // the parcel is decoded.
            return new LabResultEntityImpl(in);
        }

    };

    /**
     * Complete constructor
     */
    public LabResultEntityImpl(String uniqid, Date date, String note, Double b2a2, Double b3a2, Double bcrabl) {
        super();
        mUniqid = uniqid;
        mDate = date;
        mNote = note;
        mB2a2 = b2a2;
        mB3a2 = b3a2;
        mBcrabl = bcrabl;
    }

    /**
     * Reads the six values in the same order writeToParcel wrote them: uniqid, date, note, b2a2,
     * b3a2, bcrabl. Swapping two reads without swapping the matching writes would either throw
     * ClassCastException on the casts or silently exchange two Double values.
     */
    protected LabResultEntityImpl(Parcel in) {
            mUniqid = (String) in.readValue(String.class.getClassLoader());
            mDate = (Date) in.readValue(Date.class.getClassLoader());
            mNote = (String) in.readValue(String.class.getClassLoader());
            mB2a2 = (Double) in.readValue(Double.class.getClassLoader());
            mB3a2 = (Double) in.readValue(Double.class.getClassLoader());
            mBcrabl = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip and come
        // back as null from readValue.
        dest.writeValue(mUniqid);
        dest.writeValue(mDate);
        dest.writeValue(mNote);
        dest.writeValue(mB2a2);
        dest.writeValue(mB3a2);
        dest.writeValue(mBcrabl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @JSONElement(name=UNIQID, type=String.class)
    @Override
    public String getUniqid() {
        return mUniqid;
    }

    @JSONElement(name=UNIQID, type=String.class)
    @Override
    public LabResultEntity setUniqid(String uniqid) {
        mUniqid = uniqid;
        return this;
    }
    @JSONElement(name=DATE, type=Date.class, dateType = DateType.TIMESTAMP)
    @Override
    public Date getDate() {
        return mDate;
    }

    @JSONElement(name=DATE, type=Date.class, dateType = DateType.TIMESTAMP)
    @Override
    public LabResultEntity setDate(Date date) {
        mDate = date;
        return this;
    }
    @JSONElement(name=NOTE, type=String.class)
    @Override
    public String getNote() {
        return mNote;
    }

    @JSONElement(name=NOTE, type=String.class)
    @Override
    public LabResultEntity setNote(String note) {
        mNote = note;
        return this;
    }
    @JSONElement(name=B2A2, type=Double.class)
    @Override
    public Double getB2a2() {
        return mB2a2;
    }

    @JSONElement(name=B2A2, type=Double.class)
    @Override
    public LabResultEntity setB2a2(Double b2a2) {
        mB2a2 = b2a2;
        return this;
    }
    @JSONElement(name=B3A2, type=Double.class)
    @Override
    public Double getB3a2() {
        return mB3a2;
    }

    @JSONElement(name=B3A2, type=Double.class)
    @Override
    public LabResultEntity setB3a2(Double b3a2) {
        mB3a2 = b3a2;
        return this;
    }
    @JSONElement(name=BCRABL, type=Double.class)
    @Override
    public Double getBcrabl() {
        return mBcrabl;
    }

    @JSONElement(name=BCRABL, type=Double.class)
    @Override
    public LabResultEntity setBcrabl(Double bcrabl) {
        mBcrabl = bcrabl;
        return this;
    }
}
