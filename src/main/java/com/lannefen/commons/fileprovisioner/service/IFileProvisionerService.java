package com.lannefen.commons.fileprovisioner.service;

import com.lannefen.commons.core.LannefenServiceException;

import org.json.JSONObject;

/**
 * Service contract for fetching provisioned files; the caller passes the version it already holds
 * and receives the raw server response text.
 */
public interface IFileProvisionerService {

	/**
	 * Definizione del medoto getdata
	 * 
	 * @param downloadedVersion
	 * @param callType
	 * @param options
	 * @return
	 * @throws LannefenServiceException
	 */
	public String getdata(int downloadedVersion, String callType, JSONObject options) throws LannefenServiceException;
}
