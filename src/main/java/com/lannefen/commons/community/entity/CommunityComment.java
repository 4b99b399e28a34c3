/*
 * Contract for a comment on a community post that can travel in a Parcel. The string constants
 * give the JSON key for each field, and every setter returns the comment so calls can be chained.
 * Its nid uses the same key name as a post's NID.
 */
package com.lannefen.commons.community.entity;

import android.os.Parcelable;

import java.util.Date;

public interface CommunityComment extends Parcelable {
	
	public static final String CID = "cid";
	
	public static final String CREATED = "created";
	
	public static final String CONTENT = "content";
	
	public static final String USERS_UID = "users_uid";
	
	public static final String USERS_NAME = "users_name";
	
	public static final String USERS_PICTURE = "users_picture";
	
	public static final String NID = "nid";

	public Integer getCid();
	
	public CommunityComment setCid(Integer cid);

	public Date getCreated();
	
	public CommunityComment setCreated(Date created);

	public String getContent();
	
	public CommunityComment setContent(String content);

	public Integer getUsers_uid();
	
	public CommunityComment setUsers_uid(Integer usersUid);

	public String getUsers_name();
	
	public CommunityComment setUsers_name(String usersName);

	public String getUsers_picture();
	
	public CommunityComment setUsers_picture(String usersPic);
	
	public Integer getNid();
	
	public CommunityComment setNid(Integer nid);
}
