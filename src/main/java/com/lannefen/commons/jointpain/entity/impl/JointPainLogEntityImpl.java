/*
 * Holds one joint-pain log record: the four pain fields live here, while the log metadata (log
 * type, creation time, id, live flag, last update) is held by LogEntityImpl. Parcelling is split
 * in two: the parent writes and reads its part first, then this class adds date, level, note and
 * location. Accessors carry @JSONElement keys for JSON mapping, and setters return this for
 * chaining.
 */
package com.lannefen.commons.jointpain.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

/**
 *
 * entity implementation
 *
 */
public class JointPainLogEntityImpl extends LogEntityImpl implements JointPainLogEntity {
    /**
     * Android looks this field up by name when unparcelling; it returns the subtype so callers get
     * JointPainLogEntity objects and arrays rather than the parent type.
     */
    public static final Parcelable.Creator<JointPainLogEntity> CREATOR =
            new Parcelable.Creator<JointPainLogEntity>() {
                @Override
                public JointPainLogEntity createFromParcel(Parcel source) {
                    return new JointPainLogEntityImpl(source);
                }

                @Override
                public JointPainLogEntity[] newArray(int size) {
                    return new JointPainLogEntity[size];
                }
            };

    /**
     * moment of registration
     */
    private Date mDate;

    /**
     * rate of pain
     */
    private Integer mLevel;

    /**
     * a note
     */
    private String mNote;

    /**
     * location of pain
     */
    private String mLocation;

    /**
     * Leaves both the parent's fields and these four unset.
     */
    public JointPainLogEntityImpl() {
    }

    /**
     * constructor
     */
    public JointPainLogEntityImpl(Date date, Integer level, String note, String location, LogType logtype,
                                  Date created, String uniqid, Boolean live, Date lastupdate) {
        // The parent takes the five metadata values, in this order; the four pain fields come
        // first in this constructor's own parameter list, so callers must not mix up the two
        // groups.
        super(logtype, created, uniqid, live, lastupdate);
        mDate = date;
        mLevel = level;
        mNote = note;
        mLocation = location;
    }

    /**
     * constructor
     */
    protected JointPainLogEntityImpl(Parcel in) {
        // The parent's fields come first in the parcel, so super(in) must run before these reads,
        // which then follow writeToParcel's order: date, level, note, location.
        super(in);
        mDate = (Date) in.readValue(Date.class.getClassLoader());
        mLevel = (Integer) in.readValue(Integer.class.getClassLoader());
        mNote = (String) in.readValue(String.class.getClassLoader());
        mLocation = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, by either this class or the parent call, so zero is
        // returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay ahead of the four writes below; moving it would shift every value and break
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(mDate);
        dest.writeValue(mLevel);
        dest.writeValue(mNote);
        dest.writeValue(mLocation);
    }

    @Override
    @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getDate() {
        return mDate;
    }

    /**
     * Shares the DATE key and TIMESTAMP date type with the getter; if one changes, change the
     * other too.
     */
    @Override
    @JSONElement(name = DATE, type = Date.class, dateType = DateType.TIMESTAMP)
    public JointPainLogEntity setDate(Date date) {
        mDate = date;
        return this;
    }

    @Override
    @JSONElement(name = LEVEL, type = Integer.class)
    public Integer getLevel() {
        return mLevel;
    }

    @Override
    @JSONElement(name = LEVEL, type = Integer.class)
    public JointPainLogEntity setLevel(Integer level) {
        mLevel = level;
        return this;
    }

    @Override
    @JSONElement(name = NOTE, type = String.class)
    public String getNote() {
        return mNote;
    }

    @Override
    @JSONElement(name = NOTE, type = String.class)
    public JointPainLogEntity setNote(String note) {
        mNote = note;
        return this;
    }

    @Override
    @JSONElement(name = LOCATION, type = String.class)
    public String getLocation() {
        return mLocation;
    }

    @Override
    @JSONElement(name = LOCATION, type = String.class)
    public JointPainLogEntity setLocation(String Location) {
        mLocation = Location;
        return this;
    }
}
