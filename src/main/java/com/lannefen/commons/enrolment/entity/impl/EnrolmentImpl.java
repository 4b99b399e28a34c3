/*
 * Stores enrolment credentials and maps them to JSON keys through annotations on the accessors. It
 * writes them to an Android Parcel and rebuilds them through CREATOR.
 */
package com.lannefen.commons.enrolment.entity.impl;

import android.os.Parcel;

import com.lannefen.commons.enrolment.entity.Enrolment;

import org.daltelin.framework.serialization.JSONElement;

public class EnrolmentImpl implements Enrolment {

    private String mEmail;
    private String mPassword;

    public EnrolmentImpl() {
    }

    public EnrolmentImpl(String email, String password) {
        mEmail = email;
        mPassword = password;
    }

    /**
     * Reads values in the same order writeToParcel writes them, email then password; changing one
     * order without the other would swap the two fields.
     */
    protected EnrolmentImpl(Parcel in) {
        mEmail = (String) in.readValue(String.class.getClassLoader());
        mPassword = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also records each value's type, so a null email or password survives the
        // parcel round trip.
        dest.writeValue(mEmail);
        dest.writeValue(mPassword);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to recreate instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<Enrolment> CREATOR = new Creator<Enrolment>() {
        @Override
        public Enrolment createFromParcel(Parcel in) {
            return new EnrolmentImpl(in);
        }

        @Override
        public Enrolment[] newArray(int size) {
            return new Enrolment[size];
        }
    };

    /**
     * The getter and setter share the "email" key, so the serializer reads and writes the same
     * JSON field.
     */
    @Override
    @JSONElement(name = Enrolment.EMAIL, type = String.class)
    public String getEmail() {
        return mEmail;
    }

    @Override
    @JSONElement(name = Enrolment.EMAIL, type = String.class)
    public Enrolment setEmail(String email) {
        mEmail = email;
        return this;
    }

    @Override
    @JSONElement(name = Enrolment.PASSWORD, type = String.class)
    public String getPassword() {
        return mPassword;
    }

    @Override
    @JSONElement(name = Enrolment.PASSWORD, type = String.class)
    public Enrolment setPassword(String password) {
        mPassword = password;
        return this;
    }

}
