/*
 * Builds CommunitySearchElement objects through chained setters, ignoring null arguments so that
 * defaults or earlier values remain.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;
import java.util.Date;

/**
 * Builds CommunitySearchElement instances; null values keep the defaults.
 */
public class CommunitySearchElementBuilder {
    /**
     * Defaults are -1 for both ids, empty body and user name, no picture and the epoch as creation
     * time.
     */
    private Integer _uid = -1;
    private Integer _postID = -1;
    private String _body = "";
    private String _userName = "";
    private URL _userPicture;
    /**
     * Every element built without a created value shares this one Date.
     */
    private Date _created = new Date(0);

    public CommunitySearchElement buildCommunitySearchElement() {
        // userName is passed before body to match the constructor's parameter order, even though
        // the fields are declared the other way round here.
        return new CommunitySearchElement(this._uid, this._postID, this._userName, this._body, this._userPicture, this._created);
    }

    public CommunitySearchElementBuilder uid(Integer uid) {
        if (uid != null) this._uid = uid;
        return this;
    }

    public CommunitySearchElementBuilder postID(Integer postID) {
        if (postID != null) this._postID = postID;
        return this;
    }

    public CommunitySearchElementBuilder body(String body) {
        if (body != null) this._body = body;
        return this;
    }

    public CommunitySearchElementBuilder userPicture(URL userPicture) {
        if (userPicture != null) this._userPicture = userPicture;
        return this;
    }

    public CommunitySearchElementBuilder userName(String userName) {
        if (userName != null) this._userName = userName;
        return this;
    }

    public CommunitySearchElementBuilder created(Date created) {
        if (created != null) this._created = created;
        return this;
    }


}
