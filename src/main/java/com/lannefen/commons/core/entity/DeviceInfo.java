/*
 * Parcelable contract for the device details nested inside ClientInfo: OS version, type, model,
 * push id and device id. Setters return the DeviceInfo for chaining, and the constants supply the
 * JSONElement key names used by DeviceInfoImpl.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

public interface DeviceInfo extends Parcelable {
    final static String OSVERSION = "osVersion";
    final static String DEVICETYPE = "deviceType";
    final static String DEVICEMODEL = "deviceModel";
    final static String PUSHID = "pushId";
    final static String DEVICEID = "deviceId";

    String getOsVersion();

    DeviceInfo setOsVersion(String osVersion);

    String getDeviceType();

    DeviceInfo setDeviceType(String deviceType);

    String getDeviceModel();

    DeviceInfo setDeviceModel(String deviceModel);

    String getPushId();

    DeviceInfo setPushId(String pushId);

    String getDeviceId();

    DeviceInfo setDeviceId(String deviceId);
}
