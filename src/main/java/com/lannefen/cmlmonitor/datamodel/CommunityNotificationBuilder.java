/*
 * Collects optional notification fields through chained setters and builds a CommunityNotification
 * from them, starting from fixed defaults.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;

/**
 * Builds CommunityNotification instances; null values keep the defaults.
 */
public class CommunityNotificationBuilder {
    /**
     * Defaults are -1 for both ids, empty text, no picture and the epoch as the sent time.
     */
    private Integer _notificationID = -1;
    private Integer _postID = -1;
    private String _subject = "";
    private String _body = "";
    private URL _userPicture;
    /**
     * This one Date instance is handed to every notification built without a sent value, so all of
     * them share it.
     */
    private Date _sent = new Date(0);

    public CommunityNotification buildCommunityNotification() {
        // Building does not reset the builder, so it can be called again to produce further
        // notifications with the same values.
        return new CommunityNotification(this._notificationID, this._postID, this._subject, this._body, this._userPicture, this._sent);
    }

    public CommunityNotificationBuilder notificationID(Integer notificationID) {
        if (notificationID != null) this._notificationID = notificationID;
        return this;
    }

    public CommunityNotificationBuilder postID(Integer postID) {
        if (postID != null) this._postID = postID;
        return this;
    }

    public CommunityNotificationBuilder subject(String subject) {
        if (subject != null) this._subject = subject;
        return this;
    }

    public CommunityNotificationBuilder body(String body) {
        if (body != null) this._body = body;
        return this;
    }

    public CommunityNotificationBuilder userPicture(URL userPicture) {
        if (userPicture != null) this._userPicture = userPicture;
        return this;
    }

    public CommunityNotificationBuilder sent(Date sent) {
        if (sent != null) this._sent = sent;
        return this;
    }


}
