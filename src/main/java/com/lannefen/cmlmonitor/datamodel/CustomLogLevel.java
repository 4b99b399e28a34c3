package com.lannefen.cmlmonitor.datamodel;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.util.NumbersUtil;

/**
 * This class returns log level for custom symptoms, whose scale runs from good (low) to bad
 * (high)
 */
public class CustomLogLevel extends LogLevel {

    public CustomLogLevel(String _valueForDB) {
        super(_valueForDB);
        if (NumbersUtil.isParsableToInt(_valueForDB)) {
            int valueInt = Integer.parseInt(_valueForDB);
            setNumericValue(valueInt);
            switch(valueInt) {
            case 0:
            case 1:
            case 2:
            case 3:
                setLocalizedStringID(R.string.level_good);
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
                setLocalizedStringID(R.string.level_bad);
                setColor(COLOR_RED);
                break;
            }
        }
    }
}
