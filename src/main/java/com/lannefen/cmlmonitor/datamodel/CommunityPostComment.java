package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;

/**
 * A comment on a community post.
 */
public class CommunityPostComment {

    private Integer commentID;
    private String content;
    private Date created;
    private Integer userID;
    private String userName;
    private URL userPicture;
    private Integer postID;  // The post this comment belongs to

    public CommunityPostComment(Integer commentID, String content, Date created, Integer userID, String userName, URL userPicture, Integer postID) {
        this.commentID = commentID;
        this.content = content;
        this.created = created;
        this.userID = userID;
        this.userName = userName;
        this.userPicture = userPicture;
        this.postID = postID;
    }

    public String getContent() {
        return this.content;
    }

    public Date getCreated() {
        return this.created;
    }

    public Integer getUserID() {
        return this.userID;
    }

    public String getUserName() {
        return this.userName;
    }

    public URL getUserPicture() {
        return this.userPicture;
    }

    public Integer getPostID() {
        return this.postID;
    }
}
