/*
 * Field-holding implementation of CommunityNotification for the imported JSON serializer and for
 * Android parcelling. JSONElement annotations on each getter and setter name the interface key and
 * type, with the sent date marked as a timestamp. writeToParcel and the Parcel constructor move
 * the six fields in and out in one shared order, and CREATOR makes new instances from a Parcel.
 */
package com.lannefen.commons.community.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.community.entity.CommunityNotification;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CommunityNotificationImpl implements CommunityNotification {

	private Integer mId;
	private Date mSent;
	private String mSubject;
	private String mBody;
	private Integer mNid;
	private String mUsers_picture;

	/**
	 * Empty constructor; all fields start null until setters or the serializer fill them.
	 */
	public CommunityNotificationImpl(){}
	
	/**
	 * Stores all six values as given, with no checks.
	 */
	public CommunityNotificationImpl(Integer id, Date sent, String subject, String body, Integer nid, String usersPicture) {
		super();
		this.mId = id;
		this.mSent = sent;
		this.mSubject = subject;
		this.mBody = body;
		this.mNid = nid;
		this.mUsers_picture = usersPicture;
	}
	
	@JSONElement(name = CommunityNotification.ID, type = Integer.class)
	public Integer getId() {
		return mId;
	}

	@JSONElement(name = CommunityNotification.ID, type = Integer.class)
	public CommunityNotification setId(Integer id) {
		this.mId = id;
		return this;
	}

	/**
	 * sent is the only date here and the only field with dateType TIMESTAMP; the other fields are
	 * plain Integer or String.
	 */
	@JSONElement(name = CommunityNotification.SENT, type = Date.class, dateType = DateType.TIMESTAMP)
	public Date getSent() {
		return mSent;
	}

	@JSONElement(name = CommunityNotification.SENT, type = Date.class, dateType = DateType.TIMESTAMP)
	public CommunityNotification setSent(Date sent) {
		this.mSent = sent;
		return this;
	}

	@JSONElement(name = CommunityNotification.SUBJECT, type = String.class)
	public String getSubject() {
		return mSubject;
	}

	@JSONElement(name = CommunityNotification.SUBJECT, type = String.class)
	public CommunityNotification setSubject(String subject) {
		this.mSubject = subject;
		return this;
	}

	@JSONElement(name = CommunityNotification.BODY, type = String.class)
	public String getBody() {
		return mBody;
	}

	@JSONElement(name = CommunityNotification.BODY, type = String.class)
	public CommunityNotification setBody(String body) {
		this.mBody = body;
		return this;
	}

	@JSONElement(name = CommunityNotification.NID, type = Integer.class)
	public Integer getNid() {
		return mNid;
	}

	@JSONElement(name = CommunityNotification.NID, type = Integer.class)
	public CommunityNotification setNid(Integer nid) {
		this.mNid = nid;
		return this;
	}

	@JSONElement(name = CommunityNotification.USERS_PICTURE, type = String.class)
	public String getUsers_picture() {
		return mUsers_picture;
	}

	@JSONElement(name = CommunityNotification.USERS_PICTURE, type = String.class)
	public CommunityNotification setUsers_picture(String usersPic) {
		this.mUsers_picture = usersPic;
		return this;
	}

	//Parcelable

	@Override
	public int describeContents() {
		// Returns 0 because nothing written is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Six writes in field order, and writeValue allows null entries. The constructor below
		// must read in the same order. A mismatch would, for example, put the subject into the
		// body with no error, since both are strings.
		dest.writeValue(mId);
		dest.writeValue(mSent);
		dest.writeValue(mSubject);
		dest.writeValue(mBody);
		dest.writeValue(mNid);
		dest.writeValue(mUsers_picture);
	}

	/**
	 * Mirrors the order in writeToParcel; protected, so callers rebuild instances through CREATOR.
	 */
	protected CommunityNotificationImpl(Parcel in) {
		this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mSent = (Date) in.readValue(Date.class.getClassLoader());
		this.mSubject = (String) in.readValue(String.class.getClassLoader());
		this.mBody = (String) in.readValue(String.class.getClassLoader());
		this.mNid = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mUsers_picture = (String) in.readValue(String.class.getClassLoader());
	}

	/**
	 * The creator is typed on the interface, so unparcelling yields CommunityNotification
	 * references and newArray allocates arrays of the interface type.
	 */
	public static final Parcelable.Creator<CommunityNotification> CREATOR = new Parcelable.Creator<CommunityNotification>() {
		public CommunityNotification createFromParcel(Parcel source) {
			return new CommunityNotificationImpl(source);
		}

		public CommunityNotification[] newArray(int size) {
			return new CommunityNotification[size];
		}
	};
}
