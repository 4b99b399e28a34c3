/*
 * Parcelable question contract that also extends LogEntity, with question, answer, date and state.
 * It declares no uniqid member itself, and its chained setters return the log entity.
 */
package com.lannefen.commons.question.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface QuestionLogEntity extends Parcelable, LogEntity{	
	
	final static String QUESTION = "question";
	final static String ANSWER = "answer";
	final static String DATE = "date";
	final static String STATE = "state";

	public String getQuestion();
	
	public QuestionLogEntity setQuestion(String question);
	
	public String getAnswer();
	
	public QuestionLogEntity setAnswer(String answer);
	
	public Date getDate();
	
	public QuestionLogEntity setDate(Date date);
	
	public String getState();
	
	public QuestionLogEntity setState(String state);
	
}
