/*
 * Declares write operations for mood log entries. Insert returns a Long, while update (with Fields
 * naming the columns to write) and remove select rows by a MoodLogEntityFilter and return an
 * Integer; each may throw DAOException.
 */
package com.lannefen.commons.mood.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.mood.entity.MoodEntity;
import com.lannefen.commons.mood.filter.MoodLogEntityFilter;

public interface MoodLogEntityManage
{
	public Long insert(final MoodEntity entity)
		throws DAOException;
	public Integer update(final MoodLogEntityFilter filter, final MoodEntity entity, final Fields fields)
		throws DAOException;
	public Integer remove(final MoodLogEntityFilter filter)
		throws DAOException;
}
