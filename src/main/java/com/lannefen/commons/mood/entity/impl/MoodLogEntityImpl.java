/*
 * Combines the shared log fields that LogEntityImpl holds (log type, creation time, id, live flag,
 * last update) with a mood reading's date, level, note, mood and other-mood text. Getters and
 * setters carry the same JSONElement keys as the standalone mood bean, so both serialize the mood
 * properties alike. Setters return this for chaining. In the parcel the parent's fields come first
 * and this class's five fields follow, so the Parcel constructor and writeToParcel must keep the
 * same order as each other and as the parent's own pair.
 */
package com.lannefen.commons.mood.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.mood.entity.MoodLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class MoodLogEntityImpl extends LogEntityImpl implements MoodLogEntity {

    private Date mDate;
    private Integer mLevel;
    private String mNote;
    private String mMood;
    private String mOtherMood;

    public MoodLogEntityImpl() {
        super();
    }

    /**
     * The arguments after othermood go unchanged to the parent constructor; the first five fill
     * this class's fields.
     */
    public MoodLogEntityImpl(Date date, Integer level, String note, String mood, String othermood, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
        super(logtype, created, uniqid, live, lastupdate);
        this.mDate = date;
        this.mLevel = level;
        this.mNote = note;
        this.mMood = mood;
        this.mOtherMood = othermood;
    }

    @Override
    @JSONElement(name = "date", type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getDate() {
        return mDate;
    }

    @Override
    @JSONElement(name = "date", type = Date.class, dateType = DateType.TIMESTAMP)
    public MoodLogEntity setDate(Date date) {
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
    public MoodLogEntity setLevel(Integer level) {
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
    public MoodLogEntity setNote(String note) {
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
    public MoodLogEntity setMood(String mood) {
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
    public MoodLogEntity setOtherMood(String othermood) {
        this.mOtherMood = othermood;
        return this;
    }

    /**
     * Declared on the subclass so that unparceling builds a MoodLogEntityImpl rather than the
     * parent type.
     */
    public static final Parcelable.Creator<MoodLogEntity> CREATOR = new Parcelable.Creator<MoodLogEntity>() {
        @Override
        public MoodLogEntity createFromParcel(Parcel in) {
            return new MoodLogEntityImpl(in);
        }

        @Override
        public MoodLogEntity[] newArray(int size) {
            return new MoodLogEntity[size];
        }
    };

    protected MoodLogEntityImpl(Parcel in) {
        // The parent reads its fields from the parcel first; only then are this class's values
        // read, matching the write order below.
        super(in);
        this.mDate = (Date) in.readValue(Date.class.getClassLoader());
        this.mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNote = (String) in.readValue(String.class.getClassLoader());
        this.mMood = (String) in.readValue(String.class.getClassLoader());
        this.mOtherMood = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first, so the layout begins with the shared log fields that super(in)
        // reads back.
        super.writeToParcel(dest, flags);
        dest.writeValue(mDate);
        dest.writeValue(mLevel);
        dest.writeValue(mNote);
        dest.writeValue(mMood);
        dest.writeValue(mOtherMood);
    }

}
