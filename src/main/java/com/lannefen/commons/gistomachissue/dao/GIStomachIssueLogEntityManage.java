package com.lannefen.commons.gistomachissue.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueEntity;
import com.lannefen.commons.gistomachissue.filter.GIStomachIssueLogEntityFilter;

/**
 * Write side of the stomach issue log storage; rows are selected for update and removal by a
 * filter, not by id.
 */
public interface GIStomachIssueLogEntityManage {
	/**
	 * Insert a new object into storage.
	 *
	 * @param object object to insert
	 * @return LID of new object.
	 * @throws com.torvifen.commons.dal.util.DAOException insertion error.
	 */
	Long insert(GIStomachIssueEntity object)throws DAOException;
	
	/**
	 * Update objects in storage.
	 *
	 * @param object Object that contains value to update.
	 * @param filter Filter to select objects to update.
	 * @param fields Field that could by updated
	 * @return number of updated records.
	 * @throws com.torvifen.commons.dal.util.DAOException update error.
	 */
	Integer update(GIStomachIssueLogEntityFilter filter,GIStomachIssueEntity object, Fields fields)throws DAOException;

	/**
	 * Delete records from storage.
	 *
	 * @param filter filter that select objects to delete.
	 * @return number of deleted records.
	 * @throws com.torvifen.commons.dal.util.DAOException delete error.
	 */
	Integer remove(GIStomachIssueLogEntityFilter filter)throws DAOException;
}
