/*
 * Mutable holder implementing ClientInfo, filled through the constructors, the chained setters or
 * a Parcel. writeToParcel and the Parcel constructor must walk the five fields in the same order,
 * because Parcel values are read back by position. The nested DeviceInfo travels as a Parcelable
 * inside the same stream. Each getter and setter pair carries a JSONElement annotation with the
 * same key and type, so both sides of a field stay tied to one JSON name.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.ClientInfo;
import com.lannefen.commons.core.entity.DeviceInfo;

import org.daltelin.framework.serialization.JSONElement;

public class ClientInfoImpl implements ClientInfo {
    private Integer mRevisionNumber;
    private String mTimezone;
    private String mTimezoneName;
    private String mLocale;
    private DeviceInfo mDeviceInfo;

    /**
     * Android finds a Parcelable's factory through this public static field named CREATOR, which
     * rebuilds instances with the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ClientInfo> CREATOR = new Parcelable.Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfoImpl(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };

    /**
     * Leaves every field null until set.
     */
    public ClientInfoImpl() {
    }

    public ClientInfoImpl(Integer revisionNumber, String timezone, String timezoneName, String locale, DeviceInfo deviceInfo) {
        this.mRevisionNumber = revisionNumber;
        this.mTimezone = timezone;
        this.mTimezoneName = timezoneName;
        this.mLocale = locale;
        this.mDeviceInfo = deviceInfo;
    }

    /**
     * Reads back in the exact order writeToParcel wrote: revision, timezone, timezone name,
     * locale, device info. Null entries survive because writeValue tagged each one, null included.
     */
    protected ClientInfoImpl(Parcel in) {
        this.mRevisionNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mTimezone = (String) in.readValue(String.class.getClassLoader());
        this.mTimezoneName = (String) in.readValue(String.class.getClassLoader());
        this.mLocale = (String) in.readValue(String.class.getClassLoader());
        // The class loader resolves the concrete Parcelable class name written for the device
        // info, such as DeviceInfoImpl, together with its CREATOR.
        this.mDeviceInfo = (DeviceInfo) in.readValue(DeviceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mRevisionNumber);
        dest.writeValue(this.mTimezone);
        dest.writeValue(this.mTimezoneName);
        dest.writeValue(this.mLocale);
        // writeValue stores the class name and calls the nested object's own writeToParcel, so its
        // fields follow inline in this parcel.
        dest.writeValue(this.mDeviceInfo);
    }

    @Override
    @JSONElement(name = REVISIONNUMBER, type = Integer.class)
    public Integer getRevisionNumber() {
        return mRevisionNumber;
    }

    @Override
    @JSONElement(name = REVISIONNUMBER, type = Integer.class)
    public ClientInfo setRevisionNumber(Integer revisionNumber) {
        this.mRevisionNumber = revisionNumber;
        return this;
    }

    @Override
    @JSONElement(name = TIMEZONE, type = String.class)
    public String getTimezone() {
        return mTimezone;
    }

    @Override
    @JSONElement(name = TIMEZONE, type = String.class)
    public ClientInfo setTimezone(String timezone) {
        this.mTimezone = timezone;
        return this;
    }

    @Override
    @JSONElement(name = TIMEZONENAME, type = String.class)
    public String getTimezoneName() {
        return mTimezoneName;
    }

    @Override
    @JSONElement(name = TIMEZONENAME, type = String.class)
    public ClientInfo setTimezoneName(String timezoneName) {
        this.mTimezoneName = timezoneName;
        return this;
    }

    @Override
    @JSONElement(name = LOCALE, type = String.class)
    public String getLocale() {
        return mLocale;
    }

    @Override
    @JSONElement(name = LOCALE, type = String.class)
    public ClientInfo setLocale(String locale) {
        this.mLocale = locale;
        return this;
    }

    /**
     * The type names the concrete DeviceInfoImpl rather than the interface; keep it matching on
     * the setter below.
     */
    @Override
    @JSONElement(name = DEVICEINFO, type = DeviceInfoImpl.class)
    public DeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }

    @Override
    @JSONElement(name = DEVICEINFO, type = DeviceInfoImpl.class)
    public ClientInfo setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
        return this;
    }
}
