/*
 * Holds one community post as a plain set of fields: its id, type, text, sections, tags, creation
 * time, author details, comments with a separate comment count, a typed JSON value and flags.
 * Nothing is validated or derived, and every getter returns the stored object itself.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * A community post.
 */
public class CommunityPost {

    private Integer postID;  // This type of posts are always referenced by their ID
    private String type;
    private String content;
    private List<String> sections;
    private List<String> tags;
    private Date created;
    private Integer userID;
    private String userName;
    private URL userPicture;
    private List<CommunityPostComment> comments;
    /**
     * Kept apart from the comments list; nothing here keeps this count equal to comments.size().
     */
    private Integer commentsCount;
    /**
     * A type name carried beside value; nothing in this class checks the two against each other.
     */
    private String valueType;
    private JSONObject value;
    private String[] flags;

    public CommunityPost
            (
                    Integer postID,
                    String type,
                    String content,
                    List<String> sections,
                    List<String> tags,
                    Date created,
                    Integer userID,
                    String userName,
                    URL userPicture,
                    List<CommunityPostComment> comments,
                    Integer commentsCount,
                    String valueType,
                    JSONObject value,
                    String[] flags

            ) {
        // The lists, the array, the URL, the Date and the JSONObject are kept as passed, not
        // copied, so later changes the caller makes through those references show up in the post.
        this.postID = postID;
        this.type = type;
        this.content = content;
        this.sections = sections;
        this.tags = tags;
        this.created = created;
        this.userID = userID;
        this.userName = userName;
        this.userPicture = userPicture;
        this.comments = comments;
        // These three go through their setters, which only assign, so the effect is the same as
        // direct assignment.
        this.setCommentsCount(commentsCount);
        this.setValueType(valueType);
        this.setValue(value);
        this.flags = flags;


    }

    /**
     * Content, sections and tags have no setters: content is fixed after construction, and
     * sections and tags change only through the lists returned by their getters.
     */
    public String getContent() {
        return this.content;
    }

    public List<String> getSections() {
        return this.sections;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setPostID(Integer postID) {
        this.postID = postID;
    }

    public Integer getPostID() {
        return this.postID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCreated() {
        return this.created;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getUserID() {
        return this.userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserPicture(URL userPicture) {
        this.userPicture = userPicture;
    }

    public URL getUserPicture() {
        return this.userPicture;
    }

    public void setComments(List<CommunityPostComment> comments) {
        this.comments = comments;
    }

    public List<CommunityPostComment> getComments() {
        return this.comments;
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    public Integer getCommentsCount() {
        return this.commentsCount;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getValueType() {
        return this.valueType;
    }

    public void setValue(JSONObject value) {
        this.value = value;
    }

    public JSONObject getValue() {
        return this.value;
    }

    public void setFlags(String[] flags) {
        this.flags = flags;
    }

    /**
     * Returns the array itself, so writing to its elements changes the post's flags; it may be
     * null, as CommunityPostBuilder leaves flags unset by default.
     */
    public String[] getFlags() {
        return this.flags;
    }

}
