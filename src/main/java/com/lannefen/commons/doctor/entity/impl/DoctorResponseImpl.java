/*
 * Carries the array of matching doctors alongside the code and message held by
 * ServiceResponseImpl. After the parent's fields, the array is parcelled as a length followed by
 * each element, with -1 standing for a null array.
 */
package com.lannefen.commons.doctor.entity.impl;

import android.os.Parcel;

import com.lannefen.commons.core.entity.enumeration.ResponseCode;
import com.lannefen.commons.core.entity.impl.ServiceResponseImpl;
import com.lannefen.commons.doctor.entity.Doctor;
import com.lannefen.commons.doctor.entity.DoctorResponse;

import org.daltelin.framework.serialization.JSONElement;

public class DoctorResponseImpl extends ServiceResponseImpl implements DoctorResponse {

    private Doctor[] mMatches;

    public DoctorResponseImpl() {
    }

    public DoctorResponseImpl(Doctor[] matches, ResponseCode code, String msg) {
        super(code, msg);
        mMatches = matches;
    }

    protected DoctorResponseImpl(Parcel in) {
        super(in);
        // A length of -1 leaves mMatches null, while 0 gives an empty array; each element is read
        // with readValue, which needs the class loader to find DoctorImpl.
        int tempMatchesLength = in.readInt();
        if (tempMatchesLength >= 0) {
            mMatches = new Doctor[tempMatchesLength];
            for (int i = 0; i < tempMatchesLength; i++) {
                mMatches[i] = (Doctor) in.readValue(Doctor.class.getClassLoader());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // For two matches this writes 2 and then both doctors; a null entry inside the array is
        // written as a null value and read back as null.
        if (mMatches != null) {
            dest.writeInt(mMatches.length);
            for (Doctor tmp : mMatches) {
                dest.writeValue(tmp);
            }
        } else {
            dest.writeInt(-1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The annotation names DoctorImpl[] as the array type for the matches key, though the field is
     * typed as Doctor[].
     */
    @Override
    @JSONElement(name = MATCHES, type = DoctorImpl[].class)
    public Doctor[] getMatches() {
        return mMatches;
    }

    @Override
    @JSONElement(name = MATCHES, type = DoctorImpl[].class)
    public DoctorResponse setMatches(Doctor[] matches) {
        mMatches = matches;
        return this;
    }


    public static final Creator<DoctorResponse> CREATOR = new Creator<DoctorResponse>() {
        @Override
        public DoctorResponse createFromParcel(Parcel in) {
            return new DoctorResponseImpl(in);
        }

        @Override
        public DoctorResponse[] newArray(int size) {
            return new DoctorResponse[size];
        }
    };
}
