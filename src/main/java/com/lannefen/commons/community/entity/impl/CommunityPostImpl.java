/*
 * Holds one community post as received, with its author details, comments, a comment counter,
 * flags, sections and tags, and moves it across Android Parcels and JSON. Each getter and setter
 * pair is annotated with the JSON key and type for its field; the creation date is marked as a
 * timestamp, and comments are typed with CommunityCommentImpl elements. writeToParcel and the
 * Parcel constructor share one fixed field order, and the four lists (flags, comments, sections,
 * tags) are each framed as a count and then the elements, with -1 standing for null. Setters
 * return this so they can be chained.
 */
package com.lannefen.commons.community.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.community.entity.CommunityComment;
import com.lannefen.commons.community.entity.CommunityPost;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CommunityPostImpl implements CommunityPost
{

	/** The value of mNid */
	private Integer mNid;
	/** The value of mNode_created */
	private Date mNode_created;
	/** The value of mFlags */
	private List<String> mFlags;
	/** The value of mNode_type */
	private String mNode_type;
	/** The value of mNode_revisions_body */
	private String mNode_revisions_body;
	/** The value of mUsers_uid */
	private Integer mUsers_uid;
	/** The value of mUsers_name */
	private String mUsers_name;
	/** The value of mUsers_picture */
	private String mUsers_picture;
	/** The value of mComments */
	private List<CommunityComment> mComments;
	/** The value of mNode_comment_statistics_comment_count */
	private Integer mNode_comment_statistics_comment_count;
	/** The value of mNode_data_field_type_field_type_value */
	private String mNode_data_field_type_field_type_value;
	/** The value of mNode_data_field_type_field_value_value */
	private String mNode_data_field_type_field_value_value;
	/** The value of mSections */
	private List<String> mSections;
	/** The value of mTags */
	private List<String> mTags;

public CommunityPostImpl()
{
}//end of constructor()

/**
 * Takes the fourteen values in field order; the four lists are kept by reference, not copied.
 */
public CommunityPostImpl(Integer nid, Date node_created, List<String> flags, String node_type, String node_revisions_body, Integer users_uid, String users_name, String users_picture, List<CommunityComment> comments, Integer node_comment_statistics_comment_count, String node_data_field_type_field_type_value, String node_data_field_type_field_value_value, List<String> sections, List<String> tags)
{
this.mNid = nid;
this.mNode_created = node_created;
this.mFlags = flags;
this.mNode_type = node_type;
this.mNode_revisions_body = node_revisions_body;
this.mUsers_uid = users_uid;
this.mUsers_name = users_name;
this.mUsers_picture = users_picture;
this.mComments = comments;
this.mNode_comment_statistics_comment_count = node_comment_statistics_comment_count;
this.mNode_data_field_type_field_type_value = node_data_field_type_field_type_value;
this.mNode_data_field_type_field_value_value = node_data_field_type_field_value_value;
this.mSections = sections;
this.mTags = tags;
}//end of constructor(Integer, Date, List, String, String, Integer, String, String, List, Integer, String, String, List, List)


/**
 * Must mirror writeToParcel step for step, because an extra or skipped read shifts every later
 * field. Example: null flags and two comments arrive as -1, then the type, body, uid, name and
 * picture values, then 2 followed by two comment values.
 */
protected CommunityPostImpl(Parcel in)
{
this.mNid = (Integer)in.readValue(Integer.class.getClassLoader());
// The date travels through writeValue, which sends a Date as a Serializable object; readValue
// rebuilds it, or returns null if null was written.
this.mNode_created = (Date)in.readValue(Date.class.getClassLoader());
int _flags_size = in.readInt();
// A negative count leaves the list null, while zero gives an empty LinkedList. All four lists come
// back as LinkedList, regardless of the type written.
if (_flags_size >= 0) {
this.mFlags = new LinkedList<String>();
for (int i=0; i<_flags_size; i++) {
this.mFlags.add((String) in.readValue(String.class.getClassLoader()));
}
}
this.mNode_type = (String)in.readValue(String.class.getClassLoader());
this.mNode_revisions_body = (String)in.readValue(String.class.getClassLoader());
this.mUsers_uid = (Integer)in.readValue(Integer.class.getClassLoader());
this.mUsers_name = (String)in.readValue(String.class.getClassLoader());
this.mUsers_picture = (String)in.readValue(String.class.getClassLoader());
int _comments_size = in.readInt();
if (_comments_size >= 0) {
this.mComments = new LinkedList<CommunityComment>();
for (int i=0; i<_comments_size; i++) {
// Each comment is rebuilt with the CommunityComment interface's class loader, and the cast holds
// only if the written element was a CommunityComment that writeValue could handle.
this.mComments.add((CommunityComment) in.readValue(CommunityComment.class.getClassLoader()));
}
}
// The comment count is a stored value of its own, read apart from the comments list; nothing here
// ties it to that list's size.
this.mNode_comment_statistics_comment_count = (Integer)in.readValue(Integer.class.getClassLoader());
this.mNode_data_field_type_field_type_value = (String)in.readValue(String.class.getClassLoader());
this.mNode_data_field_type_field_value_value = (String)in.readValue(String.class.getClassLoader());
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
}

@Override
public void writeToParcel(Parcel dest, int flags)
{
// This sequence defines the parcel layout; keep it identical to the constructor above when adding,
// removing or reordering fields.
dest.writeValue(mNid);
dest.writeValue(mNode_created);
if (mFlags != null) {
dest.writeInt(mFlags.size());
for (String tmp : mFlags) {
dest.writeValue(tmp);
}
} else {
dest.writeInt(-1);
}
dest.writeValue(mNode_type);
dest.writeValue(mNode_revisions_body);
dest.writeValue(mUsers_uid);
dest.writeValue(mUsers_name);
dest.writeValue(mUsers_picture);
if (mComments != null) {
dest.writeInt(mComments.size());
for (CommunityComment tmp : mComments) {
dest.writeValue(tmp);
}
} else {
// -1 differs from a size of 0, so the reader restores null instead of an empty list.
dest.writeInt(-1);
}
dest.writeValue(mNode_comment_statistics_comment_count);
dest.writeValue(mNode_data_field_type_field_type_value);
dest.writeValue(mNode_data_field_type_field_value_value);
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
}

@Override
public int describeContents()
{
// 0 tells Android the parcel holds no file descriptors.
return 0;
}

/**
 * Android finds this static field by name to rebuild posts; the result is typed as the
 * CommunityPost interface.
 */
public static final Parcelable.Creator<CommunityPost> CREATOR = new Parcelable.Creator<CommunityPost>()
{
@Override
public CommunityPost createFromParcel(Parcel in)
{
return new CommunityPostImpl(in);
}

@Override
public CommunityPost[] newArray(int size)
{
return new CommunityPost[size];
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
public CommunityPost setNid(Integer nid)
{
	this.mNid = nid;
	return this;
}

/**
 * Only this accessor pair sets a dateType; the setter below repeats DateType.TIMESTAMP with the
 * same name and type.
 */
@Override
@JSONElement(dateType = DateType.TIMESTAMP, name = "node_created", type = Date.class)
public Date getNode_created()
{
	return this.mNode_created;
}

@Override
@JSONElement(dateType = DateType.TIMESTAMP, name = "node_created", type = Date.class)
public CommunityPost setNode_created(Date node_created)
{
	this.mNode_created = node_created;
	return this;
}

@Override
@JSONElement(generic = String.class, name = "flags", type = ArrayList.class)
public List<String> getFlags()
{
	return this.mFlags;
}

@Override
@JSONElement(generic = String.class, name = "flags", type = ArrayList.class)
public CommunityPost setFlags(List<String> flags)
{
	this.mFlags = flags;
	return this;
}

@Override
@JSONElement(name = "node_type", type = String.class)
public String getNode_type()
{
	return this.mNode_type;
}

@Override
@JSONElement(name = "node_type", type = String.class)
public CommunityPost setNode_type(String node_type)
{
	this.mNode_type = node_type;
	return this;
}

@Override
@JSONElement(name = "node_revisions_body", type = String.class)
public String getNode_revisions_body()
{
	return this.mNode_revisions_body;
}

@Override
@JSONElement(name = "node_revisions_body", type = String.class)
public CommunityPost setNode_revisions_body(String node_revisions_body)
{
	this.mNode_revisions_body = node_revisions_body;
	return this;
}

@Override
@JSONElement(name = "users_uid", type = Integer.class)
public Integer getUsers_uid()
{
	return this.mUsers_uid;
}

@Override
@JSONElement(name = "users_uid", type = Integer.class)
public CommunityPost setUsers_uid(Integer users_uid)
{
	this.mUsers_uid = users_uid;
	return this;
}

@Override
@JSONElement(name = "users_name", type = String.class)
public String getUsers_name()
{
	return this.mUsers_name;
}

@Override
@JSONElement(name = "users_name", type = String.class)
public CommunityPost setUsers_name(String users_name)
{
	this.mUsers_name = users_name;
	return this;
}

@Override
@JSONElement(name = "users_picture", type = String.class)
public String getUsers_picture()
{
	return this.mUsers_picture;
}

@Override
@JSONElement(name = "users_picture", type = String.class)
public CommunityPost setUsers_picture(String users_picture)
{
	this.mUsers_picture = users_picture;
	return this;
}

/**
 * The annotation gives CommunityCommentImpl, a concrete class, as the element type, while the list
 * is typed by the CommunityComment interface; the Parcel path restores elements through readValue
 * instead.
 */
@Override
@JSONElement(generic = CommunityCommentImpl.class, name = "comments", type = ArrayList.class)
public List<CommunityComment> getComments()
{
	return this.mComments;
}

/**
 * Stores the given list reference; its elements are neither copied nor checked.
 */
@Override
@JSONElement(generic = CommunityCommentImpl.class, name = "comments", type = ArrayList.class)
public CommunityPost setComments(List<CommunityComment> comments)
{
	this.mComments = comments;
	return this;
}

/**
 * Returns whatever count was set or received; it is not computed from getComments and may differ
 * from that list's size.
 */
@Override
@JSONElement(name = "node_comment_statistics_comment_count", type = Integer.class)
public Integer getNode_comment_statistics_comment_count()
{
	return this.mNode_comment_statistics_comment_count;
}

@Override
@JSONElement(name = "node_comment_statistics_comment_count", type = Integer.class)
public CommunityPost setNode_comment_statistics_comment_count(Integer node_comment_statistics_comment_count)
{
	this.mNode_comment_statistics_comment_count = node_comment_statistics_comment_count;
	return this;
}

@Override
@JSONElement(name = "node_data_field_type_field_type_value", type = String.class)
public String getNode_data_field_type_field_type_value()
{
	return this.mNode_data_field_type_field_type_value;
}

@Override
@JSONElement(name = "node_data_field_type_field_type_value", type = String.class)
public CommunityPost setNode_data_field_type_field_type_value(String node_data_field_type_field_type_value)
{
	this.mNode_data_field_type_field_type_value = node_data_field_type_field_type_value;
	return this;
}

@Override
@JSONElement(name = "node_data_field_type_field_value_value", type = String.class)
public String getNode_data_field_type_field_value_value()
{
	return this.mNode_data_field_type_field_value_value;
}

@Override
@JSONElement(name = "node_data_field_type_field_value_value", type = String.class)
public CommunityPost setNode_data_field_type_field_value_value(String node_data_field_type_field_value_value)
{
	this.mNode_data_field_type_field_value_value = node_data_field_type_field_value_value;
	return this;
}

/**
 * The annotation names ArrayList for JSON, but a post rebuilt from a Parcel holds a LinkedList
 * here.
 */
@Override
@JSONElement(generic = String.class, name = "sections", type = ArrayList.class)
public List<String> getSections()
{
	return this.mSections;
}

@Override
@JSONElement(generic = String.class, name = "sections", type = ArrayList.class)
public CommunityPost setSections(List<String> sections)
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

/**
 * Passing null makes writeToParcel emit -1 for tags, and reading that parcel back gives null
 * again.
 */
@Override
@JSONElement(generic = String.class, name = "tags", type = ArrayList.class)
public CommunityPost setTags(List<String> tags)
{
	this.mTags = tags;
	return this;
}

}
