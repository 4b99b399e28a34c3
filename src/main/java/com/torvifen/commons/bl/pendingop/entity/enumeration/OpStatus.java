package com.torvifen.commons.bl.pendingop.entity.enumeration;

/**
 * Lifecycle states of a pending operation.
 */
public enum OpStatus {
	SCHEDULED, //Operazioni programmate
	PENDING, //In coda di esecuzione
	PROCESSING, //Operazione in esecuzione
	COMPLETED, //Eseguita con successo
	ERROR, //Terminata con errori
}
