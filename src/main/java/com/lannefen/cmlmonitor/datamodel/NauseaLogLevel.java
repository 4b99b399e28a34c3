/*
 * Maps a nausea value from 0 to 10 onto levels where higher is worse: 0 is none and 1 to 3 is low,
 * both green; 4 to 6 is medium and yellow; 7 to 10 is high and red.
 */
package com.lannefen.cmlmonitor.datamodel;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.util.NumbersUtil;

/**
 * This class returns log level for nausea
 */
public class NauseaLogLevel extends LogLevel {

    public NauseaLogLevel(String _valueForDB) {
        super(_valueForDB);
        if (NumbersUtil.isParsableToInt(_valueForDB)) {
            int valueInt = Integer.parseInt(_valueForDB);
            setNumericValue(valueInt);
            // Colors run the opposite way to MoodLogLevel, so 8 is red here but green there.
            // Values outside 0 to 10 get no string ID or color.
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
        }
    }

    
}
