/*
 * Contract for one search hit: the nid, created time, author name, picture and uid, and a body.
 * The key names differ from CommunityPost, using user_name and uid instead of users_name and
 * users_uid, so the two types cannot share key constants. Setters chain and the type extends
 * Parcelable.
 */
package com.lannefen.commons.community.entity;

import android.os.Parcelable;

import java.util.Date;

public interface CommunitySearchResult extends Parcelable {
	
	public static final String NID = "nid";
	
	public static final String CREATED = "created";
	
	public static final String USER_NAME = "user_name";
	
	public static final String USER_PICTURE = "user_picture";
	
	public static final String UID= "uid";
	
	public static final String BODY = "body";

	public Integer getNid();
	
	public CommunitySearchResult setNid(Integer nid);

	public Date getCreated();
	
	public CommunitySearchResult setCreated(Date created);

	public String getUser_name();
	
	public CommunitySearchResult setUser_name(String userName);

	public String getUser_picture();
	
	public CommunitySearchResult setUser_picture(String userPic);
	
	public Integer getUid();
	
	public CommunitySearchResult setUid(Integer uid);
	
	public String getBody();
	
	public CommunitySearchResult setBody(String body);
}
