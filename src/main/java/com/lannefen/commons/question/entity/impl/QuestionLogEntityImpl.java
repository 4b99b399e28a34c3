/*
 * Question log record layered on LogEntityImpl, which receives the log type, creation date,
 * uniqid, live flag and last-update date from the constructor. This class adds question, answer,
 * date and state. It serializes to an Android Parcel and maps to JSON through JSONElement
 * annotations on its accessors. Parcel data is the superclass block followed by this class's four
 * fields.
 */
package com.lannefen.commons.question.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.question.entity.QuestionLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class QuestionLogEntityImpl extends LogEntityImpl implements QuestionLogEntity {
							
	private String mQuestion;
	private String mAnswer;
	private Date mDate;
	private String mState;

	public QuestionLogEntityImpl() {
		super();
	}

	public QuestionLogEntityImpl(String question,
							  String answer,
							  Date date,
							  String state, 
							  LogType logtype, 
							  Date created, 
							  String uniqid, 
							  Boolean live, 
							  Date lastupdate) {
			// The last five parameters are forwarded unchanged to the base class, which Java
			// requires to be built before the local fields are assigned.
			super(logtype, created, uniqid, live, lastupdate);
			
			mQuestion = question;
			mAnswer = answer;
			mDate = date;
			mState = state;
	}
						
	/**
	 * The superclass reads its block first because writeToParcel writes it first. The four local
	 * reads then follow the same order as the writes: question, answer, date, state.
	 */
	protected QuestionLogEntityImpl(Parcel in) {
		super(in);	
		mQuestion = (String)in.readValue(String.class.getClassLoader());		
		mAnswer = (String)in.readValue(String.class.getClassLoader());		
		mDate = (Date)in.readValue(Date.class.getClassLoader());		
		mState = (String)in.readValue(String.class.getClassLoader());
		}

	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first so that the Parcel constructor's super(in) finds them at the start.
		// Moving this call would misalign every later read.
		super.writeToParcel(dest, flags);
		dest.writeValue(mQuestion);		
		dest.writeValue(mAnswer);		
		dest.writeValue(mDate);		
		dest.writeValue(mState);
		}

	@Override
	public int describeContents() {
			return 0;
	}

	/**
	 * Parcel readers get a QuestionLogEntityImpl through the protected constructor, typed as the
	 * interface.
	 */
	public static final Parcelable.Creator<QuestionLogEntity> CREATOR = new Parcelable.Creator<QuestionLogEntity>() {	
		@Override	
		public QuestionLogEntity createFromParcel(Parcel in) {
				return new QuestionLogEntityImpl(in);
		}

		@Override
		public QuestionLogEntity[] newArray(int size) {
				return new QuestionLogEntity[size];
		}
	};
	
	@JSONElement (type = String.class, name = QUESTION)
	public String getQuestion() {					
		return this.mQuestion;	
	}
	
	@Override
	@JSONElement (type = String.class, name = QUESTION)
	public QuestionLogEntity setQuestion(String question) {										
		this.mQuestion = question;	
		return this;
	}
	@JSONElement (type = String.class, name = ANSWER)
	public String getAnswer() {					
		return this.mAnswer;	
	}
	
	@Override
	@JSONElement (type = String.class, name = ANSWER)
	public QuestionLogEntity setAnswer(String answer) {										
		this.mAnswer = answer;	
		return this;
	}
	/**
	 * The timestamp date type sits on both the getter and the setter, which keeps the JSON form of
	 * the date consistent in both directions.
	 */
	@JSONElement (type = Date.class, dateType = DateType.TIMESTAMP, name = DATE)
	public Date getDate() {					
		return this.mDate;	
	}
	
	@Override
	@JSONElement (type = Date.class, dateType = DateType.TIMESTAMP, name = DATE)
	public QuestionLogEntity setDate(Date date) {										
		this.mDate = date;	
		return this;
	}
	@JSONElement (type = String.class, name = STATE)
	public String getState() {					
		return this.mState;	
	}
	
	@Override
	@JSONElement (type = String.class, name = STATE)
	public QuestionLogEntity setState(String state) {										
		this.mState = state;	
		return this;
	}
}
