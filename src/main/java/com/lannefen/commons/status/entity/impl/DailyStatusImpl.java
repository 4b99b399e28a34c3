/*
 * Holds one day's status record as a mutable bean: an id, the day, three integer log counts, four
 * double values and a last-update time. Android components pass it through a Parcel, and the
 * @JSONElement annotations on its accessors map it to JSON. The Parcel constructor and
 * writeToParcel must visit the ten fields in the same order, and CREATOR links the two when an
 * instance is rebuilt. Setters return this so calls can be chained, and no method checks or
 * computes any value.
 */
package com.lannefen.commons.status.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.status.entity.DailyStatus;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class DailyStatusImpl implements DailyStatus {

    /**
     * Every field is boxed and starts as null. Nothing here rejects null, so callers of the
     * getters must handle a missing value.
     */
    private Integer mId;
    private Date mDay;
    private Integer mLogsRashNumber;
    private Integer mLogsGIStomachIssueNumber;
    private Integer mLogsJointPainNumber;
    private Double mFatigueAverage;
    private Double mMoodAverage;
    private Double mNauseaAverage;
    private Double mMyqol;
    /**
     * Separate from mDay: it has its own setter and a different DateType in its JSON mapping.
     */
    private Date mLastUpdate;

    /**
     * Leaves every field null; values are then filled through the chained setters.
     */
    public DailyStatusImpl() {
    }

    /**
     * Copies each argument as given. Adjacent parameters share types (three Integers, then four
     * Doubles), so swapped arguments still compile and land in the wrong fields.
     */
    public DailyStatusImpl(Integer id, Date day, Integer logsRashNumber, Integer logsGIStomachIssueNumber, Integer logsJointPainNumber, Double fatigueAverage, Double moodAverage, Double nauseaAverage, Double myqol, Date lastUpdate) {
        this.mId = id;
        this.mDay = day;
        this.mLogsRashNumber = logsRashNumber;
        this.mLogsGIStomachIssueNumber = logsGIStomachIssueNumber;
        this.mLogsJointPainNumber = logsJointPainNumber;
        this.mFatigueAverage = fatigueAverage;
        this.mMoodAverage = moodAverage;
        this.mNauseaAverage = nauseaAverage;
        this.mMyqol = myqol;
        this.mLastUpdate = lastUpdate;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readValue reads back the
     * type tag that writeValue stored, so a null field returns as null. Adding or moving a field
     * here without the same change in writeToParcel shifts every later value and can break the
     * casts.
     */
    protected DailyStatusImpl(Parcel in) {
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mDay = (Date) in.readValue(Date.class.getClassLoader());
        mLogsRashNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        mLogsGIStomachIssueNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        mLogsJointPainNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        mFatigueAverage = (Double) in.readValue(Double.class.getClassLoader());
        mMoodAverage = (Double) in.readValue(Double.class.getClassLoader());
        mNauseaAverage = (Double) in.readValue(Double.class.getClassLoader());
        mMyqol = (Double) in.readValue(Double.class.getClassLoader());
        mLastUpdate = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, which lets boxed nulls and Date objects
        // through. The sequence below is the layout the Parcel constructor expects.
        dest.writeValue(mId);
        dest.writeValue(mDay);
        dest.writeValue(mLogsRashNumber);
        dest.writeValue(mLogsGIStomachIssueNumber);
        dest.writeValue(mLogsJointPainNumber);
        dest.writeValue(mFatigueAverage);
        dest.writeValue(mMoodAverage);
        dest.writeValue(mNauseaAverage);
        dest.writeValue(mMyqol);
        dest.writeValue(mLastUpdate);
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels the class. It
     * is typed to the DailyStatus interface, so readers get the interface back.
     */
    public static final Parcelable.Creator<DailyStatus> CREATOR = new Parcelable.Creator<DailyStatus>() {
        @Override
        public DailyStatus createFromParcel(Parcel in) {
            return new DailyStatusImpl(in);
        }

        @Override
        public DailyStatus[] newArray(int size) {
            // Makes an array of the interface type with every slot null.
            return new DailyStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    @JSONElement(name = "id", type = Integer.class)
    public Integer getId() {
        return mId;
    }

    /**
     * Getter and setter carry the same name and type, tying the "id" key to this field for both
     * reading and writing JSON.
     */
    @Override
    @JSONElement(name = "id", type = Integer.class)
    public DailyStatus setId(Integer mId) {
        this.mId = mId;
        return this;
    }

    @Override
    @JSONElement(name = "day", type = Date.class, dateType = DateType.DATETIME)
    public Date getDay() {
        return mDay;
    }

    /**
     * day uses DateType.DATETIME while lastUpdate uses DateType.TIMESTAMP. Each getter and setter
     * pair should carry the same dateType.
     */
    @Override
    @JSONElement(name = "day", type = Date.class, dateType = DateType.DATETIME)
    public DailyStatus setDay(Date mDay) {
        this.mDay = mDay;
        return this;
    }

    @Override
    @JSONElement(name = "logsRashNumber", type = Integer.class)
    public Integer getLogsRashNumber() {
        return mLogsRashNumber;
    }

    @Override
    @JSONElement(name = "logsRashNumber", type = Integer.class)
    public DailyStatus setLogsRashNumber(Integer mLogsRashNumber) {
        this.mLogsRashNumber = mLogsRashNumber;
        return this;
    }

    @Override
    @JSONElement(name = "logsGIStomachIssueNumber", type = Integer.class)
    public Integer getLogsGIStomachIssueNumber() {
        return mLogsGIStomachIssueNumber;
    }

    @Override
    @JSONElement(name = "logsGIStomachIssueNumber", type = Integer.class)
    public DailyStatus setLogsGIStomachIssueNumber(Integer mLogsGIStomachIssueNumber) {
        this.mLogsGIStomachIssueNumber = mLogsGIStomachIssueNumber;
        return this;
    }

    @Override
    @JSONElement(name = "logsJointPainNumber", type = Integer.class)
    public Integer getLogsJointPainNumber() {
        return mLogsJointPainNumber;
    }

    @Override
    @JSONElement(name = "logsJointPainNumber", type = Integer.class)
    public DailyStatus setLogsJointPainNumber(Integer mLogsJointPainNumber) {
        this.mLogsJointPainNumber = mLogsJointPainNumber;
        return this;
    }

    @Override
    @JSONElement(name = "fatigueAverage", type = Double.class)
    public Double getFatigueAverage() {
        return mFatigueAverage;
    }

    @Override
    @JSONElement(name = "fatigueAverage", type = Double.class)
    public DailyStatus setFatigueAverage(Double mFatigueAverage) {
        this.mFatigueAverage = mFatigueAverage;
        return this;
    }

    @Override
    @JSONElement(name = "moodAverage", type = Double.class)
    public Double getMoodAverage() {
        return mMoodAverage;
    }

    @Override
    @JSONElement(name = "moodAverage", type = Double.class)
    public DailyStatus setMoodAverage(Double mMoodAverage) {
        this.mMoodAverage = mMoodAverage;
        return this;
    }

    @Override
    @JSONElement(name = "nauseaAverage", type = Double.class)
    public Double getNauseaAverage() {
        return mNauseaAverage;
    }

    @Override
    @JSONElement(name = "nauseaAverage", type = Double.class)
    public DailyStatus setNauseaAverage(Double mNauseaAverage) {
        this.mNauseaAverage = mNauseaAverage;
        return this;
    }

    @Override
    @JSONElement(name = "myqol", type = Double.class)
    public Double getMyqol() {
        return mMyqol;
    }

    @Override
    @JSONElement(name = "myqol", type = Double.class)
    public DailyStatus setMyqol(Double mMyqol) {
        this.mMyqol = mMyqol;
        return this;
    }

    @Override
    @JSONElement(name = "lastUpdate", type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getLastUpdate() {
        return mLastUpdate;
    }

    @Override
    @JSONElement(name = "lastUpdate", type = Date.class, dateType = DateType.TIMESTAMP)
    public DailyStatus setLastUpdate(Date mLastUpdate) {
        this.mLastUpdate = mLastUpdate;
        return this;
    }
}
