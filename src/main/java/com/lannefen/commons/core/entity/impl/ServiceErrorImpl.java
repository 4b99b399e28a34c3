/*
 * Mutable holder implementing ServiceError: an Integer code, a String message and a nested
 * ServiceAnomaly. writeToParcel and the Parcel constructor keep the order code, message, anomaly,
 * and the anomaly is written as a Parcelable inside the same stream. The anomaly accessors give
 * ServiceAnomalyImpl as their JSONElement type, naming the concrete class rather than the
 * interface.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.ServiceAnomaly;
import com.lannefen.commons.core.entity.ServiceError;

import org.daltelin.framework.serialization.JSONElement;

public class ServiceErrorImpl implements ServiceError {
    private Integer mErrorCode;
    private String mErrorMsg;
    private ServiceAnomaly mAnomaly;

    /**
     * Android needs this public static CREATOR to rebuild the error through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ServiceError> CREATOR = new Parcelable.Creator<ServiceError>() {
        @Override
        public ServiceError createFromParcel(Parcel in) {
            return new ServiceErrorImpl(in);
        }

        @Override
        public ServiceError[] newArray(int size) {
            return new ServiceError[size];
        }
    };

    public ServiceErrorImpl() {
    }

    public ServiceErrorImpl(Integer errorCode, String errorMsg, ServiceAnomaly anomaly) {
        this.mErrorCode = errorCode;
        this.mErrorMsg = errorMsg;
        this.mAnomaly = anomaly;
    }

    protected ServiceErrorImpl(Parcel in) {
        this.mErrorCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mErrorMsg = (String) in.readValue(String.class.getClassLoader());
        // The class loader resolves the concrete anomaly class named in the parcel, such as
        // ServiceAnomalyImpl, together with its CREATOR. A null anomaly reads back as null.
        this.mAnomaly = (ServiceAnomaly) in.readValue(ServiceAnomaly.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mErrorCode);
        dest.writeValue(this.mErrorMsg);
        // writeValue records the anomaly's class name and calls its writeToParcel, so the nested
        // fields follow inline.
        dest.writeValue(this.mAnomaly);
    }

    @Override
    @JSONElement(name = ERRORCODE, type = Integer.class)
    public Integer getErrorCode() {
        return mErrorCode;
    }

    @Override
    @JSONElement(name = ERRORCODE, type = Integer.class)
    public ServiceError setErrorCode(Integer errorCode) {
        this.mErrorCode = errorCode;
        return this;
    }

    @Override
    @JSONElement(name = ERRORMSG, type = String.class)
    public String getErrorMsg() {
        return mErrorMsg;
    }

    @Override
    @JSONElement(name = ERRORMSG, type = String.class)
    public ServiceError setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
        return this;
    }

    @Override
    @JSONElement(name = ANOMALY, type = ServiceAnomalyImpl.class)
    public ServiceAnomaly getAnomaly() {
        return mAnomaly;
    }

    @Override
    @JSONElement(name = ANOMALY, type = ServiceAnomalyImpl.class)
    public ServiceError setAnomaly(ServiceAnomaly anomaly) {
        // Stores the reference without copying, so the caller and this error share the same
        // anomaly object.
        this.mAnomaly = anomaly;
        return this;
    }
}
