package com.lannefen.commons.gistomachissue.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.gistomachissue.filter.GIStomachIssueLogEntityFilter;

/**
 * Read side of the stomach issue log storage, returning one page of records together with the
 * total count matched by the filter.
 */
public interface GIStomachIssueLogEntityRetrieve {
	/**
	 * Seleziona i record che rispettano i filtri richiesti
	 *
	 * @param start start record position
	 * @param limit number of record to fetch
	 * @param fields fields to fetch
	 * @param sorts sort order
	 * @param filter filter to select result
	 * @return raggruppamento di 'records' di tipo GIStomachIssueLogEntity con il totalCount
	 * @throws com.torvifen.commons.dal.util.DAOException error
	 */
	DAOResponse<GIStomachIssueLogEntity> retrieve(Integer start, Integer limit, Fields fields, Sorts sorts, GIStomachIssueLogEntityFilter filter) throws DAOException;
}
