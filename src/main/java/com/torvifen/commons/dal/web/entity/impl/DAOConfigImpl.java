/*
 * Mutable implementation of DAOConfig that carries stored entries. Each setter is tagged with the
 * matching DAOConfig key, while the getters carry no annotation.
 */
package com.torvifen.commons.dal.web.entity.impl;

import com.torvifen.commons.dal.web.entity.DAOConfig;

import java.util.Date;

import org.daltelin.framework.serialization.JSONElement;

/**
 * The fields carry ConfigImpl's names, so ObjectMapper copies them both ways; MongoSerializer
 * fills a read document in through the annotated setters, which is why the no-argument
 * constructor is public.
 */
public class DAOConfigImpl implements DAOConfig {

    private Long mUserId;
    private Date mDataUltimaModifica;
    private String mName;
    private String mValue;

    /**
     * Does nothing, so every field stays null until a setter runs.
     */
    public DAOConfigImpl() {
    }

    @Override
    public Long getIdUser() {
        return mUserId;
    }

    /**
     * The document key IdUser reaches this setter through the annotation, although the field is
     * named mUserId.
     */
    @JSONElement(name = ID_USER)
    public void setIdUser(Long userId) {
        mUserId = userId;
    }

    @Override
    public Date getDataUltimaModifica() {
        return mDataUltimaModifica;
    }

    @JSONElement(name = DATA_ULTIMA_MODIFICA)
    public void setDataUltimaModifica(Date data) {
        mDataUltimaModifica = data;
    }

    @Override
    public String getName() {
        return mName;
    }

    @JSONElement(name = NAME)
    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getValue() {
        return mValue;
    }

    @JSONElement(name = VALUE)
    public void setValue(String value) {
        mValue = value;
    }
}
