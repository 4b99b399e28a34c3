package com.lannefen.commons.medication.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.medication.entity.CurrentMedEntity;
import com.lannefen.commons.medication.filter.CurrentMedLogEntityFilter;

/**
 * Interfaccia per le operazioni di scrittura del manager di <code>CurrentMedLogEntity</code>.
 *
 */
public interface CurrentMedLogEntityManage {
    /**
     * Crea una nuova entity.
     * @param entity l'entity da creare.
     * @return L'id della entity creata.
     * @throws DAOException
     */
    public Long insert(CurrentMedEntity entity) throws DAOException;
     
    /**
     * Aggiorna una entity.
     * @param filter filtro per la selezione di una entità.
     * @param entity entity da salvare.
     * @param fields campi da aggiornare.
     * @return numero di entità modificate.
     * @throws DAOException
     */
    public Integer update(CurrentMedLogEntityFilter filter, CurrentMedEntity entity, Fields fields) throws DAOException;

    /**
     * Cancella una entity.
     * @param filter filtro per la selezione di una entità.
     * @return numero di entità cancellate.
     * @throws DAOException
     */
    public Integer remove(CurrentMedLogEntityFilter filter) throws DAOException;
}
