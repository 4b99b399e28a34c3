/*
 * Chooses between the two ways a Date is written to JSON.
 */
package org.daltelin.framework.serialization;

/**
 * How a Date is written to JSON: TIMESTAMP as whole seconds since the epoch, DATETIME as a
 * formatted date-time string.
 */
public enum DateType {
	TIMESTAMP,
	DATETIME
}
