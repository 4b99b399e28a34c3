/*
 * Contract for a community post with its author fields, body, nested comments, a comment count,
 * and lists of flags, sections and tags. Each constant gives a field's JSON key, and accessor
 * names copy those keys, underscores included. Setters return the post so calls can chain, and the
 * interface extends Parcelable.
 */
package com.lannefen.commons.community.entity;

import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public interface CommunityPost extends Parcelable {
	
	public static final String NID = "nid";
	
	public static final String NODE_CREATED = "node_created";
	
	public static final String USERS_UID = "users_uid";
	
	public static final String USERS_NAME = "users_name";
	
	public static final String USERS_PICTURE = "users_picture";
	
	public static final String NODE_TYPE = "node_type";
	
	public static final String NODE_REVISIONS_BODY = "node_revisions_body";
	
	/**
	 * Holds nested CommunityComment entries, each itself parcelable.
	 */
	public static final String COMMENTS = "comments";
	
	/**
	 * The count is its own field and is not derived from the comments list, so the two are not
	 * guaranteed to agree.
	 */
	public static final String NODE_COMMENT_STATISTICS_COMMENT_COUNT = "node_comment_statistics_comment_count";
	
	public static final String FLAGS = "flags";
	
	public static final String SECTIONS = "sections";
	
	/**
	 * The ..._field_type_value key and the ..._field_value_value key below form a pair, alongside
	 * field_type and field_value in CommunityPostCreate.
	 */
	public static final String NODE_DATA_FIELD_TYPE_FIELD_TYPE_VALUE = "node_data_field_type_field_type_value";
	
	public static final String TAGS = "tags";
	
	public static final String NODE_DATA_FIELD_TYPE_FIELD_VALUE_VALUE = "node_data_field_type_field_value_value";
	
	public Integer getNid();
	
	public CommunityPost setNid(Integer id);

	public Date getNode_created();
	
	public CommunityPost setNode_created(Date postCreated);

	public Integer getUsers_uid();
	
	public CommunityPost setUsers_uid(Integer usersUid);

	public String getUsers_name();
	
	public CommunityPost setUsers_name(String usersName);

	public String getUsers_picture();
	
	public CommunityPost setUsers_picture(String usersPic);

	public String getNode_type();
	
	public CommunityPost setNode_type(String postType);

	public String getNode_revisions_body();
	
	public CommunityPost setNode_revisions_body(String contentText);

	public List<CommunityComment> getComments();
	
	public CommunityPost setComments(List<CommunityComment> comments);

	public Integer getNode_comment_statistics_comment_count();
	
	public CommunityPost setNode_comment_statistics_comment_count(Integer commentCount);

	public List<String> getFlags();
	
	public CommunityPost setFlags(List<String> flags);
	
	public List<String> getSections();
	
	public CommunityPost setSections(List<String> sections);
	
	public String getNode_data_field_type_field_type_value();
	
	public CommunityPost setNode_data_field_type_field_type_value(String fieldTypeValue);
	
	public List<String> getTags();
	
	public CommunityPost setTags(List<String> tags);
	
	public String getNode_data_field_type_field_value_value();
	
	public CommunityPost setNode_data_field_type_field_value_value(String fieldValueValue);
}
