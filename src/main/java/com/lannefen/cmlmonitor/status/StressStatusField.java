/*
 * A stress field whose label and color come from the second argument, while the first argument is
 * only stored and shown.
 */
package com.lannefen.cmlmonitor.status;

import com.lannefen.cmlmonitor.R;

public class StressStatusField extends StatusField {

	public StressStatusField()
	{
		value = 0.0;
		formattedValue = formatter.format(value);
		textID = R.string.none;
		color = COLOR_GREEN;
	}	
		
	@Override
	public void setValue(Double value, Double stressLevel)
	{
		// A null level leaves the field unchanged. Bands: exactly 0 is none and green, below 4 low
		// and green, 4 to under 7 medium and yellow, 7 and up high and red; 5.5 gives medium.
		if (stressLevel  != null)
		{
			this.value = value;
			formattedValue = formatter.format(value);

			if (stressLevel == 0)
			{
				textID = R.string.none ;
				color = COLOR_GREEN;
			}
			else if (stressLevel < LEVEL_MEDIUM_MIN_VALUE)
			{
				textID = R.string.low;
				color = COLOR_GREEN;
			}
			else if (stressLevel >= LEVEL_MEDIUM_MIN_VALUE && stressLevel < LEVEL_HIGH_MIN_VALUE)
			{
				textID = R.string.medium;
				color = COLOR_YELLOW;
			}
			else
			{	     
				textID = R.string.high;
				color = COLOR_RED;
			}
		}
	}	
}
