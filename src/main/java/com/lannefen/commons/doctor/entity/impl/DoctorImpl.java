/*
 * Holds one doctor record of ten strings with no parent state. Values come from the all-fields
 * constructor, the chainable setters, or the Parcel constructor that CREATOR calls when Android
 * unparcels a Doctor, for example an element of the match array in DoctorResponseImpl.
 * writeToParcel and the Parcel constructor walk the same ten fields in the same order, so adding
 * or moving a field means changing both.
 */
package com.lannefen.commons.doctor.entity.impl;

import android.os.Parcel;

import com.lannefen.commons.doctor.entity.Doctor;

import org.daltelin.framework.serialization.JSONElement;

public class DoctorImpl implements Doctor {

    private String mFirstname;
    private String mLastname;
    private String mState;
    private String mNpi_number;
    private String mEmail;
    private String mPracticetelephone;
    private String mSpecialization;
    private String mCredential;
    private String mCity;
    private String mAddress;

    /**
     * Leaves all ten fields null until the setters assign them.
     */
    public DoctorImpl() {

    }

    /**
     * Arguments are stored in declaration order without checks, so null or empty strings are kept
     * as they are.
     */
    public DoctorImpl(String firstname, String lastname, String state, String npi_number, String email, String practicetelephone, String specialization, String credential, String city, String address) {
        mFirstname = firstname;
        mLastname = lastname;
        mState = state;
        mNpi_number = npi_number;
        mEmail = email;
        mPracticetelephone = practicetelephone;
        mSpecialization = specialization;
        mCredential = credential;
        mCity = city;
        mAddress = address;
    }

    /**
     * Unlike DoctorEntityImpl there is no superclass part, so reading starts directly with
     * firstname and must follow the write order field by field; a value written as null comes back
     * as null.
     */
    protected DoctorImpl(Parcel in) {
        mFirstname = (String) in.readValue(String.class.getClassLoader());
        mLastname = (String) in.readValue(String.class.getClassLoader());
        mState = (String) in.readValue(String.class.getClassLoader());
        mNpi_number = (String) in.readValue(String.class.getClassLoader());
        mEmail = (String) in.readValue(String.class.getClassLoader());
        mPracticetelephone = (String) in.readValue(String.class.getClassLoader());
        mSpecialization = (String) in.readValue(String.class.getClassLoader());
        mCredential = (String) in.readValue(String.class.getClassLoader());
        mCity = (String) in.readValue(String.class.getClassLoader());
        mAddress = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Writes the ten fields in the order the Parcel constructor reads them; reordering only one
     * side would put, for example, the last name into mFirstname.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mFirstname);
        dest.writeValue(mLastname);
        dest.writeValue(mState);
        dest.writeValue(mNpi_number);
        dest.writeValue(mEmail);
        dest.writeValue(mPracticetelephone);
        dest.writeValue(mSpecialization);
        dest.writeValue(mCredential);
        dest.writeValue(mCity);
        dest.writeValue(mAddress);
    }

    /**
     * Zero: no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each getter and setter pair shares one JSONElement name from the Doctor constants, so both
     * refer to the same key.
     */
    @Override
    @JSONElement(name = FIRSTNAME, type = String.class)
    public String getFirstname() {
        return mFirstname;
    }

    @Override
    @JSONElement(name = FIRSTNAME, type = String.class)
    public Doctor setFirstname(String firstname) {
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
    public Doctor setLastname(String lastname) {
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
    public Doctor setState(String state) {
        mState = state;
        return this;
    }

    /**
     * The key is npi_number with an underscore, whereas DoctorEntityImpl uses npiNumber for the
     * same kind of value.
     */
    @Override
    @JSONElement(name = NPI_NUMBER, type = String.class)
    public String getNpi_number() {
        return mNpi_number;
    }

    @Override
    @JSONElement(name = NPI_NUMBER, type = String.class)
    public Doctor setNpi_number(String npi_number) {
        mNpi_number = npi_number;
        return this;
    }

    @Override
    @JSONElement(name = EMAIL, type = String.class)
    public String getEmail() {
        return mEmail;
    }

    @Override
    @JSONElement(name = EMAIL, type = String.class)
    public Doctor setEmail(String email) {
        mEmail = email;
        return this;
    }

    /**
     * The phone number sits under practicetelephone here, not under phone as in DoctorEntityImpl.
     */
    @Override
    @JSONElement(name = PRACTICETELEPHONE, type = String.class)
    public String getPracticetelephone() {
        return mPracticetelephone;
    }

    @Override
    @JSONElement(name = PRACTICETELEPHONE, type = String.class)
    public Doctor setPracticetelephone(String practicetelephone) {
        mPracticetelephone = practicetelephone;
        return this;
    }

    /**
     * Specialization, credential, city and address exist only in this record, not in
     * DoctorEntityImpl.
     */
    @Override
    @JSONElement(name = SPECIALIZATION, type = String.class)
    public String getSpecialization() {
        return mSpecialization;
    }

    @Override
    @JSONElement(name = SPECIALIZATION, type = String.class)
    public Doctor setSpecialization(String specialization) {
        mSpecialization = specialization;
        return this;
    }

    @Override
    @JSONElement(name = CREDENTIAL, type = String.class)
    public String getCredential() {
        return mCredential;
    }

    @Override
    @JSONElement(name = CREDENTIAL, type = String.class)
    public Doctor setCredential(String credential) {
        mCredential = credential;
        return this;
    }

    @Override
    @JSONElement(name = CITY, type = String.class)
    public String getCity() {
        return mCity;
    }

    @Override
    @JSONElement(name = CITY, type = String.class)
    public Doctor setCity(String city) {
        mCity = city;
        return this;
    }

    @Override
    @JSONElement(name = ADDRESS, type = String.class)
    public String getAddress() {
        return mAddress;
    }

    @Override
    @JSONElement(name = ADDRESS, type = String.class)
    public Doctor setAddress(String address) {
        mAddress = address;
        return this;
    }


    /**
     * Static field through which Android rebuilds a Doctor; when DoctorResponseImpl reads an
     * element with readValue, the written class name leads to this creator, which delegates to the
     * protected Parcel constructor, while newArray returns an array of nulls.
     */
    public static final Creator<Doctor> CREATOR = new Creator<Doctor>() {
        @Override
        public Doctor createFromParcel(Parcel in) {
            return new DoctorImpl(in);
        }

        @Override
        public Doctor[] newArray(int size) {
            return new Doctor[size];
        }
    };
}
