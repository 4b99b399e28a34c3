/*
 * Contract for the data sent to create a post: type, sections, tags, a typed field pair and the
 * body text, with constants naming the JSON keys. Unlike CommunityPost it carries no id, author or
 * timestamps. Setters return the instance for chaining.
 */
package com.lannefen.commons.community.entity;

import android.os.Parcelable;

import java.util.List;

public interface CommunityPostCreate extends Parcelable {
	
	/**
	 * postType is camel case, unlike the other keys here.
	 */
	public static final String POSTTYPE = "postType";
	
	public static final String SECTIONS = "sections";
	
	public static final String TAGS = "tags";
	
	public static final String FIELD_TYPE = "field_type";
	
	public static final String FIELD_VALUE = "field_value";
	
	public static final String CONTENT = "content";

	public String getPostType();
	
	public CommunityPostCreate setPostType(String postType);

	public List<String> getSections();
	
	public CommunityPostCreate setSections(List<String> sections);

	public List<String> getTags();
	
	public CommunityPostCreate setTags(List<String> tags);
	
	public String getField_type();
	
	public CommunityPostCreate setField_type(String fieldType);
	
	public String getField_value();
	
	public CommunityPostCreate setField_value(String fieldValue);
	
	public String getContent();
	
	public CommunityPostCreate setContent(String content);
}
