/*
 * Enrolment reply that adds a numeric user id, keyed "uid", to the common service response.
 */
package com.lannefen.commons.enrolment.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.ServiceResponse;

public interface EnrolmentResponse extends Parcelable, ServiceResponse {

    public static final String UID = "uid";

    Integer getUid();

    EnrolmentResponse setUid(Integer uid);
}
