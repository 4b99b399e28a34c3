/*
 * Adds a single name property, keyed as name in JSON, to a Parcelable Entity.
 */
package com.lannefen.commons.medication.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.Entity;

public interface MedEntity extends Parcelable, Entity {

	public static final String NAME = "name";

	String getName();

	MedEntity setName(String name);
}
