/*
 * Holds one mood record as a mutable bean: an id, a date, a level, a note, a mood string and an
 * other-mood string. It can move in two ways. The JSONElement annotations on each getter and
 * setter pair bind a property to a JSON key for the serialization framework. The Parcelable
 * methods let Android pass the record between components. Setters return the same instance so
 * calls can be chained. The JSON mapping depends on each getter/setter pair keeping the same key,
 * and the parcel layout depends on the read and write orders staying in step.
 */
package com.lannefen.commons.mood.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.mood.entity.MoodEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class MoodEntityImpl implements MoodEntity {

    private String mUniqid;
    private Date mDate;
    private Integer mLevel;
    private String mNote;
    /**
     * Kept as a plain String rather than the Mood enum, so any value is stored as given, including
     * names outside the enum.
     */
    private String mMood;
    private String mOtherMood;

    /**
     * Leaves every field null; fields are filled later through the chained setters.
     */
    public MoodEntityImpl() {
    }

    public MoodEntityImpl(String uniqid, Date date, Integer level, String note, String mood, String othermood) {
        super();
        this.mUniqid = uniqid;
        this.mDate = date;
        this.mLevel = level;
        this.mNote = note;
        this.mMood = mood;
        this.mOtherMood = othermood;
    }

    @Override
    @JSONElement(name = "uniqid", type = String.class)
    public String getUniqid() {
        return mUniqid;
    }

    @Override
    @JSONElement(name = "uniqid", type = String.class)
    public MoodEntity setUniqid(String uniqid) {
        this.mUniqid = uniqid;
        return this;
    }

    /**
     * The getter and setter both use DateType.TIMESTAMP, so the date is read and written in one
     * form.
     */
    @Override
    @JSONElement(name = "date", type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getDate() {
        return mDate;
    }

    @Override
    @JSONElement(name = "date", type = Date.class, dateType = DateType.TIMESTAMP)
    public MoodEntity setDate(Date date) {
        this.mDate = date;
        return this;
    }

    @Override
    @JSONElement(name = "level", type = Integer.class)
    public Integer getLevel() {
        return mLevel;
    }

    @Override
    @JSONElement(name = "level", type = Integer.class)
    public MoodEntity setLevel(Integer level) {
        this.mLevel = level;
        return this;
    }

    @Override
    @JSONElement(name = "note", type = String.class)
    public String getNote() {
        return mNote;
    }

    @Override
    @JSONElement(name = "note", type = String.class)
    public MoodEntity setNote(String note) {
        this.mNote = note;
        return this;
    }

    @Override
    @JSONElement(name = "mood", type = String.class)
    public String getMood() {
        return mMood;
    }

    @Override
    @JSONElement(name = "mood", type = String.class)
    public MoodEntity setMood(String mood) {
        this.mMood = mood;
        return this;
    }

    @Override
    @JSONElement(name = "otherMood", type = String.class)
    public String getOtherMood() {
        return mOtherMood;
    }

    @Override
    @JSONElement(name = "otherMood", type = String.class)
    public MoodEntity setOtherMood(String othermood) {
        this.mOtherMood = othermood;
        return this;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray types the array as the
     * MoodEntity interface, matching the creator's generic type.
     */
    public static final Parcelable.Creator<MoodEntity> CREATOR = new Parcelable.Creator<MoodEntity>() {
        @Override
        public MoodEntity createFromParcel(Parcel in) {
            return new MoodEntityImpl(in);
        }

        @Override
        public MoodEntity[] newArray(int size) {
            return new MoodEntity[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two lines would
     * put values into the wrong fields or fail the casts.
     */
    protected MoodEntityImpl(Parcel in) {
        this.mUniqid = (String) in.readValue(String.class.getClassLoader());
        this.mDate = (Date) in.readValue(Date.class.getClassLoader());
        this.mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNote = (String) in.readValue(String.class.getClassLoader());
        this.mMood = (String) in.readValue(String.class.getClassLoader());
        this.mOtherMood = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeValue records a type tag with each value, so null fields come back as null,
        // and the Date, being Serializable, goes through Java serialization.
        dest.writeValue(mUniqid);
        dest.writeValue(mDate);
        dest.writeValue(mLevel);
        dest.writeValue(mNote);
        dest.writeValue(mMood);
        dest.writeValue(mOtherMood);
    }

}
