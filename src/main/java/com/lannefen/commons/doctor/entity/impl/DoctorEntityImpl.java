/*
 * Holds one stored doctor record as six strings on top of the identifier, live flag and update
 * time kept by EntityImpl. Values arrive through the full constructor, the chainable setters, or
 * the Parcel constructor that CREATOR calls when Android rebuilds the object, and writeToParcel
 * does the reverse. The parent's part is written and read first, then the six strings in one fixed
 * order, so both methods must change together.
 */
package com.lannefen.commons.doctor.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.impl.EntityImpl;
import com.lannefen.commons.doctor.entity.DoctorEntity;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

public class DoctorEntityImpl extends EntityImpl implements DoctorEntity {

    private String mFirstname;
    private String mLastname;
    private String mState;
    private String mNpiNumber;
    private String mEmail;
    private String mPhone;

    public DoctorEntityImpl() {
    }

    /**
     * The last three arguments go to EntityImpl; the other six are stored as given, nulls
     * included.
     */
    public DoctorEntityImpl(String firstname, String lastname, String state, String npinumber, String email, String phone,
                            String uniqid, Boolean live, Date lastupdate) {
        super(uniqid, live, lastupdate);
        mFirstname = firstname;
        mLastname = lastname;
        mState = state;
        mNpiNumber = npinumber;
        mEmail = email;
        mPhone = phone;
    }

    /**
     * Reads in the exact order writeToParcel writes: EntityImpl's part through super(in), then
     * firstname, lastname, state, NPI number, email and phone; a field written as null comes back
     * as null.
     */
    protected DoctorEntityImpl(Parcel in) {
        super(in);
        mFirstname = (String) in.readValue(String.class.getClassLoader());
        mLastname = (String) in.readValue(String.class.getClassLoader());
        mState = (String) in.readValue(String.class.getClassLoader());
        mNpiNumber = (String) in.readValue(String.class.getClassLoader());
        mEmail = (String) in.readValue(String.class.getClassLoader());
        mPhone = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Writing the parent first keeps the layout aligned with the Parcel constructor; writeValue
     * tags each value with its type, which lets null strings pass through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(mFirstname);
        dest.writeValue(mLastname);
        dest.writeValue(mState);
        dest.writeValue(mNpiNumber);
        dest.writeValue(mEmail);
        dest.writeValue(mPhone);
    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each getter and its setter carry the same JSONElement name, here firstname, so both refer to
     * one key.
     */
    @Override
    @JSONElement(name = FIRSTNAME, type = String.class)
    public String getFirstname() {
        return mFirstname;
    }

    @Override
    @JSONElement(name = FIRSTNAME, type = String.class)
    public DoctorEntity setFirstname(String firstname) {
        mFirstname = firstname;
        return this;
    }

    @Override
    @JSONElement(name = LASTNAME, type = String.class)
    public String getLastname() {
        return mLastname;
    }

    @Override
    @JSONElement(name = LASTNAME, type = String.class)
    public DoctorEntity setLastname(String lastname) {
        mLastname = lastname;
        return this;
    }

    @Override
    @JSONElement(name = STATE, type = String.class)
    public String getState() {
        return mState;
    }

    @Override
    @JSONElement(name = STATE, type = String.class)
    public DoctorEntity setState(String state) {
        mState = state;
        return this;
    }

    @Override
    @JSONElement(name = NPINUMBER, type = String.class)
    public String getNpiNumber() {
        return mNpiNumber;
    }

    @Override
    @JSONElement(name = NPINUMBER, type = String.class)
    public DoctorEntity setNpiNumber(String npinumber) {
        mNpiNumber = npinumber;
        return this;
    }

    @Override
    @JSONElement(name = EMAIL, type = String.class)
    public String getEmail() {
        return mEmail;
    }

    @Override
    @JSONElement(name = EMAIL, type = String.class)
    public DoctorEntity setEmail(String email) {
        mEmail = email;
        return this;
    }

    @Override
    @JSONElement(name = PHONE, type = String.class)
    public String getPhone() {
        return mPhone;
    }

    @Override
    @JSONElement(name = PHONE, type = String.class)
    public DoctorEntity setPhone(String phone) {
        mPhone = phone;
        return this;
    }


    /**
     * Android looks up this static field by the name CREATOR to rebuild the object;
     * createFromParcel hands the Parcel to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DoctorEntity> CREATOR = new Parcelable.Creator<DoctorEntity>() {
        @Override
        public DoctorEntity createFromParcel(Parcel in) {
            return new DoctorEntityImpl(in);
        }

        @Override
        public DoctorEntity[] newArray(int size) {
            return new DoctorEntity[size];
        }
    };
}
