/*
 * Parcelable error record holding an integer code, a message and a nested ServiceAnomaly. Setters
 * return the ServiceError for chaining, and the constants name the JSON keys.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

public interface ServiceError extends Parcelable {
    final static String ERRORCODE = "errorCode";
    final static String ERRORMSG = "errorMsg";
    final static String ANOMALY = "anomaly";

    Integer getErrorCode();

    ServiceError setErrorCode(Integer errorCode);

    String getErrorMsg();

    ServiceError setErrorMsg(String errorMsg);

    ServiceAnomaly getAnomaly();

    ServiceError setAnomaly(ServiceAnomaly anomaly);
}
