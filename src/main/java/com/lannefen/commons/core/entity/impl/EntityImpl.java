/*
 * Base implementation of Entity, holding an id, a live flag and a last-update Date; LogEntityImpl
 * builds on it. Its Parcel constructor and writeToParcel handle these three fields first, and
 * LogEntityImpl appends its own after calling them. The order here therefore fixes the start of
 * every LogEntityImpl parcel.
 */
package com.lannefen.commons.core.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.Entity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class EntityImpl implements Entity {
    private String mUniqid;
    private Boolean mLive;
    private Date mLastUpdate;

    /**
     * Typed to Entity. LogEntityImpl declares its own CREATOR, which hides this one for that
     * subclass.
     */
    public static final Parcelable.Creator<Entity> CREATOR = new Parcelable.Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new EntityImpl(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    public EntityImpl() {
    }

    public EntityImpl(String uniqid, Boolean live, Date lastUpdate) {
        this.mUniqid = uniqid;
        this.mLive = live;
        this.mLastUpdate = lastUpdate;
    }

    /**
     * Protected so LogEntityImpl can call it first and keep reading from the same position.
     */
    protected EntityImpl(Parcel in) {
        this.mUniqid = (String) in.readValue(String.class.getClassLoader());
        this.mLive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Date goes through Java serialization, because writeValue has no dedicated case for Date.
        this.mLastUpdate = (Date) in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.mUniqid);
        dest.writeValue(this.mLive);
        dest.writeValue(this.mLastUpdate);
    }

    @Override
    @JSONElement(name = UNIQID, type = String.class)
    public String getUniqid() {
        return mUniqid;
    }

    @Override
    @JSONElement(name = UNIQID, type = String.class)
    public Entity setUniqid(String uniqid) {
        this.mUniqid = uniqid;
        return this;
    }

    @Override
    @JSONElement(name = LIVE, type = Boolean.class)
    public Boolean getLive() {
        return mLive;
    }

    @Override
    @JSONElement(name = LIVE, type = Boolean.class)
    public Entity setLive(Boolean live) {
        this.mLive = live;
        return this;
    }

    @Override
    @JSONElement(name = LASTUPDATE, type = Date.class, dateType = DateType.TIMESTAMP)
    public Date getLastUpdate() {
        return mLastUpdate;
    }

    @Override
    @JSONElement(name = LASTUPDATE, type = Date.class, dateType = DateType.TIMESTAMP)
    public Entity setLastUpdate(Date lastUpdate) {
        // The Date reference is stored as is, so later changes to the caller's Date object show
        // through this entity.
        this.mLastUpdate = lastUpdate;
        return this;
    }
}
