/*
 * Holds a status snapshot of three integer log counts and five double values, with no id or dates,
 * as a mutable bean. Android passes it through a Parcel, and the @JSONElement annotations on each
 * accessor map it to JSON. The Parcel constructor reads the eight fields in the order
 * writeToParcel writes them, and CREATOR returns the MyStatus interface type. Each setter returns
 * this for chaining, and no value is checked or computed.
 */
package com.lannefen.commons.status.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.status.entity.MyStatus;

import org.daltelin.framework.serialization.JSONElement;

public class MyStatusImpl implements MyStatus {

    /**
     * All eight fields are boxed, start as null and may stay null, since no method validates them.
     */
    private Integer mLogsRashCount;
    private Integer mLogsGIStomachIssueCount;
    private Integer mLogsJointPainCount;
    private Double mFatigueLevel;
    private Double mMoodLevel;
    private Double mNauseaLevel;
    private Double mAverageWeight;
    private Double mMyqol;

    /**
     * Leaves every field null until the setters fill them.
     */
    public MyStatusImpl() {
    }

    /**
     * Assigns each argument unchanged. Three Integers are followed by five Doubles, so a swapped
     * pair of same-typed arguments compiles and silently misplaces values.
     */
    public MyStatusImpl(Integer logsRashCount, Integer logsGIStomachIssueCount, Integer logsJointPainCount, Double fatigueLevel, Double moodLevel, Double nauseaLevel, Double averageWeight, Double myqol) {
        this.mLogsRashCount = logsRashCount;
        this.mLogsGIStomachIssueCount = logsGIStomachIssueCount;
        this.mLogsJointPainCount = logsJointPainCount;
        this.mFatigueLevel = fatigueLevel;
        this.mMoodLevel = moodLevel;
        this.mNauseaLevel = nauseaLevel;
        this.mAverageWeight = averageWeight;
        this.mMyqol = myqol;
    }

    /**
     * The read order must match writeToParcel exactly. A mismatch shifts every later value and can
     * make the Integer or Double casts fail. Because readValue decodes the stored type tag, nulls
     * survive the round trip.
     */
    protected MyStatusImpl(Parcel in) {
        mLogsRashCount = (Integer) in.readValue(Integer.class.getClassLoader());
        mLogsGIStomachIssueCount = (Integer) in.readValue(Integer.class.getClassLoader());
        mLogsJointPainCount = (Integer) in.readValue(Integer.class.getClassLoader());
        mFatigueLevel = (Double) in.readValue(Double.class.getClassLoader());
        mMoodLevel = (Double) in.readValue(Double.class.getClassLoader());
        mNauseaLevel = (Double) in.readValue(Double.class.getClassLoader());
        mAverageWeight = (Double) in.readValue(Double.class.getClassLoader());
        mMyqol = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of these writes is the layout the Parcel constructor reads back. Changing
        // it here alone breaks unparcelling.
        dest.writeValue(mLogsRashCount);
        dest.writeValue(mLogsGIStomachIssueCount);
        dest.writeValue(mLogsJointPainCount);
        dest.writeValue(mFatigueLevel);
        dest.writeValue(mMoodLevel);
        dest.writeValue(mNauseaLevel);
        dest.writeValue(mAverageWeight);
        dest.writeValue(mMyqol);
    }

    /**
     * The field must be public, static and named CREATOR for Android to rebuild the object. Its
     * type parameter is the MyStatus interface.
     */
    public static final Parcelable.Creator<MyStatus> CREATOR = new Parcelable.Creator<MyStatus>() {
        @Override
        public MyStatus createFromParcel(Parcel in) {
            return new MyStatusImpl(in);
        }

        @Override
        public MyStatus[] newArray(int size) {
            // Returns an interface-typed array whose slots all start null.
            return new MyStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    @JSONElement(name = "logsRashCount", type = Integer.class)
    public Integer getLogsRashCount() {
        return mLogsRashCount;
    }

    @Override
    @JSONElement(name = "logsRashCount", type = Integer.class)
    public MyStatus setLogsRashCount(Integer mLogsRashCount) {
        this.mLogsRashCount = mLogsRashCount;
        return this;
    }

    @Override
    @JSONElement(name = "logsGIStomachIssueCount", type = Integer.class)
    public Integer getLogsGIStomachIssueCount() {
        return mLogsGIStomachIssueCount;
    }

    @Override
    @JSONElement(name = "logsGIStomachIssueCount", type = Integer.class)
    public MyStatus setLogsGIStomachIssueCount(Integer mLogsGIStomachIssueCount) {
        this.mLogsGIStomachIssueCount = mLogsGIStomachIssueCount;
        return this;
    }

    @Override
    @JSONElement(name = "logsJointPainCount", type = Integer.class)
    public Integer getLogsJointPainCount() {
        return mLogsJointPainCount;
    }

    @Override
    @JSONElement(name = "logsJointPainCount", type = Integer.class)
    public MyStatus setLogsJointPainCount(Integer mLogsJointPainCount) {
        this.mLogsJointPainCount = mLogsJointPainCount;
        return this;
    }

    @Override
    @JSONElement(name = "fatigueLevel", type = Double.class)
    public Double getFatigueLevel() {
        return mFatigueLevel;
    }

    @Override
    @JSONElement(name = "fatigueLevel", type = Double.class)
    public MyStatus setFatigueLevel(Double mFatigueLevel) {
        this.mFatigueLevel = mFatigueLevel;
        return this;
    }

    @Override
    @JSONElement(name = "moodLevel", type = Double.class)
    public Double getMoodLevel() {
        return mMoodLevel;
    }

    @Override
    @JSONElement(name = "moodLevel", type = Double.class)
    public MyStatus setMoodLevel(Double mMoodLevel) {
        this.mMoodLevel = mMoodLevel;
        return this;
    }

    @Override
    @JSONElement(name = "nauseaLevel", type = Double.class)
    public Double getNauseaLevel() {
        return mNauseaLevel;
    }

    @Override
    @JSONElement(name = "nauseaLevel", type = Double.class)
    public MyStatus setNauseaLevel(Double mNauseaLevel) {
        this.mNauseaLevel = mNauseaLevel;
        return this;
    }

    @Override
    @JSONElement(name = "averageWeight", type = Double.class)
    public Double getAverageWeight() {
        return mAverageWeight;
    }

    @Override
    @JSONElement(name = "averageWeight", type = Double.class)
    public MyStatus setAverageWeight(Double mAverageWeight) {
        this.mAverageWeight = mAverageWeight;
        return this;
    }

    @Override
    @JSONElement(name = "myqol", type = Double.class)
    public Double getMyqol() {
        return mMyqol;
    }

    @Override
    @JSONElement(name = "myqol", type = Double.class)
    public MyStatus setMyqol(Double mMyqol) {
        this.mMyqol = mMyqol;
        return this;
    }
}
