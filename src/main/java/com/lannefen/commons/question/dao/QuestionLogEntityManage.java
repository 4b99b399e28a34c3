/*
 * Declares the write operations for question log rows: insert one question and get its new key, or
 * update or remove the rows a filter selects and get a count.
 */
package com.lannefen.commons.question.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.question.entity.QuestionEntity;
import com.lannefen.commons.question.filter.QuestionLogEntityFilter;

public interface QuestionLogEntityManage {

	Long insert (QuestionEntity question) throws DAOException;
	Integer update (QuestionLogEntityFilter filter, QuestionEntity question, Fields fields) throws DAOException;
	Integer remove (QuestionLogEntityFilter filter) throws DAOException;

}
