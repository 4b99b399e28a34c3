/*
 * Holder whose only value is set in the constructor; the JSONElement annotation makes the
 * serializer emit getId under the key "Id".
 */
package com.torvifen.commons.bl.entity.impl;

import com.torvifen.commons.bl.entity.IdResponse;

import org.daltelin.framework.serialization.JSONElement;

public class IdResponseImpl implements IdResponse {
	private Integer mId;
	
	public IdResponseImpl(Integer id) {
		mId = id;
	}
	@Override
	@JSONElement(name=IdResponse.ID)
	public Integer getId() {
		return mId;
	}

}
