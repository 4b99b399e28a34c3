/*
 * Holds one hospitalization record (uniqid, start and end dates, an integer icu value and a note)
 * as a mutable bean that moves two ways. Android Parcels carry it through writeToParcel and the
 * CREATOR, and the daltelin JSON serializer maps it through the JSONElement annotations on each
 * getter and setter pair. Setters return the same instance so calls can be chained. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.lannefen.commons.hospitalization.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.hospitalization.entity.HospitalizationEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class HospitalizationEntityImpl implements HospitalizationEntity {

    private String mUniqid;
    private Date mStart;
    private Date mEnd;
    private Integer mIcu;
    private String mNote;

    /**
     * Leaves every field null, so callers fill it in afterwards with the chained setters.
     */
    public HospitalizationEntityImpl() {
    }

    public HospitalizationEntityImpl(String uniqid, Date start, Date end, Integer icu, String note) {
        this.mUniqid = uniqid;
        this.mStart = start;
        this.mEnd = end;
        this.mIcu = icu;
        this.mNote = note;
    }

    /**
     * Reads uniqid, start, end, icu and note in the same order writeToParcel wrote them.
     * Reordering either side would give values to the wrong fields or fail a cast.
     */
    protected HospitalizationEntityImpl(Parcel in) {
        this.mUniqid = ((String) in.readValue((String.class.getClassLoader())));
        this.mStart = ((Date) in.readValue((Date.class.getClassLoader())));
        this.mEnd = ((Date) in.readValue((Date.class.getClassLoader())));
        this.mIcu = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.mNote = ((String) in.readValue((String.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeValue records a type tag for each value, null included, so unset fields come
        // back as null. A Date is written through the Serializable path.
        dest.writeValue(mUniqid);
        dest.writeValue(mStart);
        dest.writeValue(mEnd);
        dest.writeValue(mIcu);
        dest.writeValue(mNote);
    }

    /**
    *
    * @return
    *     The uniqid
    */
    @Override
    @JSONElement(name = "uniqid", type = String.class)
    public String getUniqid() {
        return mUniqid;
    }

    /**
    *
    * @param uniqid
    *     The uniqid
    */
    @Override
    @JSONElement(name = "uniqid", type = String.class)
    public HospitalizationEntity setUniqid(String uniqid) {
        this.mUniqid = uniqid;
        // Returning this allows chaining, but the declared type is the interface, so a chain such
        // as setUniqid(id).setStart(s) only reaches interface methods.
        return this;
    }

    /**
    *
    * @return
    *     The start
    */
    @Override
    @JSONElement(name = "start", type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getStart() {
        // The same key and TIMESTAMP date type sit on the setter, so reading and writing JSON
        // agree on the name and format of start.
        return mStart;
    }

    /**
    *
    * @param start
    *     The start
    */
    @Override
    @JSONElement(name = "start", type = Date.class, dateType = DateType.TIMESTAMP)
    public HospitalizationEntity setStart(Date start) {
        this.mStart = start;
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
    public HospitalizationEntity setEnd(Date end) {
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
        return mIcu;
    }

    /**
    *
    * @param icu
    *     The icu
    */
    @Override
    @JSONElement(name = "icu", type = Integer.class)
    public HospitalizationEntity setIcu(Integer icu) {
        // icu is an Integer rather than an int, so it can stay null when the source has no value.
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
    public HospitalizationEntity setNote(String note) {
        this.mNote = note;
        return this;
    }

    /**
     * Android looks up this field by the name CREATOR on the class, so it must stay public static
     * final. It is typed to the interface, so unparcelling yields a HospitalizationEntity.
     */
    public static final Parcelable.Creator<HospitalizationEntity> CREATOR = new Parcelable.Creator<HospitalizationEntity>() {

        @Override
        public HospitalizationEntity createFromParcel(Parcel in) {
            return new HospitalizationEntityImpl(in);
        }

        @Override
        public HospitalizationEntity[] newArray(int size) {
            // Allocates an array of nulls of the requested size for the framework to fill.
            return (new HospitalizationEntity[size]);
        }
    };
}
