/*
 * Field-holding implementation of CommunityComment that both the imported JSON serialization and
 * Android parcelling can fill. Each accessor pair carries a JSONElement annotation with the
 * interface's key and the value's type, and the created date is marked as a timestamp.
 * writeToParcel and the Parcel constructor move the seven fields in one fixed order, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.lannefen.commons.community.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.community.entity.CommunityComment;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CommunityCommentImpl implements CommunityComment {

	private Integer mCid;
	private Date mCreated;
	private String mContent;
	private Integer mUsers_uid;
	private String mUsers_name;
	private String mUsers_picture;
	private Integer mNid;

	/**
	 * No-argument constructor that leaves every field null, for code that creates an empty
	 * instance and fills it through setters.
	 */
	public CommunityCommentImpl() {}

	/**
	 * Takes all seven fields at once and stores the arguments as given, without null checks.
	 */
	public CommunityCommentImpl(Integer cid, Date created, String content,
			Integer usersUid, String usersName, String usersPic, Integer nid) {
		super();
		this.mCid = cid;
		this.mCreated = created;
		this.mContent = content;
		this.mUsers_uid = usersUid;
		this.mUsers_name = usersName;
		this.mUsers_picture = usersPic;
		this.mNid = nid;
	}

	@JSONElement(name = CommunityComment.CID, type = Integer.class)
	public Integer getCid() {
		return mCid;
	}

	/**
	 * Getter and setter carry identical annotations; when a key or type changes, update both so
	 * they stay matched.
	 */
	@JSONElement(name = CommunityComment.CID, type = Integer.class)
	public CommunityComment setCid(Integer cid) {
		this.mCid = cid;
		return this;
	}

	/**
	 * dateType TIMESTAMP applies only to the JSON form of the created date; the Parcel path writes
	 * the Date object through writeValue.
	 */
	@JSONElement(name = CommunityComment.CREATED, type = Date.class, dateType = DateType.TIMESTAMP)
	public Date getCreated() {
		return mCreated;
	}

	@JSONElement(name = CommunityComment.CREATED, type = Date.class, dateType = DateType.TIMESTAMP)
	public CommunityComment setCreated(Date created) {
		this.mCreated = created;
		return this;
	}

	@JSONElement(name = CommunityComment.CONTENT, type = String.class)
	public String getContent() {
		return mContent;
	}

	@JSONElement(name = CommunityComment.CONTENT, type = String.class)
	public CommunityComment setContent(String content) {
		this.mContent = content;
		return this;
	}

	@JSONElement(name = CommunityComment.USERS_UID, type = Integer.class)
	public Integer getUsers_uid() {
		return mUsers_uid;
	}

	@JSONElement(name = CommunityComment.USERS_UID, type = Integer.class)
	public CommunityComment setUsers_uid(Integer usersUid) {
		this.mUsers_uid = usersUid;
		return this;
	}

	@JSONElement(name = CommunityComment.USERS_NAME, type = String.class)
	public String getUsers_name() {
		return mUsers_name;
	}

	@JSONElement(name = CommunityComment.USERS_NAME, type = String.class)
	public CommunityComment setUsers_name(String usersName) {
		this.mUsers_name = usersName;
		return this;
	}

	@JSONElement(name = CommunityComment.USERS_PICTURE, type = String.class)
	public String getUsers_picture() {
		return mUsers_picture;
	}

	@JSONElement(name = CommunityComment.USERS_PICTURE, type = String.class)
	public CommunityComment setUsers_picture(String usersPic) {
		this.mUsers_picture = usersPic;
		return this;
	}

	@JSONElement(name = CommunityComment.NID, type = Integer.class)
	public Integer getNid() {
		return mNid;
	}

	@JSONElement(name = CommunityComment.NID, type = Integer.class)
	public CommunityComment setNid(Integer nid) {
		this.mNid = nid;
		return this;
	}

	//Parcelable

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags each value with its type and allows null fields. The Parcel constructor
		// reads in exactly this sequence, so a new field needs the same position on both sides.
		// Example: swapping mContent and mUsers_name here alone would load the content into the
		// user name on the other side.
		dest.writeValue(mCid);
		dest.writeValue(mCreated);
		dest.writeValue(mContent);
		dest.writeValue(mUsers_uid);
		dest.writeValue(mUsers_name);
		dest.writeValue(mUsers_picture);
		dest.writeValue(mNid);
	}

	/**
	 * Reads in the order writeToParcel wrote, and each cast matches the written type. It is
	 * protected, so outside code rebuilds instances through CREATOR.
	 */
	protected CommunityCommentImpl(Parcel in) {
		this.mCid = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mCreated = (Date) in.readValue(Date.class.getClassLoader());
		this.mContent = (String) in.readValue(String.class.getClassLoader());
		this.mUsers_uid = (Integer) in.readValue(Integer.class.getClassLoader());
		this.mUsers_name = (String) in.readValue(String.class.getClassLoader());
		this.mUsers_picture = (String) in.readValue(String.class.getClassLoader());
		this.mNid = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Typed on the interface, so createFromParcel returns a CommunityComment and newArray
	 * allocates a CommunityComment array, not a CommunityCommentImpl array.
	 */
	public static final Parcelable.Creator<CommunityComment> CREATOR = new Parcelable.Creator<CommunityComment>() {
		public CommunityComment createFromParcel(Parcel source) {
			return new CommunityCommentImpl(source);
		}

		public CommunityComment[] newArray(int size) {
			return new CommunityComment[size];
		}
	};
}
