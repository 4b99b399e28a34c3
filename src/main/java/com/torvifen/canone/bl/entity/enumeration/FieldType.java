/*
 * Lists the nine value kinds that a Field may declare through setType.
 */
package com.torvifen.canone.bl.entity.enumeration;

public enum FieldType {

	IntegerFieldType,
	StringFieldType,
	BoolFieldType,
	DateFieldType,
	DecimalFieldType,
	FloatFieldType,
	LongFieldType,
	DoubleFieldType,
	LocationFieldType
}
