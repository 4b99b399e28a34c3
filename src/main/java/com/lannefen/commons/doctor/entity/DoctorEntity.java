/*
 * Declares a stored doctor record with six string fields and chainable setters, joined with the
 * Entity and Parcelable contracts.
 */
package com.lannefen.commons.doctor.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.Entity;

public interface DoctorEntity extends Parcelable, Entity {
    String FIRSTNAME = "firstname";
    String LASTNAME = "lastname";
    String STATE = "state";
    /**
     * Camel-case key, unlike the underscore key npi_number in Doctor.
     */
    String NPINUMBER = "npiNumber";
    String EMAIL = "email";
    String PHONE = "phone";

    String getFirstname();

    DoctorEntity setFirstname(String firstname);

    String getLastname();

    DoctorEntity setLastname(String lastname);

    String getState();

    DoctorEntity setState(String state);

    String getNpiNumber();

    DoctorEntity setNpiNumber(String npinumber);

    String getEmail();

    DoctorEntity setEmail(String email);

    String getPhone();

    DoctorEntity setPhone(String phone);

}
