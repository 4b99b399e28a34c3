/*
 * Pairs a numeric id with an error text, each with a key constant that matches ErrorMessageImpl's
 * annotations.
 */
package com.torvifen.canone.bl.entity;

public interface ErrorMessage {

	public static final String ID = "Id";
	public static final String ERROR = "Error";

	public Integer getId();
	public void setId(Integer id);
	public String getError();
	public void setError(String error);
}
