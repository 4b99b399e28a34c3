/*
 * Describes a parcelable daily status record: an id, a day, three integer log counts, three double
 * averages, a myqol score and a last-update time. The string constants serve both as SQLite column
 * names and as the field keys that decide which values get loaded. Every setter returns a
 * DailyStatus, so calls can be chained.
 */
package com.lannefen.commons.status.entity;

import android.os.Parcelable;

import java.util.Date;

public interface DailyStatus extends Parcelable {

    /**
     * The SQLite reader writes id, day and lastUpdate as literals in its filter clauses, so these
     * three constants must keep their current values.
     */
    public static final String ID = "id";
    public static final String DAY = "day";
    public static final String LOGSRASHNUMBER = "logsRashNumber";
    public static final String LOGSGISTOMACHISSUENUMBER = "logsGIStomachIssueNumber";
    public static final String LOGSJOINTPAINNUMBER = "logsJointPainNumber";
    public static final String FATIGUEAVERAGE = "fatigueAverage";
    public static final String MOODAVERAGE = "moodAverage";
    public static final String NAUSEAAVERAGE = "nauseaAverage";
    public static final String MYQOL = "myqol";
    public static final String LASTUPDATE = "lastUpdate";

    public Integer getId();

    public DailyStatus setId(Integer id);

    /**
     * When loaded from SQLite this is parsed from text in the shared formatter pattern, and it is
     * null if the text does not parse.
     */
    public Date getDay();

    public DailyStatus setDay(Date day);

    public Integer getLogsRashNumber();

    public DailyStatus setLogsRashNumber(Integer logsRashNumber);

    public Integer getLogsGIStomachIssueNumber();

    public DailyStatus setLogsGIStomachIssueNumber(Integer logsGIStomachIssueNumber);

    public Integer getLogsJointPainNumber();

    public DailyStatus setLogsJointPainNumber(Integer logsJointPainNumber);

    public Double getFatigueAverage();

    public DailyStatus setFatigueAverage(Double fatigueAverage);

    public Double getMoodAverage();

    public DailyStatus setMoodAverage(Double moodAverage);

    public Double getNauseaAverage();

    public DailyStatus setNauseaAverage(Double nauseaAverage);

    public Double getMyqol();

    public DailyStatus setMyqol(Double myqol);

    /**
     * Loaded from a column of whole seconds, so values read back carry no sub-second part.
     */
    public Date getLastUpdate();

    public DailyStatus setLastUpdate(Date lastUpdate);

}
