/*
 * Three update settings AppConfig can hold: at startup, manual, or at an interval.
 */
package com.torvifen.canone.bl.entity.enumeration;

public enum UpdateMode {

	StartupUpdateMode,
	ManualUpdateMode,
	IntervalUpdateMode
}
