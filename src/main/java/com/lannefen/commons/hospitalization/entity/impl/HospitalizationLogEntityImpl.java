/*
 * Extends the shared log entity with hospitalization values (start, end, icu and note), so one log
 * record carries both the base log data kept by LogEntityImpl and these fields. Parceling is
 * layered: the superclass writes and reads its own fields first, then this class appends its four,
 * and both sides must keep that order. JSON mapping uses the keys start, end, icu and note, with
 * the TIMESTAMP date type on both dates, and every setter returns this instance for chaining.
 */
package com.lannefen.commons.hospitalization.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class HospitalizationLogEntityImpl extends LogEntityImpl implements HospitalizationLogEntity {

    private Date mStart;
    private Date mEnd;
    private Integer mIcu;
    private String mNote;

    public HospitalizationLogEntityImpl() {
    }

    /**
     * The log type, created, uniqid, live and lastupdate go to the superclass, so the uniqid is
     * held there and not as a field here.
     */
    public HospitalizationLogEntityImpl(Date start, Date end, Integer icu, String note, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
        super(logtype, created, uniqid, live, lastupdate);
        this.mStart = start;
        this.mEnd = end;
        this.mIcu = icu;
        this.mNote = note;
    }

    protected HospitalizationLogEntityImpl(Parcel in) {
        // super(in) must run first and consume exactly the base fields, because writeToParcel
        // writes the superclass data before these four values. Only then does the parcel cursor
        // sit at start.
        super(in);
        this.mStart = ((Date) in.readValue((Date.class.getClassLoader())));
        this.mEnd = ((Date) in.readValue((Date.class.getClassLoader())));
        this.mIcu = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.mNote = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first to match the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(mStart);
        dest.writeValue(mEnd);
        dest.writeValue(mIcu);
        dest.writeValue(mNote);
    }

    /**
    *
    * @return
    *     The start
    */
    @Override
    @JSONElement(name = "start", type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getStart() {
        return mStart;
    }

    /**
    *
    * @param start
    *     The start
    */
    @Override
    @JSONElement(name = "start", type = Date.class, dateType = DateType.TIMESTAMP)
    public HospitalizationLogEntity setStart(Date start) {
        this.mStart = start;
        // Returns this so calls chain, though only through the HospitalizationLogEntity interface.
        return this;
    }

    /**
    *
    * @return
    *     The end
    */
    @Override
    @JSONElement(name = "end", type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getEnd() {
        return mEnd;
    }

    /**
    *
    * @param end
    *     The end
    */
    @Override
    @JSONElement(name = "end", type = Date.class, dateType = DateType.TIMESTAMP)
    public HospitalizationLogEntity setEnd(Date end) {
        this.mEnd = end;
        return this;
    }

    /**
    *
    * @return
    *     The icu
    */
    @Override
    @JSONElement(name = "icu", type = Integer.class)
    public Integer getIcu() {
        // Null stays null here; no default value is substituted.
        return mIcu;
    }

    /**
    *
    * @param icu
    *     The icu
    */
    @Override
    @JSONElement(name = "icu", type = Integer.class)
    public HospitalizationLogEntity setIcu(Integer icu) {
        this.mIcu = icu;
        return this;
    }

    /**
    *
    * @return
    *     The note
    */
    @Override
    @JSONElement(name = "note", type = String.class)
    public String getNote() {
        return mNote;
    }

    /**
    *
    * @param note
    *     The note
    */
    @Override
    @JSONElement(name = "note", type = String.class)
    public HospitalizationLogEntity setNote(String note) {
        this.mNote = note;
        return this;
    }

    /**
     * Declared on this subclass, so unparcelling builds a HospitalizationLogEntityImpl, including
     * its four extra fields.
     */
    public static final Parcelable.Creator<HospitalizationLogEntity> CREATOR = new Parcelable.Creator<HospitalizationLogEntity>() {

        @Override
        public HospitalizationLogEntity createFromParcel(Parcel in) {
            return new HospitalizationLogEntityImpl(in);
        }

        @Override
        public HospitalizationLogEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, typed to the interface.
            return (new HospitalizationLogEntity[size]);
        }
    };
}
