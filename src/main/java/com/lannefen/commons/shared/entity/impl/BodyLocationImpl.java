/*
 * Holds a body location's id and description as a mutable value. The value can be passed between
 * Android components as a Parcelable and mapped to JSON through the JSONElement annotations on its
 * accessors. Setters return this so calls can be chained, and CREATOR rebuilds instances from a
 * parcel through the protected parcel constructor.
 */
package com.lannefen.commons.shared.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.shared.entity.BodyLocation;

import org.daltelin.framework.serialization.JSONElement;

public class BodyLocationImpl implements BodyLocation {
	
	private String mUniqid;
	private String mDesc;
	
	public BodyLocationImpl() {}
	
	public BodyLocationImpl(String uniqid, String desc) {
		mUniqid = uniqid;
		mDesc = desc;
	}
	
	@Override
	@JSONElement(name = UNIQID, type = String.class)
	public String getUniqid() {
		return mUniqid;
	}

	@Override
	@JSONElement(name = UNIQID, type = String.class)
	public BodyLocation setUniqid(String uniqid) {
		this.mUniqid = uniqid;
		return this;
	}

	@Override
	@JSONElement(name = DESC, type = String.class)
	public String getDesc() {
		return mDesc;
	}

	@Override
	@JSONElement(name = DESC, type = String.class)
	public BodyLocation setDesc(String desc) {
		this.mDesc = desc;
		return this;
	}

	/**
	 * Reads must stay in the same order as the writes in writeToParcel; swapping these two lines
	 * would put the description into the id.
	 */
	protected BodyLocationImpl(Parcel in) {
		mUniqid = (String) in.readValue(String.class.getClassLoader());
		mDesc = (String) in.readValue(String.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records each value's type before the value, so a null field comes back as
		// null after the round trip.
		dest.writeValue(mUniqid);
		dest.writeValue(mDesc);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<BodyLocation> CREATOR = new Parcelable.Creator<BodyLocation>() {
		@Override
		public BodyLocation createFromParcel(Parcel in) {
			return new BodyLocationImpl(in);
		}

		@Override
		public BodyLocation[] newArray(int size) {
			return new BodyLocation[size];
		}
	};
}
