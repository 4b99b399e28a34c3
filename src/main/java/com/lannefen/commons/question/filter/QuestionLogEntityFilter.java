/*
 * Filter contract for querying question log entries by uniqid, live flag, last-update date, a pair
 * of dates and an answer flag. Setters return the filter for chaining, and constants name each
 * criterion's key.
 */
package com.lannefen.commons.question.filter;

import com.torvifen.commons.dal.entity.DAOFilter;

import java.util.Date;

public interface QuestionLogEntityFilter extends DAOFilter{
	
	final static String UNIQID = "uniqid";
	final static String LIVE = "live";
	final static String LASTUPDATE = "lastUpdate";
	final static String DATE1 = "date1";
	final static String DATE2 = "date2";
	final static String ANSWER = "answer";

	public String getUniqid();

	public QuestionLogEntityFilter setUniqid(String uniqid);

	public Boolean getLive();

	public QuestionLogEntityFilter setLive(Boolean live);

	public Date getLastUpdate();

	public QuestionLogEntityFilter setLastUpdate(Date lastUpdate);

	public Date getDate1();

	public QuestionLogEntityFilter setDate1(Date date1);

	public Date getDate2();

	public QuestionLogEntityFilter setDate2(Date date2);

	/**
	 * answer is a Boolean flag here, not answer text.
	 */
	public Boolean getAnswer();

	public QuestionLogEntityFilter setAnswer(Boolean answer);
}
