package com.lannefen.commons.medication.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.filter.CurrentMedLogEntityFilter;

/**
 * Interfaccia per le operazioni di lettura del manager di <code>CurrentMedLogEntity</code>.
 *
 */
public interface CurrentMedLogEntityRetrieve {
    /**
     * Recupera un elenco di entity.
     * @param offset l'offset alla prima entity da recuperare.
     * @param length il numero di entità da recuperare (se di lunghezza 0 si intendono tutte le entità).
     * @param fields la lista di camp da caricare (se null tutti).
     * @param sorts l'ordinamento.
     * @param filter un filtro per la selezione di una entità.
     * @return una lista di entity.
     * @throws DAOException in caso di errore.
     */
    public DAOResponse<CurrentMedLogEntity> retrieve(Integer offset, Integer length, Fields fields, Sorts sorts, CurrentMedLogEntityFilter filter) throws DAOException;
}
