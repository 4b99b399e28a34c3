/*
 * Mutable implementation of QuestionEntity that can travel in an Android Parcel and be mapped to
 * JSON. Values arrive through the constructors or chained setters. writeToParcel emits the five
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Each getter and setter pair carries a JSONElement annotation keyed by the
 * interface constants, so the JSON property names follow those constants.
 */
package com.lannefen.commons.question.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.question.entity.QuestionEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class QuestionEntityImpl implements QuestionEntity {
							
	private String mUniqid;
	private String mQuestion;
	private String mAnswer;
	private Date mDate;
	private String mState;

	public QuestionEntityImpl() {
	}

	public QuestionEntityImpl(String uniqid,
							  String question,
							  String answer,
							  Date date,
							  String state) {
			
			mUniqid = uniqid;
			mQuestion = question;
			mAnswer = answer;
			mDate = date;
			mState = state;
	}
						
	/**
	 * Must read in exactly the order writeToParcel writes: uniqid, question, answer, date, state.
	 * Reordering either side shifts every later value into the wrong field or fails the cast.
	 */
	protected QuestionEntityImpl(Parcel in) {		
		mUniqid = (String)in.readValue(String.class.getClassLoader());		
		mQuestion = (String)in.readValue(String.class.getClassLoader());		
		mAnswer = (String)in.readValue(String.class.getClassLoader());		
		mDate = (Date)in.readValue(Date.class.getClassLoader());		
		mState = (String)in.readValue(String.class.getClassLoader());
		}

	/**
	 * writeValue writes a type tag before each value, so null fields survive the round trip and
	 * the Date is written through the Serializable path.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(mUniqid);		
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
	 * Typed to the interface, so newArray produces QuestionEntity arrays rather than
	 * implementation arrays.
	 */
	public static final Parcelable.Creator<QuestionEntity> CREATOR = new Parcelable.Creator<QuestionEntity>() {	
		@Override	
		public QuestionEntity createFromParcel(Parcel in) {
				return new QuestionEntityImpl(in);
		}

		@Override
		public QuestionEntity[] newArray(int size) {
				return new QuestionEntity[size];
		}
	};

	@JSONElement (type = String.class, name = UNIQID)
	public String getUniqid() {					
		return this.mUniqid;	
	}
	
	@Override
	@JSONElement (type = String.class, name = UNIQID)
	public QuestionEntity setUniqid(String uniqid) {										
		this.mUniqid = uniqid;	
		return this;
	}
	@JSONElement (type = String.class, name = QUESTION)
	public String getQuestion() {					
		return this.mQuestion;	
	}
	
	@Override
	@JSONElement (type = String.class, name = QUESTION)
	public QuestionEntity setQuestion(String question) {										
		this.mQuestion = question;	
		return this;
	}
	@JSONElement (type = String.class, name = ANSWER)
	public String getAnswer() {					
		return this.mAnswer;	
	}
	
	@Override
	@JSONElement (type = String.class, name = ANSWER)
	public QuestionEntity setAnswer(String answer) {										
		this.mAnswer = answer;	
		return this;
	}
	/**
	 * DateType.TIMESTAMP selects the timestamp form for the date under the DATE key. The setter
	 * carries the same annotation, so reading and writing agree.
	 */
	@JSONElement (type = Date.class, dateType = DateType.TIMESTAMP, name = DATE)
	public Date getDate() {					
		return this.mDate;	
	}
	
	@Override
	@JSONElement (type = Date.class, dateType = DateType.TIMESTAMP, name = DATE)
	public QuestionEntity setDate(Date date) {										
		this.mDate = date;	
		return this;
	}
	@JSONElement (type = String.class, name = STATE)
	public String getState() {					
		return this.mState;	
	}
	
	@Override
	@JSONElement (type = String.class, name = STATE)
	public QuestionEntity setState(String state) {										
		this.mState = state;	
		return this;
	}
}
