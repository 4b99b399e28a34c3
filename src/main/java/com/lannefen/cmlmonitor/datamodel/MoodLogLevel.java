/*
 * Maps a mood value from 0 to 10 onto three bands, where higher is better: 0 to 3 is bad and red,
 * 4 to 6 is medium and yellow, and 7 to 10 is good and green.
 */
package com.lannefen.cmlmonitor.datamodel;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.util.NumbersUtil;

/**
 * This class returns log level for mood
 */
public class MoodLogLevel extends LogLevel {

    public MoodLogLevel(String _valueForDB) {
        super(_valueForDB);
        if (NumbersUtil.isParsableToInt(_valueForDB)) {
            int valueInt = Integer.parseInt(_valueForDB);
            setNumericValue(valueInt);
            // A number outside 0 to 10 keeps its numeric value but gets no string ID or color. A
            // string that does not parse sets none of them.
            switch(valueInt) {
            case 0:
            case 1:
            case 2:
            case 3:
                setLocalizedStringID(R.string.level_bad);
                setColor(COLOR_RED);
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
                setLocalizedStringID(R.string.level_good);
                setColor(COLOR_GREEN);
                break;
            }
        }
    }
}
