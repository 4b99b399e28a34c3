/*
 * Mutable holder for one configuration entry. Each getter and setter pair carries the same
 * JSONElement name from Config, so an entry is written and read under the same keys: Name, Value,
 * IdUser and DataUltimaModifica.
 */
package com.torvifen.commons.bl.web.entity.impl;

import com.torvifen.commons.bl.web.entity.Config;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

public class ConfigImpl implements Config {

    private Long mUserId;
    private Date mDataUltimaModifica;
    private String mName;
    private String mValue;

    /**
     * Leaves every field null until it is set.
     */
    public ConfigImpl() {
    }
    
    /**
     * Arguments follow the order user id, date, name, value. AddApplicationConfig passes a null
     * user id here.
     */
    public ConfigImpl(Long userId, Date dataUltimaModifica, String name, String value) {
        this.mUserId = userId;
        this.mDataUltimaModifica = dataUltimaModifica;
        this.mName = name;
        this.mValue = value;
    }

    @JSONElement(name = NAME)
    public String getName() {
        return mName;
    }

    @JSONElement(name = NAME)
    public void setName(String name) {
        this.mName = name;
    }

    @JSONElement(name = VALUE)
    public String getValue() {
        return mValue;
    }

    @JSONElement(name = VALUE)
    public void setValue(String value) {
        this.mValue = value;
    }

    @JSONElement(name = ID_USER)
    public Long getIdUser() {
        return mUserId;
    }

    @JSONElement(name = ID_USER)
    public void setIdUser(Long user) {
        this.mUserId = user;
    }

    @JSONElement(name = DATA_ULTIMA_MODIFICA)
    public Date getDataUltimaModifica() {
        return mDataUltimaModifica;
    }

    @JSONElement(name = DATA_ULTIMA_MODIFICA)
    public void setDataUltimaModifica(Date data) {
        this.mDataUltimaModifica = data;
    }
}
