/*
 * Describes a parcelable status summary: an average weight, three integer log counts, three double
 * levels and a myqol score, with no id or day. The constants give each value's key. Every setter
 * returns a MyStatus, so calls can be chained.
 */
package com.lannefen.commons.status.entity;

import android.os.Parcelable;

public interface MyStatus extends Parcelable {

    public static final String AVERAGEWEIGHT = "averageWeight";
    public static final String LOGSRASHCOUNT = "logsRashCount";
    public static final String LOGSGISTOMACHISSUECOUNT = "logsGIStomachIssueCount";
    public static final String LOGSJOINTPAINCOUNT = "logsJointPainCount";
    public static final String FATIGUELEVEL = "fatigueLevel";
    public static final String MOODLEVEL = "moodLevel";
    public static final String NAUSEALEVEL = "nauseaLevel";
    /**
     * Uses the same string as DailyStatus.MYQOL, so both types share one key for this score.
     */
    public static final String MYQOL = "myqol";

    public Double getAverageWeight();

    public MyStatus setAverageWeight(Double averageWeight);

    public Integer getLogsRashCount();

    public MyStatus setLogsRashCount(Integer logsRashCount);

    public Integer getLogsGIStomachIssueCount();

    public MyStatus setLogsGIStomachIssueCount(Integer logsGIStomachIssueCount);

    public Integer getLogsJointPainCount();

    public MyStatus setLogsJointPainCount(Integer logsJointPainCount);

    public Double getFatigueLevel();

    public MyStatus setFatigueLevel(Double fatigueLevel);

    public Double getMoodLevel();

    public MyStatus setMoodLevel(Double moodLevel);

    public Double getNauseaLevel();

    public MyStatus setNauseaLevel(Double nauseaLevel);

    public Double getMyqol();

    public MyStatus setMyqol(Double myqol);

}
