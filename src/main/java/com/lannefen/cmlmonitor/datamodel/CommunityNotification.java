package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;

/**
 * The Community notification describes one "notification entry".
 */
public class CommunityNotification {

    /**
     * Fields may be null when the object is built directly; the builder puts defaults in place
     * first.
     */
    private Integer notificationID;  // An ID which identifies one entry into the notification list (each notification has its own id)
    private Integer postID;   // The ID of the post which has been affected by the action (new comment)
    private String subject;
    private String body;
    private URL userPicture;
    private Date sent;


    /**
     * Goes through the setters, so any checks later added to a setter also apply at construction.
     */
    public CommunityNotification(Integer notificationID, Integer postID, String subject, String body, URL userPicture, Date sent) {
        this.setNotificationID(notificationID);
        this.setPostID(postID);
        this.setSubject(subject);
        this.setBody(body);
        this.setUserPicture(userPicture);
        this.setSent(sent);

    }

    public void setNotificationID(Integer notificationID) {
        this.notificationID = notificationID;
    }

    public Integer getNotificationID() {
        return this.notificationID;
    }

    public void setPostID(Integer postID) {
        this.postID = postID;
    }

    public Integer getPostID() {
        return this.postID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return this.subject;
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

    public void setSent(Date sent) {
        this.sent = sent;
    }

    public Date getSent() {
        return this.sent;
    }



}
