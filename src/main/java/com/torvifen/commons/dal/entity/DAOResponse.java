package com.torvifen.commons.dal.entity;

import java.util.Collection;

/**
 * Risultato della richiesta di dati al DAO
 *
 * @param <E> Entità risposta
 */
public interface DAOResponse<E> {

    /**
     * Key names under which the records and the total count are serialized.
     */
    final static String RECORDS = "records";
    final static String TOTAL_COUNT = "totalCount";

    /**
     *
     * @return totale elementi della lista
     */
    public Integer getTotaleCount();

    /**
     * @return lista di risultati
     */
    public Collection<E> getRecords();
}
