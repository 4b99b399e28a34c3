/*
 * A wellness field that starts at 10.0; setValue stores the level only when the second argument is
 * not null, and never sets a text id or a color.
 */
package com.lannefen.cmlmonitor.status;

public class WellnessStatusField extends StatusField
{
	public WellnessStatusField()
	{
		value = 10.0;
		formattedValue = formatter.format(value);
	}	

	@Override
	public void setValue(Double wellnessLevel, Double conditionValue)
	{
		if (conditionValue  != null)
		{
			value = wellnessLevel;
			formattedValue = formatter.format(value);
		}
	}
}
