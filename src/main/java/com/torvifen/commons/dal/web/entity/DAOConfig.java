/*
 * Read-only view of a configuration entry, with DAOConfigImpl adding the setters. The key
 * constants are used both when writing documents and as JSONElement names on those setters.
 */
package com.torvifen.commons.dal.web.entity;

import java.util.Date;

/**
 * A configuration entry as stored in the application_config collection; the constants are its
 * document keys, the same names Config serializes under.
 */
public interface DAOConfig {

    final static String ID_USER = "IdUser";
    final static String DATA_ULTIMA_MODIFICA = "DataUltimaModifica";
    final static String NAME = "Name";
    final static String VALUE = "Value";

    public Long getIdUser();

    public Date getDataUltimaModifica();

    public String getName();

    public String getValue();
}
