/*
 * Maps a stress value onto the same bands as NauseaLogLevel. It also accepts the words "low",
 * "medium" and "high" from the database in place of a number.
 */
package com.lannefen.cmlmonitor.datamodel;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.util.NumbersUtil;

/**
 * This class returns log level for stress
 */
public class StressLogLevel extends LogLevel {

	public StressLogLevel(String _valueForDB) {
		super(_valueForDB);
		if (NumbersUtil.isParsableToInt(_valueForDB)) {
			int valueInt = Integer.parseInt(_valueForDB);
			setNumericValue(valueInt);
			switch(valueInt) {
			case 0:
				setLocalizedStringID(R.string.level_none);
		    	setColor(COLOR_GREEN);
				break;
			case 1:
			case 2:
			case 3:
				setLocalizedStringID(R.string.level_low);
		    	setColor(COLOR_GREEN);
				break;
			case 4:
			case 5:
			case 6:
				setLocalizedStringID(R.string.level_medium);
		    	setColor(COLOR_YELLOW);
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				setLocalizedStringID(R.string.level_high);
		    	setColor(COLOR_RED);
				break;
			}
		} else {
			// Words are given numbers on the 0 to 10 scale: "low" becomes 0 with the none label,
			// "medium" becomes 5 and "high" becomes 10. Matching is case-sensitive, and any other
			// word sets no numeric value, label or color.
			if(_valueForDB.equals("low")) {
				// textual level value
				setNumericValue(0.0);
				setLocalizedStringID(R.string.level_none);
	    		setColor(COLOR_GREEN);
			} else if(_valueForDB.equals("medium")) {
				// textual level value
				setNumericValue(5.0);
				setLocalizedStringID(R.string.level_medium);
	    		setColor(COLOR_YELLOW);
			} else if(_valueForDB.equals("high")) {
				// textual level value
				setNumericValue(10.0);
				setLocalizedStringID(R.string.level_high);
	    		setColor(COLOR_RED);
			}
		}
	}
}
