/*
 * Declares one paged, filtered and sorted read of question log entries, where fields chooses which
 * values to load and the response carries the total match count.
 */
package com.lannefen.commons.question.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.question.entity.QuestionLogEntity;
import com.lannefen.commons.question.filter.QuestionLogEntityFilter;

public interface QuestionLogEntityRetrieve {

	DAOResponse<QuestionLogEntity> retrieve (Integer start, Integer limit, Fields fields, Sorts sorts, QuestionLogEntityFilter filter) throws DAOException;

}
