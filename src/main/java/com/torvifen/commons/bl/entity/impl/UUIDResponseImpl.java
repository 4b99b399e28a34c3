/*
 * Value object returned by the upload service: the constructor fixes the UUID and success flag,
 * and the annotated getters emit them under the keys "UUID" and "success".
 */
package com.torvifen.commons.bl.entity.impl;

import com.torvifen.commons.bl.entity.UUIDResponse;

import org.daltelin.framework.serialization.JSONElement;

public class UUIDResponseImpl implements UUIDResponse {

	private String mUUID;
	private Boolean mSuccess;
	
	public UUIDResponseImpl(String uuid, Boolean success) {
		mUUID = uuid;
		mSuccess = success;
	}
	@JSONElement(name = UUIDResponse.UUID) 
	@Override
	public String getUUID() {
		return mUUID;
	}
	
	@JSONElement(name = UUIDResponse.SUCCESS) 
	@Override
	public Boolean getSuccess() {
		return mSuccess;
	}

}
