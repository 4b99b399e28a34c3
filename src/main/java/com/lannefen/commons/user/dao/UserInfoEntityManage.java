package com.lannefen.commons.user.dao;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.filter.UserInfoEntityFilter;

/** DAO manager for UserInfoEntity. */
public interface UserInfoEntityManage {

	/** Insert an instance of UserInfoEntity */
	public Long insert(final UserInfoEntity userinfoentity) throws DAOException;
	
	
	/** Update an instance of UserInfoEntity */
	public Integer update(final UserInfoEntityFilter userinfoentityfilter, final UserInfoEntity userinfoentity, final Fields fields) throws DAOException;


	/** Remove an instance of UserInfoEntity */
	public Integer remove(UserInfoEntityFilter userinfoentityfilter) throws DAOException;
}
