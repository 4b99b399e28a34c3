package com.lannefen.commons.user.dao;

import com.torvifen.commons.dal.entity.DAOResponse;
import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.filter.UserInfoEntityFilter;

/** DAO retriever for UserInfoEntity. */
public interface UserInfoEntityRetrieve {

	/** Retrieve instances of UserInfoEntity */
	public DAOResponse<UserInfoEntity> retrieve(final Integer start, final Integer limit, final Fields fields, final Sorts sorts, final UserInfoEntityFilter userinfoentityfilter) throws DAOException;
}
