/*
 * Parcelable contract for a question record carrying an id, question and answer text, a date and a
 * state string. Setters return the entity so calls can be chained, and the string constants name
 * each property's key.
 */
package com.lannefen.commons.question.entity;

import android.os.Parcelable;

import java.util.Date;

public interface QuestionEntity extends Parcelable{
		
		final static String UNIQID = "uniqid";
		final static String QUESTION = "question";
		final static String ANSWER = "answer";
		final static String DATE = "date";
		final static String STATE = "state";

	public String getUniqid();

	public QuestionEntity setUniqid(String uniqid);

	public String getQuestion();

	public QuestionEntity setQuestion(String question);

	public String getAnswer();

	public QuestionEntity setAnswer(String answer);

	public Date getDate();

	public QuestionEntity setDate(Date date);

	public String getState();

	public QuestionEntity setState(String state);
}
