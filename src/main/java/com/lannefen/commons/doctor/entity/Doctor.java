/*
 * Declares a doctor record as ten string fields, each with a getter and a setter that returns the
 * same Doctor so calls can be chained, plus a key name for each field. Because it extends
 * Parcelable, every implementation must also flatten itself into an Android Parcel.
 */
package com.lannefen.commons.doctor.entity;

import android.os.Parcelable;

public interface Doctor extends Parcelable {

    /**
     * Key names used in the JSONElement annotations of DoctorImpl; the NPI key here has an
     * underscore.
     */
    String FIRSTNAME = "firstname";
    String LASTNAME = "lastname";
    String STATE = "state";
    String NPI_NUMBER = "npi_number";
    String EMAIL = "email";
    String PRACTICETELEPHONE = "practicetelephone";
    String SPECIALIZATION = "specialization";
    String CREDENTIAL = "credential";
    String CITY = "city";
    String ADDRESS = "address";

    String getFirstname();

    Doctor setFirstname(String firstname);

    String getLastname();

    Doctor setLastname(String lastname);

    String getState();

    Doctor setState(String state);

    String getNpi_number();

    Doctor setNpi_number(String npi_number);

    String getEmail();

    Doctor setEmail(String email);

    String getPracticetelephone();

    Doctor setPracticetelephone(String practicetelephone);

    String getSpecialization();

    Doctor setSpecialization(String specialization);

    String getCredential();

    Doctor setCredential(String credential);

    String getCity();

    Doctor setCity(String city);

    String getAddress();

    Doctor setAddress(String address);
}
