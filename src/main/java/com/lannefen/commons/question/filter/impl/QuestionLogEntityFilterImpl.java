/*
 * Plain holder for question-log filter criteria, filled by the constructor or chained setters and
 * read back by getters. isEmpty tells the caller whether any criterion is set.
 */
package com.lannefen.commons.question.filter.impl;

import com.lannefen.commons.question.filter.QuestionLogEntityFilter;

import java.util.Date;

public class QuestionLogEntityFilterImpl implements QuestionLogEntityFilter {
							
	private String mUniqid;
	private Boolean mLive;
	private Date mLastUpdate;
	private Date mDate1;
	private Date mDate2;
	private Boolean mAnswer;

	public QuestionLogEntityFilterImpl() {
	}

	public QuestionLogEntityFilterImpl(String uniqid,
							  Boolean live,
							  Date lastupdate,
							  Date date1,
							  Date date2,
							  Boolean answer) {
			
			mUniqid = uniqid;
			mLive = live;
			mLastUpdate = lastupdate;
			mDate1 = date1;
			mDate2 = date2;
			mAnswer = answer;
	}
						

	/**
	 * A filter is empty when every criterion is null, except answer, where false counts the same
	 * as null, so only answer set to true makes it non-empty. For example, new
	 * QuestionLogEntityFilterImpl().setAnswer(false).isEmpty() is true, while setAnswer(true) or
	 * setLive(false) makes it false.
	 */
	@Override
	public boolean isEmpty() {
		return this.mUniqid==null &&
			   this.mLive==null &&
			   this.mLastUpdate == null &&
			   this.mDate1==null &&
			   this.mDate2==null &&
			   (this.mAnswer==null || !this.mAnswer);
	}

	public String getUniqid() {					
		return this.mUniqid;	
	}
	
	@Override	
	public QuestionLogEntityFilter setUniqid(String uniqid) {										
		this.mUniqid = uniqid;	
		return this;
	}
	public Boolean getLive() {					
		return this.mLive;	
	}
	
	@Override	
	public QuestionLogEntityFilter setLive(Boolean live) {										
		this.mLive = live;	
		return this;
	}
	public Date getLastUpdate() {					
		return this.mLastUpdate;	
	}
	
	@Override	
	public QuestionLogEntityFilter setLastUpdate(Date lastupdate) {										
		this.mLastUpdate = lastupdate;	
		return this;
	}
	public Date getDate1() {					
		return this.mDate1;	
	}
	
	@Override	
	public QuestionLogEntityFilter setDate1(Date date1) {										
		this.mDate1 = date1;	
		return this;
	}
	public Date getDate2() {					
		return this.mDate2;	
	}
	
	@Override	
	public QuestionLogEntityFilter setDate2(Date date2) {										
		this.mDate2 = date2;	
		return this;
	}
	/**
	 * Returns the raw Boolean, so null and false both reach the caller even though isEmpty treats
	 * them alike.
	 */
	public Boolean getAnswer() {					
		return this.mAnswer;	
	}
	
	@Override	
	public QuestionLogEntityFilter setAnswer(Boolean answer) {										
		this.mAnswer = answer;	
		return this;
	}
}
