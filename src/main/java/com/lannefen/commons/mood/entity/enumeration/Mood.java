/*
 * Defines three fixed mood constants: DEPRESSED, ANXIOUS and OTHER.
 */
package com.lannefen.commons.mood.entity.enumeration;

public enum Mood {	
	DEPRESSED,
	ANXIOUS,
	OTHER
}
