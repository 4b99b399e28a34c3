/*
 * Holds one logged lab-result entry: the same date, note and three Double values as the plain lab
 * result, plus the log fields (log type, creation date, identifier, live flag, last update) passed
 * to LogEntityImpl. Parceling is layered: super.writeToParcel and super(in) run first, then this
 * class appends or reads its own five values. The Parcel constructor and writeToParcel must
 * therefore keep the same order at both levels. Setters return this, typed as LabResultLogEntity,
 * for chaining, and each getter and setter pair is annotated with the matching key from
 * LabResultLogEntity.
 */
package com.lannefen.commons.labresult.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 * Class Entity implementation
 *
 */
public class LabResultLogEntityImpl extends LogEntityImpl implements LabResultLogEntity {

    /**
     * Only the lab-result values live here; uniqid and the other log fields are handed to the
     * superclass, so this class declares no identifier of its own.
     */
    private Date mDate;
    private String mNote;
    private Double mB2a2;
    private Double mB3a2;
    private Double mBcrabl;

    /**
     * Empty constructor
     */
    public LabResultLogEntityImpl() {
        super();
    }

    /**
     * {@link Creator} used to create instances of objects parceled using {@link #writeToParcel(Parcel, int)}.
     * Note that an instance of a {@link Creator} is put in every instance of a {@link Parcelable}.
     *
     */
    public static final Creator<LabResultLogEntity> CREATOR = new Creator<LabResultLogEntity>() {

        @Override
        public LabResultLogEntity[] newArray(int size) {
            return new LabResultLogEntity[size];
        }

        @Override
        public LabResultLogEntity createFromParcel(Parcel in) {
            return new LabResultLogEntityImpl(in);
        }

    };

    /**
     * Complete constructor
     */
    public LabResultLogEntityImpl(Date date, String note, Double b2a2, Double b3a2, Double bcrabl, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
        // The log arguments come last in the parameter list but are passed to the superclass
        // before the lab-result fields are assigned.
        super(logtype, created, uniqid, live, lastupdate);
        mDate = date;
        mNote = note;
        mB2a2 = b2a2;
        mB3a2 = b3a2;
        mBcrabl = bcrabl;
    }

    protected LabResultLogEntityImpl(Parcel in) {
        // Must stay the first read: the superclass consumes its part of the parcel before the five
        // values below, mirroring super.writeToParcel at the top of writeToParcel.
        super(in);
            mDate = (Date) in.readValue(Date.class.getClassLoader());
            mNote = (String) in.readValue(String.class.getClassLoader());
            mB2a2 = (Double) in.readValue(Double.class.getClassLoader());
            mB3a2 = (Double) in.readValue(Double.class.getClassLoader());
            mBcrabl = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before this class's own fields so the Parcel constructor, which calls super(in)
        // first, finds the superclass data at the front of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeValue(mDate);
        dest.writeValue(mNote);
        dest.writeValue(mB2a2);
        dest.writeValue(mB3a2);
        dest.writeValue(mBcrabl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JSONElement(name= DATE, type=Date.class, dateType = DateType.TIMESTAMP)
    @Override
    public Date getDate() {
        return mDate;
    }

    @JSONElement(name= DATE, type=Date.class, dateType = DateType.TIMESTAMP)
    @Override
    public LabResultLogEntity setDate(Date date) {
        mDate = date;
        return this;
    }
    @JSONElement(name= NOTE, type=String.class)
    @Override
    public String getNote() {
        return mNote;
    }

    @JSONElement(name= NOTE, type=String.class)
    @Override
    public LabResultLogEntity setNote(String note) {
        mNote = note;
        return this;
    }
    @JSONElement(name= B2A2, type=Double.class)
    @Override
    public Double getB2a2() {
        return mB2a2;
    }

    @JSONElement(name= B2A2, type=Double.class)
    @Override
    public LabResultLogEntity setB2a2(Double b2a2) {
        mB2a2 = b2a2;
        return this;
    }
    @JSONElement(name= B3A2, type=Double.class)
    @Override
    public Double getB3a2() {
        return mB3a2;
    }

    @JSONElement(name= B3A2, type=Double.class)
    @Override
    public LabResultLogEntity setB3a2(Double b3a2) {
        mB3a2 = b3a2;
        return this;
    }
    @JSONElement(name= BCRABL, type=Double.class)
    @Override
    public Double getBcrabl() {
        return mBcrabl;
    }

    @JSONElement(name= BCRABL, type=Double.class)
    @Override
    public LabResultLogEntity setBcrabl(Double bcrabl) {
        mBcrabl = bcrabl;
        return this;
    }
}
