/*
 * Parcelable base contract with an id, a live flag and a last-update date, which LogEntity
 * extends; the constants are its JSON key names.
 */
package com.lannefen.commons.core.entity;

import android.os.Parcelable;

import java.util.Date;

public interface Entity extends Parcelable {
    final static String UNIQID = "uniqid";
    final static String LIVE = "live";
    final static String LASTUPDATE = "lastUpdate";

    String getUniqid();

    Entity setUniqid(String uniqid);

    Boolean getLive();

    Entity setLive(Boolean live);

    Date getLastUpdate();

    Entity setLastUpdate(Date lastUpdate);
}
