/*
 * Contract for a community notification: id, sent time, subject, body, an nid using the same key
 * name as posts, and a user picture. The constants are the JSON key names, it extends Parcelable,
 * and setters return the instance for chaining.
 */
package com.lannefen.commons.community.entity;

import android.os.Parcelable;

import java.util.Date;

public interface CommunityNotification extends Parcelable {
	
	public static final String ID = "id";
	
	public static final String SENT = "sent";
	
	public static final String SUBJECT = "subject";
	
	public static final String BODY = "body";
	
	public static final String NID = "nid";
	
	public static final String USERS_PICTURE = "users_picture";

	public Integer getId();
	
	public CommunityNotification setId(Integer id);

	public Date getSent();
	
	public CommunityNotification setSent(Date sent);

	public String getSubject();
	
	public CommunityNotification setSubject(String subject);

	public String getBody();
	
	public CommunityNotification setBody(String body);

	public Integer getNid();
	
	public CommunityNotification setNid(Integer nid);

	public String getUsers_picture();
	
	public CommunityNotification setUsers_picture(String usersPic);
}
