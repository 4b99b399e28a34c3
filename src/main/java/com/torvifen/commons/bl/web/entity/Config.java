/*
 * Business-layer contract for a named configuration value tied to a user and a last-modification
 * date. The constants are the field names ConfigImpl serializes under, and MongoController indexes
 * one of them.
 */
package com.torvifen.commons.bl.web.entity;

import java.util.Date;

public interface Config {
    
    final static String DATA_ULTIMA_MODIFICA = "DataUltimaModifica";
    final static String NAME = "Name";
    final static String VALUE = "Value";
    final static String ID_USER = "IdUser";

    public String getName();

    public void setName(String name);

    public String getValue();

    public void setValue(String value);

    public Long getIdUser();

    public void setIdUser(Long idUser);

    public Date getDataUltimaModifica();

    public void setDataUltimaModifica(Date dataUltimaModifica);
 
}
