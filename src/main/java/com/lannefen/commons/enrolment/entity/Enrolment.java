/*
 * Parcelable email-and-password credentials for enrolment, with JSON key constants and chainable
 * setters.
 */
package com.lannefen.commons.enrolment.entity;

import android.os.Parcelable;

public interface Enrolment extends Parcelable {

    public static final String EMAIL = "email";

    public static final String PASSWORD = "password";

    String getEmail();

    Enrolment setEmail(String email);

    String getPassword();

    Enrolment setPassword(String password);
}
