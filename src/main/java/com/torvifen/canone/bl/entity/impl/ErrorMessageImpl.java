/*
 * Plain holder for an ErrorMessage's id and text; each accessor is annotated with JSONElement
 * under the key its ErrorMessage constant names, and the setters also state the value type.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.ErrorMessage;

import org.daltelin.framework.serialization.JSONElement;

public class ErrorMessageImpl implements ErrorMessage {

	private Integer mId;
	private String mError;

	public ErrorMessageImpl() {
	}

	/**
	 * Both values are stored unchecked, so a null id or error is kept as is.
	 */
	public ErrorMessageImpl(Integer id, String error) {
		mId = id;
		mError = error;
	}

	@Override
	@JSONElement(name="Id")
	public Integer getId() {
		return mId;
	}

	@Override
	@JSONElement(type=Integer.class, name="Id")
	public void setId(Integer id) {
		this.mId = id;

	}
	@Override
	@JSONElement(name="Error")
	public String getError() {
		return mError;
	}

	@Override
	@JSONElement(type=String.class, name="Error")
	public void setError(String error) {
		this.mError = error;

	}
}
