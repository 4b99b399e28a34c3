/*
 * Mutable holder implementing ServiceResponse, with a ResponseCode and a message, filled by a
 * constructor, the chained setters or a Parcel. writeToParcel writes code then message, and the
 * Parcel constructor reads them in that same order.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.ServiceResponse;
import com.lannefen.commons.core.entity.enumeration.ResponseCode;

import org.daltelin.framework.serialization.JSONElement;

public class ServiceResponseImpl implements ServiceResponse {
    private ResponseCode mCode;
    private String mMsg;

    /**
     * Android requires this public static CREATOR to rebuild the response through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ServiceResponse> CREATOR = new Parcelable.Creator<ServiceResponse>() {
        @Override
        public ServiceResponse createFromParcel(Parcel in) {
            return new ServiceResponseImpl(in);
        }

        @Override
        public ServiceResponse[] newArray(int size) {
            return new ServiceResponse[size];
        }
    };

    public ServiceResponseImpl() {
    }

    public ServiceResponseImpl(ResponseCode code, String msg) {
        this.mCode = code;
        this.mMsg = msg;
    }

    protected ServiceResponseImpl(Parcel in) {
        // ResponseCode has no dedicated Parcel case, so writeValue sends it as a Serializable enum
        // and it comes back as the same constant. A null code stays null.
        this.mCode = (ResponseCode) in.readValue(ResponseCode.class.getClassLoader());
        this.mMsg = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mCode);
        dest.writeValue(this.mMsg);
    }

    @Override
    @JSONElement(name = CODE, type = ResponseCode.class)
    public ResponseCode getCode() {
        return mCode;
    }

    @Override
    @JSONElement(name = CODE, type = ResponseCode.class)
    public ServiceResponse setCode(ResponseCode code) {
        this.mCode = code;
        return this;
    }

    @Override
    @JSONElement(name = MSG, type = String.class)
    public String getMsg() {
        return mMsg;
    }

    @Override
    @JSONElement(name = MSG, type = String.class)
    public ServiceResponse setMsg(String msg) {
        this.mMsg = msg;
        return this;
    }
}
