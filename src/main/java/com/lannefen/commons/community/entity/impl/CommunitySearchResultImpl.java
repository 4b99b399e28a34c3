/*
 * Holds one community search hit (id, creation date, body text, author id, name and picture) and
 * carries it across Android Parcels and JSON. There are no lists, so writeToParcel and the Parcel
 * constructor simply write and read the six values in the same order, each of which may be null
 * through writeValue and readValue. The creation date is annotated as a timestamp for JSON, and
 * setters return this for chaining.
 */
package com.lannefen.commons.community.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.community.entity.CommunitySearchResult;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CommunitySearchResultImpl implements CommunitySearchResult
{

	/** The value of mNid */
	private Integer mNid;
	/** The value of mCreated */
	private Date mCreated;
	/** The value of mBody */
	private String mBody;
	/** The value of mUid */
	private Integer mUid;
	/** The value of mUser_name */
	private String mUser_name;
	/** The value of mUser_picture */
	private String mUser_picture;

public CommunitySearchResultImpl()
{
}//end of constructor()

public CommunitySearchResultImpl(Integer nid, Date created, String body, Integer uid, String user_name, String user_picture)
{
this.mNid = nid;
this.mCreated = created;
this.mBody = body;
this.mUid = uid;
this.mUser_name = user_name;
this.mUser_picture = user_picture;
}//end of constructor(Integer, Date, String, Integer, String, String)


/**
 * Reads in the exact order writeToParcel writes: nid, created, body, uid, user name, user picture.
 * Swapping two reads of the same type, such as nid and uid, would silently exchange their values
 * rather than fail.
 */
protected CommunitySearchResultImpl(Parcel in)
{
this.mNid = (Integer)in.readValue(Integer.class.getClassLoader());
// A Date goes through writeValue as a Serializable object and comes back as a new Date, or null if
// none was set.
this.mCreated = (Date)in.readValue(Date.class.getClassLoader());
this.mBody = (String)in.readValue(String.class.getClassLoader());
this.mUid = (Integer)in.readValue(Integer.class.getClassLoader());
this.mUser_name = (String)in.readValue(String.class.getClassLoader());
this.mUser_picture = (String)in.readValue(String.class.getClassLoader());
}

@Override
public void writeToParcel(Parcel dest, int flags)
{
// Keep this order identical to the Parcel constructor; each writeValue tags its value's type, so
// null fields are written and read back as null.
dest.writeValue(mNid);
dest.writeValue(mCreated);
dest.writeValue(mBody);
dest.writeValue(mUid);
dest.writeValue(mUser_name);
dest.writeValue(mUser_picture);
}

@Override
public int describeContents()
{
// 0 tells Android the parcel holds no file descriptors.
return 0;
}

/**
 * Android finds this static field by name to rebuild search results as the CommunitySearchResult
 * interface type.
 */
public static final Parcelable.Creator<CommunitySearchResult> CREATOR = new Parcelable.Creator<CommunitySearchResult>()
{
@Override
public CommunitySearchResult createFromParcel(Parcel in)
{
return new CommunitySearchResultImpl(in);
}

@Override
public CommunitySearchResult[] newArray(int size)
{
return new CommunitySearchResult[size];
}
};


@Override
@JSONElement(name = "nid", type = Integer.class)
public Integer getNid()
{
	return this.mNid;
}

@Override
@JSONElement(name = "nid", type = Integer.class)
public CommunitySearchResult setNid(Integer nid)
{
	this.mNid = nid;
	return this;
}

/**
 * The getter and setter both carry DateType.TIMESTAMP with the key created; change them together.
 */
@Override
@JSONElement(dateType = DateType.TIMESTAMP, name = "created", type = Date.class)
public Date getCreated()
{
	return this.mCreated;
}

@Override
@JSONElement(dateType = DateType.TIMESTAMP, name = "created", type = Date.class)
public CommunitySearchResult setCreated(Date created)
{
	this.mCreated = created;
	return this;
}

@Override
@JSONElement(name = "body", type = String.class)
public String getBody()
{
	return this.mBody;
}

@Override
@JSONElement(name = "body", type = String.class)
public CommunitySearchResult setBody(String body)
{
	this.mBody = body;
	return this;
}

@Override
@JSONElement(name = "uid", type = Integer.class)
public Integer getUid()
{
	return this.mUid;
}

@Override
@JSONElement(name = "uid", type = Integer.class)
public CommunitySearchResult setUid(Integer uid)
{
	this.mUid = uid;
	return this;
}

@Override
@JSONElement(name = "user_name", type = String.class)
public String getUser_name()
{
	return this.mUser_name;
}

@Override
@JSONElement(name = "user_name", type = String.class)
public CommunitySearchResult setUser_name(String user_name)
{
	this.mUser_name = user_name;
	return this;
}

@Override
@JSONElement(name = "user_picture", type = String.class)
public String getUser_picture()
{
	return this.mUser_picture;
}

@Override
@JSONElement(name = "user_picture", type = String.class)
public CommunitySearchResult setUser_picture(String user_picture)
{
	this.mUser_picture = user_picture;
	return this;
}

}
