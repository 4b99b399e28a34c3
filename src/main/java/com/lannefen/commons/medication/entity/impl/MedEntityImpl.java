/*
 * Implements MedEntity by adding one name field to EntityImpl, which receives the identifier, live
 * flag and last-update date. The name maps to its JSON key through the annotated getter and
 * setter. Parceling writes and reads the superclass part before the name, which keeps both sides
 * aligned.
 */
package com.lannefen.commons.medication.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.impl.EntityImpl;
import com.lannefen.commons.medication.entity.MedEntity;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

public class MedEntityImpl extends EntityImpl implements MedEntity {

	private String mName;

	public MedEntityImpl() {

	}

	public MedEntityImpl(String name, String uniqid, Boolean live, Date lastupdate) {
		super(uniqid, live, lastupdate);
		mName = name;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@JSONElement(name = MedEntity.NAME, type = String.class)
	@Override
	public String getName() {

		return mName;
	}

	@JSONElement(name = MedEntity.NAME, type = String.class)
	@Override
	public MedEntity setName(String name) {

		mName = name;
		return this;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This call must stay before the name is written, since the parcel constructor calls
		// super(in) before it reads mName.
		super.writeToParcel(dest, flags);
		dest.writeValue(mName);
	}

	protected MedEntityImpl(Parcel in) {
		super(in);
		mName = (String) in.readValue(String.class.getClassLoader());
	}

	public static final Parcelable.Creator<MedEntity> CREATOR = new Parcelable.Creator<MedEntity>() {
		@Override
		public MedEntity createFromParcel(Parcel in) {
			return new MedEntityImpl(in);
		}

		@Override
		public MedEntity[] newArray(int size) {
			return new MedEntity[size];
		}
	};
}
