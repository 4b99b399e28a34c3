/*
 * Mutable holder implementing ServiceAnomaly, with a nullable Integer code and String message,
 * built by a constructor, the chained setters or a Parcel; ServiceErrorImpl nests it. The Parcel
 * constructor reads code then message, the order writeToParcel writes them, and each accessor pair
 * shares one JSONElement key and type.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.ServiceAnomaly;

import org.daltelin.framework.serialization.JSONElement;

public class ServiceAnomalyImpl implements ServiceAnomaly {
    private Integer mAnomalyCode;
    private String mAnomalyMsg;

    /**
     * Android locates this public static CREATOR whenever a parcel names ServiceAnomalyImpl,
     * including when it is read as ServiceErrorImpl's nested anomaly.
     */
    public static final Parcelable.Creator<ServiceAnomaly> CREATOR = new Parcelable.Creator<ServiceAnomaly>() {
        @Override
        public ServiceAnomaly createFromParcel(Parcel in) {
            return new ServiceAnomalyImpl(in);
        }

        @Override
        public ServiceAnomaly[] newArray(int size) {
            return new ServiceAnomaly[size];
        }
    };

    /**
     * Both fields stay null until set.
     */
    public ServiceAnomalyImpl() {

    }

    public ServiceAnomalyImpl(Integer anomalyCode, String anomalyMsg) {
        this.mAnomalyCode = anomalyCode;
        this.mAnomalyMsg = anomalyMsg;
    }

    protected ServiceAnomalyImpl(Parcel in) {
        // The Integer was written with its own type tag, so a null code reads back as null rather
        // than 0.
        this.mAnomalyCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mAnomalyMsg = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mAnomalyCode);
        dest.writeValue(this.mAnomalyMsg);
    }

    @Override
    @JSONElement(name = ANOMALYCODE, type = Integer.class)
    public Integer getAnomalyCode() {
        return mAnomalyCode;
    }

    @Override
    @JSONElement(name = ANOMALYCODE, type = Integer.class)
    public ServiceAnomaly setAnomalyCode(Integer anomalyCode) {
        this.mAnomalyCode = anomalyCode;
        return this;
    }

    @Override
    @JSONElement(name = ANOMALYMSG, type = String.class)
    public String getAnomalyMsg() {
        return mAnomalyMsg;
    }

    @Override
    @JSONElement(name = ANOMALYMSG, type = String.class)
    public ServiceAnomaly setAnomalyMsg(String anomalyMsg) {
        this.mAnomalyMsg = anomalyMsg;
        return this;
    }
}
