/*
 * Turns a stored attack level string into a numeric value, a localized label and a colour index,
 * and maps it to a status weight.
 */
package com.lannefen.cmlmonitor.datamodel;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.util.NumbersUtil;

public class AttackLogLevel extends LogLevel {

    public AttackLogLevel(String valueForDB) {
        super(valueForDB);

        if(NumbersUtil.isParsableToInt(valueForDB)) {
            int val = Integer.parseInt(valueForDB);
            this.setNumericValue(val);
            // Integers 0 to 3 give the mild label with colour 3, 4 to 6 the moderate label with
            // colour 2, and 7 to 10 the severe label with colour 1; any other integer keeps only
            // its numeric value.
            switch(val) {
                case 0:
                case 1:
                case 2:
                case 3:
                    this.setLocalizedStringID(R.string.log_attack_mild);
                    this.setColor(3);
                    break;

                case 4:
                case 5:
                case 6:
                    this.setLocalizedStringID(R.string.log_attack_moderate);
                    this.setColor(2);
                    break;

                case 7:
                case 8:
                case 9:
                case 10:
                    this.setLocalizedStringID(R.string.log_attack_severe);
                    this.setColor(1);
                    break;
            }
        } else {
            // Otherwise only the exact strings "0", "5" and "10" set a value, label and colour.
            if(valueForDB.equals("0")) {
                this.setNumericValue(0d);
                this.setLocalizedStringID(R.string.log_attack_mild);
                this.setColor(3);
            } else if(valueForDB.equals("5")) {
                this.setNumericValue(5d);
                this.setLocalizedStringID(R.string.log_attack_moderate);
                this.setColor(2);
            } else if(valueForDB.equals("10")) {
                this.setNumericValue(10d);
                this.setLocalizedStringID(R.string.log_attack_severe);
                this.setColor(1);
            }
        }
    }

    /**
     * Return a value representing the severity of the instance,
     * suitable to be used as "the status"; 0 for levels without a mapping.
     */
    public double getLevelForStatus() {

        // A stored value that is not an integer makes parseInt throw NumberFormatException.
        int i = Integer.parseInt(this.getValueForDB());

        // Only the exact values 0, 5 and 10 are weighted: a level of 7 is labelled severe by the
        // constructor but returns 0.0 here.
        switch(i) {

            case 0:
                return 1.0d;

            case 5:
                return 3.0d;

            case 10:
                return 6.0d;

            default:
                return 0.0d;

        }

    }

}
