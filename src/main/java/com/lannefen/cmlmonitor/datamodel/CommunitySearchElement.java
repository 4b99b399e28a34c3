/*
 * Holds one search result: an uid, the post id, the user's name, a body text, a picture URL and a
 * creation date. The constructor stores each argument through its setter; none is checked, so
 * nulls are kept as given, and the getters return the stored objects unchanged.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;

/**
 * One element of a community search result.
 */
public class CommunitySearchElement {

    private Integer uid;
    private Integer postID;   // The ID of the post
    private String userName;
    private String body;
    private URL userPicture;
    private Date created;


    /**
     * The parameter order puts userName before body, and CommunitySearchElementBuilder follows it
     * when building.
     */
    public CommunitySearchElement(Integer uid, Integer postID, String userName, String body, URL userPicture, Date created) {
        this.setUid(uid);
        this.setPostID(postID);
        this.setUserName(userName);
        this.setBody(body);
        this.setUserPicture(userPicture);
        this.setCreated(created);

    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getUid() {
        return this.uid;
    }

    public void setPostID(Integer postID) {
        this.postID = postID;
    }

    public Integer getPostID() {
        return this.postID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public void setUserPicture(URL userPicture) {
        this.userPicture = userPicture;
    }

    public URL getUserPicture() {
        return this.userPicture;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * The Date is returned itself, not a copy, so changing it changes the element.
     */
    public Date getCreated() {
        return this.created;
    }


}
