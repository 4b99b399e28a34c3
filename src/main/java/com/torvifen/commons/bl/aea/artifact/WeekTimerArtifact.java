package com.torvifen.commons.bl.aea.artifact;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.daltelin.framework.DESTROY;
import org.daltelin.framework.INIT;
import org.daltelin.framework.InActException;

/**
 * Extension to the timer artifact whose active hours depend on the week day.
 */
public class WeekTimerArtifact extends TimerArtifact implements Runnable {

    public static class Interval {
        // first hour included in the interval
        private Integer mFromHour;
        // last hour excluded from the interval
        private Integer mToHour;

        /**
         * Build new interval with begin and end hour.
         *
         * @param fromHour begin hour included in the interval
         * @param toHour end hour excluded from the interval
         */
        public Interval(Integer fromHour, Integer toHour) {
            mFromHour = fromHour;
            mToHour = toHour;
        }

        /**
         * @return begin hour included in the interval
         */
        public Integer getFromHour() {
            return mFromHour;
        }

        /**
         * @return end hour excluded from the interval
         */
        public Integer getToHour() {
            return mToHour;
        }
    }

    /**
     * These fields hide the same-named ones in TimerArtifact, whose own thread is never started
     * here.
     */
    private Integer mTimeout;
    // proper of the DAY_OF_WEEK field from java.util.Calendar
    // example: Calendar.SUNDAY, Calendar.MONDAY; key 0 is the fallback for any day.
    private Map<Integer, Interval> mScheduling;

    private Thread mThread;
    private boolean mQuit;

    @INIT
    public void init(Integer timeout, Map<Integer, Interval> scheduling) {
        mTimeout = timeout;
        mScheduling = scheduling;
        mQuit = false;
        mThread = new Thread(this, getId().getName());
        mThread.start();
    }

    @Override
    public void run() {
        while (!mQuit) {
            boolean fire = false;
            try {
                Thread.sleep(mTimeout);
            } catch (InterruptedException e) {
                // NOTHING
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            // DAY_OF_WEEK values run from 1 to 7, so key 0 can never clash with a real day.
            Interval interval = mScheduling.get(dayOfWeek);
            // A day without its own entry falls back to key 0; with neither, nothing fires that
            // day.
            if (interval == null)
                interval = mScheduling.get(0);

            if (interval != null) {
                // Unboxing throws NullPointerException if an interval was built with a null hour,
                // ending the thread.
                int fromHour = interval.getFromHour();
                int toHour = interval.getToHour();

                // Same wrap-around rule as TimerArtifact: from greater than to spans midnight,
                // equal values never fire.
                if (fromHour > toHour) {
                    if (cal.get(Calendar.HOUR_OF_DAY) < fromHour && cal.get(Calendar.HOUR_OF_DAY) >= toHour) {
                        fire = false;
                    } else {
                        fire = true;
                    }
                } else {
                    if (cal.get(Calendar.HOUR_OF_DAY) >= fromHour && cal.get(Calendar.HOUR_OF_DAY) < toHour) {
                        fire = true;
                    } else {
                        fire = false;
                    }
                }
            }
            // The wrapped window is measured only against the current day's entry, so a late-night
            // span does not carry into the next day's schedule.
            if (fire && !mQuit)
                try {
                    signal(new Tick());
                } catch (InActException e) {
                    // NOTHING
                }
        }
    }

    @Override
    @DESTROY
    public void destroy() {
        mQuit = true;
        mThread.interrupt();
    }
}
