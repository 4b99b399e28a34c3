/*
 * Holds the fields sent when creating a community post and carries them across Android Parcels
 * and, through the JSONElement annotations on each getter and setter pair, to and from JSON keys.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them: content,
 * post type, sections, tags, field type, field value. Both string lists are framed as a length
 * followed by that many values, with -1 marking a null list, so null and empty stay distinct
 * across the round trip. Setters return this so calls can be chained.
 */
package com.lannefen.commons.community.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.community.entity.CommunityPostCreate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.daltelin.framework.serialization.JSONElement;

public class CommunityPostCreateImpl implements CommunityPostCreate
{

	/** The value of mContent */
	private String mContent;
	/** The value of mPostType */
	private String mPostType;
	/** The value of mSections */
	private List<String> mSections;
	/** The value of mTags */
	private List<String> mTags;
	/** The value of mField_type */
	private String mField_type;
	/** The value of mField_value */
	private String mField_value;

public CommunityPostCreateImpl()
{
}//end of constructor()

/**
 * Stores the list references as given, without copying, so later changes the caller makes to those
 * lists show up in this object.
 */
public CommunityPostCreateImpl(String content, String posttype, List<String> sections, List<String> tags, String field_type, String field_value)
{
this.mContent = content;
this.mPostType = posttype;
this.mSections = sections;
this.mTags = tags;
this.mField_type = field_type;
this.mField_value = field_value;
}//end of constructor(String, String, List, List, String, String)


protected CommunityPostCreateImpl(Parcel in)
{
this.mContent = (String)in.readValue(String.class.getClassLoader());
this.mPostType = (String)in.readValue(String.class.getClassLoader());
// A negative size means writeToParcel saw a null list, and the field is left null; a size of 0
// yields an empty LinkedList instead. The rebuilt list is always a LinkedList, whatever list type
// was written.
int _sections_size = in.readInt();
if (_sections_size >= 0) {
this.mSections = new LinkedList<String>();
for (int i=0; i<_sections_size; i++) {
this.mSections.add((String) in.readValue(String.class.getClassLoader()));
}
}
int _tags_size = in.readInt();
if (_tags_size >= 0) {
this.mTags = new LinkedList<String>();
for (int i=0; i<_tags_size; i++) {
this.mTags.add((String) in.readValue(String.class.getClassLoader()));
}
}
this.mField_type = (String)in.readValue(String.class.getClassLoader());
this.mField_value = (String)in.readValue(String.class.getClassLoader());
}

@Override
public void writeToParcel(Parcel dest, int flags)
{
// The order here is the parcel layout; adding or moving a field means changing the Parcel
// constructor the same way, or every later value lands in the wrong field. Example: sections
// ["a","b"] and null tags write 2, "a", "b", then -1.
dest.writeValue(mContent);
dest.writeValue(mPostType);
if (mSections != null) {
dest.writeInt(mSections.size());
for (String tmp : mSections) {
dest.writeValue(tmp);
}
} else {
dest.writeInt(-1);
}
if (mTags != null) {
dest.writeInt(mTags.size());
for (String tmp : mTags) {
dest.writeValue(tmp);
}
} else {
dest.writeInt(-1);
}
dest.writeValue(mField_type);
dest.writeValue(mField_value);
}

@Override
public int describeContents()
{
// 0 tells Android the parcel holds no file descriptors.
return 0;
}

/**
 * Android looks up this static field by name to rebuild instances; it returns the interface type,
 * so callers need not know the implementation class.
 */
public static final Parcelable.Creator<CommunityPostCreate> CREATOR = new Parcelable.Creator<CommunityPostCreate>()
{
@Override
public CommunityPostCreate createFromParcel(Parcel in)
{
return new CommunityPostCreateImpl(in);
}

@Override
public CommunityPostCreate[] newArray(int size)
{
return new CommunityPostCreate[size];
}
};


@Override
@JSONElement(name = "content", type = String.class)
public String getContent()
{
	return this.mContent;
}

@Override
@JSONElement(name = "content", type = String.class)
public CommunityPostCreate setContent(String content)
{
	this.mContent = content;
	return this;
}

/**
 * Unlike the other accessors, this pair also sets bind; the setter below repeats the same bind,
 * name and type.
 */
@Override
@JSONElement(bind = "type", name = "postType", type = String.class)
public String getPostType()
{
	return this.mPostType;
}

@Override
@JSONElement(bind = "type", name = "postType", type = String.class)
public CommunityPostCreate setPostType(String posttype)
{
	this.mPostType = posttype;
	return this;
}

/**
 * The annotation names ArrayList with String elements, while the Parcel path rebuilds a
 * LinkedList, so callers should rely only on the List interface.
 */
@Override
@JSONElement(generic = String.class, name = "sections", type = ArrayList.class)
public List<String> getSections()
{
	return this.mSections;
}

@Override
@JSONElement(generic = String.class, name = "sections", type = ArrayList.class)
public CommunityPostCreate setSections(List<String> sections)
{
	this.mSections = sections;
	return this;
}

@Override
@JSONElement(generic = String.class, name = "tags", type = ArrayList.class)
public List<String> getTags()
{
	return this.mTags;
}

@Override
@JSONElement(generic = String.class, name = "tags", type = ArrayList.class)
public CommunityPostCreate setTags(List<String> tags)
{
	this.mTags = tags;
	return this;
}

@Override
@JSONElement(name = "field_type", type = String.class)
public String getField_type()
{
	return this.mField_type;
}

@Override
@JSONElement(name = "field_type", type = String.class)
public CommunityPostCreate setField_type(String field_type)
{
	this.mField_type = field_type;
	return this;
}

@Override
@JSONElement(name = "field_value", type = String.class)
public String getField_value()
{
	return this.mField_value;
}

@Override
@JSONElement(name = "field_value", type = String.class)
public CommunityPostCreate setField_value(String field_value)
{
	this.mField_value = field_value;
	return this;
}

}
