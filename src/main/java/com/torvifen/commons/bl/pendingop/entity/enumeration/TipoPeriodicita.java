/*
 * Frequencies a Periodicita can take, from daily to yearly.
 */
package com.torvifen.commons.bl.pendingop.entity.enumeration;

public enum TipoPeriodicita {
	EVERY_DAY,
	EVERY_WEEK,
	EVERY_MONTH,
	EVERY_YEAR
}
