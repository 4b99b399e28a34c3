/*
 * Recurrence of an operation: a TipoPeriodicita frequency plus a Date, with TIPO and VALUE as
 * their JSON names.
 */
package com.torvifen.commons.bl.pendingop.entity;

import com.torvifen.commons.bl.pendingop.entity.enumeration.TipoPeriodicita;

import java.util.Date;

public interface Periodicita {
	public static final String TIPO = "Tipo";
	public static final String VALUE = "Value";
	
	TipoPeriodicita getTipo();
	Date getValue();
}
