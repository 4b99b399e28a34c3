/*
 * Extends the base service response with a user id. The id is written after the parent's fields
 * when parcelled and exposed under the JSON key "uid", and CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.lannefen.commons.enrolment.entity.impl;

import android.os.Parcel;

import com.lannefen.commons.core.entity.enumeration.ResponseCode;
import com.lannefen.commons.core.entity.impl.ServiceResponseImpl;
import com.lannefen.commons.enrolment.entity.EnrolmentResponse;

import org.daltelin.framework.serialization.JSONElement;

public class EnrolmentResponseImpl extends ServiceResponseImpl implements EnrolmentResponse {

    private Integer mUid;

    public EnrolmentResponseImpl() {
    }

    /**
     * The code and message go to the parent; the uid is stored as given, including null.
     */
    public EnrolmentResponseImpl(Integer uid, ResponseCode code, String msg) {
        super(code, msg);
        mUid = uid;
    }

    protected EnrolmentResponseImpl(Parcel in) {
        // The parent's fields must be read first, because writeToParcel writes them before the id.
        super(in);
        mUid = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(mUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnrolmentResponse> CREATOR = new Creator<EnrolmentResponse>() {
        @Override
        public EnrolmentResponse createFromParcel(Parcel in) {
            return new EnrolmentResponseImpl(in);
        }

        @Override
        public EnrolmentResponse[] newArray(int size) {
            return new EnrolmentResponse[size];
        }
    };

    @Override
    @JSONElement(name = EnrolmentResponse.UID, type = Integer.class)
    public Integer getUid() {
        return mUid;
    }

    @Override
    @JSONElement(name = EnrolmentResponse.UID, type = Integer.class)
    public EnrolmentResponse setUid(Integer uid) {
        // The setter and getter share the "uid" key, so the id round-trips through JSON.
        mUid = uid;
        return this;
    }
}
