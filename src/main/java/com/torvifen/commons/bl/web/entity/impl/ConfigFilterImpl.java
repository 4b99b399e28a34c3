/*
 * Holds the optional user id of a configuration query, set directly or read from JSON.
 */
package com.torvifen.commons.bl.web.entity.impl;

import com.torvifen.commons.bl.web.entity.ConfigFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFilterImpl implements ConfigFilter {
    
    private Long mUserId;

    public ConfigFilterImpl(Long userId) {
        mUserId = userId;
    }   

    public ConfigFilterImpl() {
    }

    public static ConfigFilterImpl fromJSON(JSONObject json) throws JSONException {
        ConfigFilterImpl filter = new ConfigFilterImpl();
        // Any failure of getLong, such as a missing key or a non-numeric value, is ignored. The id
        // then stays null, which gives an empty filter.
        try {
            filter.mUserId = json.getLong(ConfigFilter.ID_USER);
        } catch(Exception e) { }        
        return filter;
    }
    
    public Long getIdUser() {
        return mUserId;
    }

    public void setIdUser(Long userId) {
        mUserId = userId;
    }

    @Override
    public boolean isEmpty() {
        return (mUserId == null);
    }
}
