/*
 * Parcelable pair of an integer code and a message, nested inside ServiceError under the ANOMALY
 * key; the constants name its JSON keys.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

public interface ServiceAnomaly extends Parcelable {
    final static String ANOMALYCODE = "anomalyCode";
    final static String ANOMALYMSG = "anomalyMsg";

    Integer getAnomalyCode();

    ServiceAnomaly setAnomalyCode(Integer anomalyCode);

    String getAnomalyMsg();

    ServiceAnomaly setAnomalyMsg(String anomalyMsg);
}
