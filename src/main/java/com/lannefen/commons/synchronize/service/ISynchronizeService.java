package com.lannefen.commons.synchronize.service;

import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.synchronize.entity.Sync;

public interface ISynchronizeService{

	/**
	 * Sends local sync data and returns what the server answers; failures surface as
	 * LannefenServiceException.
	 */
	public Sync synchronize(Sync sincData) throws LannefenServiceException;

}
