/*
 * Declares the write side for nausea log records. An insert adds one entity. An update changes the
 * rows a filter matches, limited to the columns named in Fields. A remove deletes the rows a
 * filter matches. Each reports failure as DAOException.
 */
package com.lannefen.commons.nausea.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.nausea.entity.NauseaEntity;
import com.lannefen.commons.nausea.filter.NauseaLogEntityFilter;

public interface NauseaLogEntityManage {

	public Long insert(NauseaEntity nauseaentity) throws DAOException;

	public Integer update(
		NauseaLogEntityFilter nauseaentityfilter, NauseaEntity nauseaentity, Fields fields
	) throws DAOException;

	public Integer remove(NauseaLogEntityFilter nauseaentityfilter) throws DAOException;
	
}
