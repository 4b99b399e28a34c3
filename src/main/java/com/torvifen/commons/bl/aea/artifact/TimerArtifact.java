/*
 * Runs a background thread that sleeps for the timeout, then signals a Tick event if the current
 * hour lies in the configured window. init starts the thread and destroy stops it.
 */
package com.torvifen.commons.bl.aea.artifact;

import java.util.Calendar;
import java.util.Date;

import org.daltelin.framework.AEvent;
import org.daltelin.framework.Artifact;
import org.daltelin.framework.DESTROY;
import org.daltelin.framework.INIT;
import org.daltelin.framework.InActException;
import org.daltelin.framework.OPERATION;

/**
 * Artifact that launch Tick event after delay for a specified interval.
 */
public class TimerArtifact extends Artifact implements Runnable {

    public static class Tick extends AEvent {
    }

    public static final String TICK = "tick";

    /**
     * Pause between checks in milliseconds, as passed to Thread.sleep.
     */
    private Integer mTimeout;
    // first hour included in the interval
    private Integer mFromHour;
    // last hour excluded from the interval
    private Integer mToHour;

    private Thread mThread;
    private boolean mQuit;

    @INIT
    public void init(Integer timeout, Integer fromHour, Integer toHour) {
        mTimeout = timeout;
        mFromHour = fromHour;
        mToHour = toHour;
        mQuit = false;
        mThread = new Thread(this, getId().getName());
        mThread.start();
    }

    @Override
    public void run() {
        while (!mQuit) {
            try {
                Thread.sleep(mTimeout);
            } catch (InterruptedException e) {
                // NOTHING
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            boolean fire;
            // A start hour above the end hour means the window wraps past midnight: with 22 and 6,
            // hours 22 to 23 and 0 to 5 fire, while 12 does not.
            if (mFromHour > mToHour) {
                if (cal.get(Calendar.HOUR_OF_DAY) < mFromHour && cal.get(Calendar.HOUR_OF_DAY) >= mToHour) {
                    fire = false;
                } else {
                    fire = true;
                }
            } else {
                // With 8 and 18, hours 8 through 17 fire and 18 does not; equal start and end
                // hours never fire.
                if (cal.get(Calendar.HOUR_OF_DAY) >= mFromHour && cal.get(Calendar.HOUR_OF_DAY) < mToHour) {
                    fire = true;
                } else {
                    fire = false;
                }
            }

            // Checking mQuit again skips the Tick when the sleep was cut short by destroy.
            if (fire && !mQuit)
                try {
                    signal(new Tick());
                } catch (InActException e) {
                    // NOTHING
                }
        }
    }

    @OPERATION
    public void tick() throws InActException {
        signal(new Tick());
    }

    @DESTROY
    public void destroy() {
        mQuit = true;
        mThread.interrupt();
    }
}
