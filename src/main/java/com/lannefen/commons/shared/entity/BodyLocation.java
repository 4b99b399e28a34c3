/*
 * Declares a body location with an id and a description, constants for their JSON key names, and
 * setters that return the object for chaining.
 */
package com.lannefen.commons.shared.entity;

import android.os.Parcelable;

public interface BodyLocation extends Parcelable {
	
	public static final String UNIQID = "uniqid";
	public static final String DESC = "desc";
	
	
	public abstract String getUniqid();

	public BodyLocation setUniqid(String uniqid);

	public abstract String getDesc();

	public BodyLocation setDesc(String desc);

}
