/*
 * Extends LogEntityImpl with a date, a level and a note to implement StressLogEntity. The
 * superclass handles the inherited log fields, both in the full constructor and in parceling. In
 * the parcel the superclass part goes first and this class's three fields follow. Getter and
 * setter pairs share JSONElement keys taken from the interface constants.
 */
package com.lannefen.commons.stress.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.stress.entity.StressLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 * This represent an history of the stress.
 *
 */
public class StressLogEntityImpl extends LogEntityImpl implements StressLogEntity {

    /*-- Properties --*/

    private Date mDate;

    private Integer mLevel;

    private String mNote;

    /*-- Constructors --*/
    public StressLogEntityImpl() {
    }

    public StressLogEntityImpl(Date date, Integer level, String note, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
        // Java requires the super call first. It takes the log type, creation date, id, live flag
        // and last update, while this class keeps only the stress values.
        super(logtype, created, uniqid, live, lastupdate);
        mDate = date;
        mLevel = level;
        mNote = note;
    }
    /*-- Accessors --*/

    /**
     * Get date.
     *
     * @return The date.
     */
    @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
    @Override
    public Date getDate() {
        return mDate;
    }

    /**
     * Set date.
     *
     * @param date New value of date.
     */
    @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
    @Override
    public StressLogEntity setDate(Date date) {
        mDate = date;
        return this;
    }

    /**
     * Get level.
     *
     * @return The level.
     */
    @JSONElement(name = LEVEL, type = Integer.class)
    @Override
    public Integer getLevel() {
        return mLevel;
    }

    /**
     * Set level.
     *
     * @param level New value of level.
     */
    @JSONElement(name = LEVEL, type = Integer.class)
    @Override
    public StressLogEntity setLevel(Integer level) {
        mLevel = level;
        return this;
    }

    /**
     * Get note.
     *
     * @return The note.
     */
    @JSONElement(name = NOTE, type = String.class)
    @Override
    public String getNote() {
        return mNote;
    }

    /**
     * Set note.
     *
     * @param note New value of note.
     */
    @JSONElement(name = NOTE, type = String.class)
    @Override
    public StressLogEntity setNote(String note) {
        mNote = note;
        return this;
    }



    /*-- Parcelable --*/

    protected StressLogEntityImpl(Parcel in) {
        // The superclass reads first, so the parcel cursor is past the inherited fields before
        // date, level and note are read; this order must mirror writeToParcel.
        super(in);
        mDate = (Date) in.readValue(Date.class.getClassLoader());
        mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        mNote = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the superclass fields first keeps the layout the Parcel constructor expects;
        // moving this call would shift every later read.
        super.writeToParcel(dest, flags);
        dest.writeValue(mDate);
        dest.writeValue(mLevel);
        dest.writeValue(mNote);
    }

    @Override
    public int describeContents() {
        // Returns zero, so no file descriptors are declared.
        return 0;
    }

    /**
     * Android finds the creator through this static field of the concrete class, so parcels of
     * this type are rebuilt by the Parcel constructor above.
     */
    public static final Parcelable.Creator<StressLogEntity> CREATOR = new Parcelable.Creator<StressLogEntity>() {

        @Override
        public StressLogEntity createFromParcel(Parcel in) {
            return new StressLogEntityImpl(in);
        }

        @Override
        public StressLogEntity[] newArray(int size) {
            return new StressLogEntity[size];
        }
    };
}
