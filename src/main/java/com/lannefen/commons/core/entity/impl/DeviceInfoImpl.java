/*
 * Mutable holder implementing DeviceInfo with five nullable strings, set by a constructor, the
 * chained setters or a Parcel. The Parcel constructor reads values in the order writeToParcel
 * writes them, so adding or reordering a field means changing both methods together. Every
 * accessor pair shares one JSONElement key and the String type.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.DeviceInfo;

import org.daltelin.framework.serialization.JSONElement;

public class DeviceInfoImpl implements DeviceInfo {
    private String mOsVersion;
    private String mDeviceType;
    private String mDeviceModel;
    private String mPushId;
    private String mDeviceId;

    /**
     * Android requires this public static field named CREATOR to rebuild the object from a Parcel
     * through the protected constructor.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfoImpl(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /**
     * All five fields stay null until set.
     */
    public DeviceInfoImpl() {
    }

    /**
     * Stores the arguments as given, without checking or trimming any value.
     */
    public DeviceInfoImpl(String osVersion, String deviceType, String deviceModel, String pushId, String deviceId) {
        this.mOsVersion = osVersion;
        this.mDeviceType = deviceType;
        this.mDeviceModel = deviceModel;
        this.mPushId = pushId;
        this.mDeviceId = deviceId;
    }

    /**
     * The order is osVersion, deviceType, deviceModel, pushId, deviceId, matching writeToParcel. A
     * swapped pair would silently load one string into another field, because every field is a
     * String and no cast would fail.
     */
    protected DeviceInfoImpl(Parcel in) {
        this.mOsVersion = (String) in.readValue(String.class.getClassLoader());
        this.mDeviceType = (String) in.readValue(String.class.getClassLoader());
        this.mDeviceModel = (String) in.readValue(String.class.getClassLoader());
        this.mPushId = (String) in.readValue(String.class.getClassLoader());
        this.mDeviceId = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue writes a type tag before the value, so a null string comes back as null.
        dest.writeValue(this.mOsVersion);
        dest.writeValue(this.mDeviceType);
        dest.writeValue(this.mDeviceModel);
        dest.writeValue(this.mPushId);
        dest.writeValue(this.mDeviceId);
    }

    /**
     * The getter and setter both declare OSVERSION with the String type; every field below follows
     * the same pairing.
     */
    @Override
    @JSONElement(name = OSVERSION, type = String.class)
    public String getOsVersion() {
        return mOsVersion;
    }

    @Override
    @JSONElement(name = OSVERSION, type = String.class)
    public DeviceInfo setOsVersion(String osVersion) {
        this.mOsVersion = osVersion;
        return this;
    }

    @Override
    @JSONElement(name = DEVICETYPE, type = String.class)
    public String getDeviceType() {
        return mDeviceType;
    }

    @Override
    @JSONElement(name = DEVICETYPE, type = String.class)
    public DeviceInfo setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
        return this;
    }

    @Override
    @JSONElement(name = DEVICEMODEL, type = String.class)
    public String getDeviceModel() {
        return mDeviceModel;
    }

    @Override
    @JSONElement(name = DEVICEMODEL, type = String.class)
    public DeviceInfo setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
        return this;
    }

    @Override
    @JSONElement(name = PUSHID, type = String.class)
    public String getPushId() {
        return mPushId;
    }

    @Override
    @JSONElement(name = PUSHID, type = String.class)
    public DeviceInfo setPushId(String pushId) {
        this.mPushId = pushId;
        return this;
    }

    @Override
    @JSONElement(name = DEVICEID, type = String.class)
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    @JSONElement(name = DEVICEID, type = String.class)
    public DeviceInfo setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
        return this;
    }
}
