/*
 * Parcelable contract for a client's revision number, timezone, timezone name, locale and nested
 * DeviceInfo. Each setter returns the ClientInfo so calls can be chained, and the string constants
 * are the keys ClientInfoImpl gives to its JSONElement annotations.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

public interface ClientInfo extends Parcelable {
    final static String REVISIONNUMBER = "revisionNumber";
    final static String TIMEZONE = "timezone";
    final static String TIMEZONENAME = "timezoneName";
    final static String LOCALE = "locale";
    final static String DEVICEINFO = "deviceInfo";

    Integer getRevisionNumber();

    ClientInfo setRevisionNumber(Integer revisionNumber);

    String getTimezone();

    ClientInfo setTimezone(String timezone);

    String getTimezoneName();

    ClientInfo setTimezoneName(String timezoneName);

    String getLocale();

    ClientInfo setLocale(String locale);

    DeviceInfo getDeviceInfo();

    ClientInfo setDeviceInfo(DeviceInfo deviceInfo);
}
