/*
 * Holds one stress record in four nullable fields and implements the StressEntity contract. Each
 * getter and setter pair carries the same JSONElement key, taken from the interface constants, so
 * reading and writing use one name per field. The Parcelable part writes the four fields in a
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.lannefen.commons.stress.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.stress.entity.StressEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 * This represent a stress.
 *
 */
public class StressEntityImpl implements StressEntity {

    /*-- Properties --*/

    private String mUniqid;

    private Date mDate;

    private Integer mLevel;

    private String mNote;

    /*-- Constructors --*/
    public StressEntityImpl() {
    }

    /**
     * Stores the arguments as given, without checks, so any of them may be null.
     */
    public StressEntityImpl(String uniqid, Date date, Integer level, String note) {
        mUniqid = uniqid;
        mDate = date;
        mLevel = level;
        mNote = note;
    }

    /*-- Accessors --*/

    /**
     * Get id.
     *
     * @return The id.
     */
    @JSONElement(name = UNIQID, type = String.class)
    @Override
    public String getUniqid() {
        return mUniqid;
    }

    /**
     * Set id.
     *
     * @param uniqid New value of id.
     */
    @JSONElement(name = UNIQID, type = String.class)
    @Override
    public StressEntity setUniqid(String uniqid) {
        mUniqid = uniqid;
        // Returning this lets setters be chained, e.g. new
        // StressEntityImpl().setUniqid(id).setLevel(3).
        return this;
    }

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
    public StressEntity setDate(Date date) {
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
    public StressEntity setLevel(Integer level) {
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
    public StressEntity setNote(String note) {
        mNote = note;
        return this;
    }



    /*-- Parcelable --*/

    protected StressEntityImpl(Parcel in) {
        // Reads in the exact order writeToParcel writes: uniqid, date, level, note. A new field
        // must go at the same position in both places, or later values land in the wrong fields.
        mUniqid = (String) in.readValue(String.class.getClassLoader());
        // writeValue stores a Date as a Serializable, and readValue returns it the same way; a
        // null written there comes back as null.
        mDate = (Date) in.readValue(Date.class.getClassLoader());
        mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        mNote = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive the round trip.
        dest.writeValue(mUniqid);
        dest.writeValue(mDate);
        dest.writeValue(mLevel);
        dest.writeValue(mNote);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel declares no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances. It is typed on the interface,
     * so createFromParcel and newArray hand back StressEntity.
     */
    public static final Parcelable.Creator<StressEntity> CREATOR = new Parcelable.Creator<StressEntity>() {

        @Override
        public StressEntity createFromParcel(Parcel in) {
            return new StressEntityImpl(in);
        }

        @Override
        public StressEntity[] newArray(int size) {
            return new StressEntity[size];
        }
    };
}
