/*
 * Builds CommunityPostComment objects from chained setters, where null arguments leave the current
 * value in place and unset fields keep their defaults.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;

/**
 * Builds CommunityPostComment instances; null values keep the defaults.
 */
public class CommunityPostCommentBuilder {
    /**
     * Defaults are -1 for the comment, user and post ids, empty content, the placeholder user name
     * "user name", no picture and the epoch as creation time.
     */
    private Integer _commentID = -1;
    private String _content = "";
    /**
     * This Date is shared by every comment built without a created value.
     */
    private Date _created = new Date(0);
    private Integer _userID = -1;
    private String _userName = "user name";
    private URL _userPicture;
    private Integer _postID = -1;


    public CommunityPostComment buildCommunityPostComment() {
        // Values are passed in the order comment id, content, created, user id, user name,
        // picture, post id; the builder is not reset, so repeated calls reuse the same values.
        return new CommunityPostComment(
                this._commentID,
                this._content,
                this._created,
                this._userID,
                this._userName,
                this._userPicture,
                this._postID);
    }

    public CommunityPostCommentBuilder commentID(Integer commentID) {
        if (commentID != null) this._commentID = commentID;
        return this;
    }

    public CommunityPostCommentBuilder content(String content) {
        if (content != null) this._content = content;
        return this;
    }

    public CommunityPostCommentBuilder created(Date created) {
        if (created != null) this._created = created;
        return this;
    }

    public CommunityPostCommentBuilder userID(Integer userID) {
        if (userID != null) this._userID = userID;
        return this;
    }

    public CommunityPostCommentBuilder userName(String userName) {
        if (userName != null) this._userName = userName;
        return this;
    }

    public CommunityPostCommentBuilder userPicture(URL userPicture) {
        if (userPicture != null) this._userPicture = userPicture;
        return this;
    }

    public CommunityPostCommentBuilder postID(Integer postID) {
        if (postID != null) this._postID = postID;
        return this;
    }
}
