/*
 * Concrete custom symptom: EntityImpl holds the identity fields (uniqid, live, lastupdate) and
 * this class adds name and description. A parcel is read and written in the same order, superclass
 * fields first, then name, then desc. The @JSONElement annotations on each getter and setter pair
 * map both fields to the NAME and DESC keys for the serialization framework.
 */
package com.lannefen.commons.customsymptom.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.impl.EntityImpl;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

public class CustomSymptomEntityImpl extends EntityImpl  implements CustomSymptomEntity {

	public CustomSymptomEntityImpl() {
		super();
	}

	/**
	 * The identity values go to EntityImpl, and only name and desc are stored here.
	 */
	public CustomSymptomEntityImpl(String name, String desc, String uniqid, Boolean live, Date lastupdate) {
		super(uniqid, live, lastupdate);

		mName = name;
		mDesc = desc;
	}

	protected CustomSymptomEntityImpl(Parcel in) {
		// The superclass must read its fields first, because writeToParcel writes them first;
		// reading in any other order would put values into the wrong fields.
		super(in);
		
		// readValue pairs with the writeValue calls below, which also record null, so a null name
		// or description survives a parcel round trip.
		mName = (String)in.readValue(String.class.getClassLoader());
		mDesc = (String)in.readValue(String.class.getClassLoader());
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written before this class's own fields, which is the order the Parcel
        // constructor expects.
        super.writeToParcel(dest, flags);
        
        dest.writeValue(mName);
        dest.writeValue(mDesc);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild the object from a parcel through the protected
     * constructor; it is typed to the interface, so arrays hold CustomSymptomEntity.
     */
    public static final Parcelable.Creator<CustomSymptomEntity> CREATOR = new Parcelable.Creator<CustomSymptomEntity>() {
        @Override
        public CustomSymptomEntity createFromParcel(Parcel in) {
            return new CustomSymptomEntityImpl(in);
        }

        @Override
        public CustomSymptomEntity[] newArray(int size) {
            return new CustomSymptomEntity[size];
        }
    };
	
	private String mName;
	/**
	 * The getter and setter carry the same name and type, so the framework can both write and read
	 * the value under the NAME key.
	 */
	@JSONElement(name = NAME, type = String.class)
	public String getName() {
		return mName;
	}
	@JSONElement(name = NAME, type = String.class)
	public CustomSymptomEntity setName(String name) {
		mName = name;
		return this;
	}
	private String mDesc;
	@JSONElement(name = DESC, type = String.class)
	public String getDesc() {
		return mDesc;
	}
	@JSONElement(name = DESC, type = String.class)
	public CustomSymptomEntity setDesc(String desc) {
		mDesc = desc;
		return this;
	}
}
