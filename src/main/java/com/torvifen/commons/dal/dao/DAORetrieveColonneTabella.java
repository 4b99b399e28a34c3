/*
 * Lists the column names of the named table, reporting failures as DAOException.
 */
package com.torvifen.commons.dal.dao;

import com.torvifen.commons.dal.util.DAOException;

import java.util.List;

public interface DAORetrieveColonneTabella {
        
    public List<String> retrieveColonneTabella(String tableName) throws DAOException;

}
