/*
 * Returns a new Date holding the current time on every call.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.util.Date;

public class Clock {

    public Date getCurrentTime() {
        return new Date();
    }
}
