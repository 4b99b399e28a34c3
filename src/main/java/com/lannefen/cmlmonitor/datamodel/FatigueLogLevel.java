/*
 * Turns a stored fatigue score into a level. When the text parses as an int, 0 gives none, 1–3
 * low, 4–6 medium and 7–10 high, each with a color code. Scores outside 0–10 keep their numeric
 * value but get no label or color here, and unparsable text sets neither.
 */
package com.lannefen.cmlmonitor.datamodel;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.util.NumbersUtil;

public class FatigueLogLevel extends LogLevel {

	public FatigueLogLevel(String valueForDB) {
		super(valueForDB);
		if (NumbersUtil.isParsableToInt(valueForDB)) {
			int fatigueValue = Integer.parseInt(valueForDB);
			this.setNumericValue(fatigueValue);
			switch (fatigueValue){
			case 0 : {
				this.setLocalizedStringID(R.string.level_none);
				this.setColor(3);
				break;}
			case 1:
			case 2:
			case 3:{
				this.setLocalizedStringID(R.string.level_low);
				this.setColor(3);
				break;
				}
			case 4:
			case 5:
			case 6:{
				this.setLocalizedStringID(R.string.level_medium);
				this.setColor(2);
				break;
				}
			case 7:
			case 8:
			case 9:
			case 10:{
				this.setLocalizedStringID(R.string.level_high);
				this.setColor(1);
				break;
				}
			}
		}
		
	}

}
