/*
 * Extends EntityImpl with a LogType and a creation Date, reusing the parent's fields, parcel
 * layout and JSON accessors. A parcel holds uniqid, live and lastUpdate first, then logType and
 * created. That is because both the Parcel constructor and writeToParcel defer to the parent
 * before handling their own fields.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.core.entity.enumeration.LogType;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class LogEntityImpl extends EntityImpl implements LogEntity {
    private LogType mLogType;
    private Date mCreated;

    /**
     * This CREATOR hides EntityImpl's, so unparcelling a LogEntityImpl builds the subclass and
     * reads all five values.
     */
    public static final Parcelable.Creator<LogEntity> CREATOR = new Parcelable.Creator<LogEntity>() {
        @Override
        public LogEntity createFromParcel(Parcel in) {
            return new LogEntityImpl(in);
        }

        @Override
        public LogEntity[] newArray(int size) {
            return new LogEntity[size];
        }
    };

    public LogEntityImpl() {
    }

    public LogEntityImpl(LogType logType, Date created, String uniqid, Boolean live, Date lastUpdate) {
        super(uniqid, live, lastUpdate);
        this.mLogType = logType;
        this.mCreated = created;
    }

    protected LogEntityImpl(Parcel in) {
        // Must run first: the parent consumes the first three values before logType and created
        // are read.
        super(in);
        this.mLogType = (LogType) in.readValue(LogType.class.getClassLoader());
        // LogType and Date both travel as Serializable values. A LogType constant therefore reads
        // back only if a constant of the name that was written still exists.
        this.mCreated = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.mLogType);
        dest.writeValue(this.mCreated);
    }

    @Override
    @JSONElement(name = LOGTYPE, type = LogType.class, bind = "type")
    public LogType getLogType() {
        return mLogType;
    }

    @Override
    @JSONElement(name = LOGTYPE, type = LogType.class, bind = "type")
    public LogEntity setLogType(LogType logType) {
        this.mLogType = logType;
        return this;
    }

    @Override
    @JSONElement(name = CREATED, type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getCreated() {
        return mCreated;
    }

    @Override
    @JSONElement(name = CREATED, type = Date.class, dateType = DateType.TIMESTAMP)
    public LogEntity setCreated(Date created) {
        this.mCreated = created;
        return this;
    }
}
