package com.lannefen.commons.medication.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.filter.MedEntityFilter;

/**
 * Interfaccia per le operazioni di scrittura del manager di <code>MedEntity</code>.
 *
 */
public interface MedEntityManage {
    /**
     * Crea una nuova entity.
     * @param entity l'entity da creare.
     * @return L'id della entity creata.
     * @throws DAOException
     */
    public Long insert(MedEntity entity) throws DAOException;
     
    /**
     * Aggiorna una entity.
     * @param filter filtro per la selezione di una entità.
     * @param entity entity da salvare.
     * @param fields campi da aggiornare.
     * @return numero di entità modificate.
     * @throws DAOException
     */
    public Integer update(MedEntityFilter filter, MedEntity entity, Fields fields) throws DAOException;

    /**
     * Cancella una entity.
     * @param filter filtro per la selezione di una entità.
     * @return numero di entità cancellate.
     * @throws DAOException
     */
    public Integer remove(MedEntityFilter filter) throws DAOException;
}
