/*
 * Holds a range's wellness field, which starts at 10.0 until a level is set.
 */
package com.lannefen.cmlmonitor.status;

public class RangeStatus
{	
	private StatusField wellnessLevel = new WellnessStatusField();
	
	public StatusField getWellnessLevel()
	{
		return wellnessLevel;
	}

	/**
	 * The level is passed as both arguments, so a null level leaves the field unchanged.
	 */
	public void setWellnessLevel(Double level) {
		wellnessLevel.setValue(level,level);
	}
}
