/*
 * Declares a service response that carries an array of matching Doctor records under the key
 * matches.
 */
package com.lannefen.commons.doctor.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.ServiceResponse;

public interface DoctorResponse extends Parcelable, ServiceResponse {
    String MATCHES = "matches";

    Doctor[] getMatches();

    DoctorResponse setMatches(Doctor[] matches);

}
