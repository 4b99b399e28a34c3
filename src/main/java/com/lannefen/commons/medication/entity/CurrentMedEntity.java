/*
 * Declares a Parcelable record with ten object-typed fields: an identifier, an amount and unit,
 * times and frequency strings, start and end dates, a reference string, a refill reminder date and
 * a recurrence integer. It also declares the string keys its implementation uses for JSON mapping.
 * Every setter returns the entity itself so updates can be chained, and because every value is an
 * object type any of them can be null.
 */
package com.lannefen.commons.medication.entity;

import android.os.Parcelable;

import java.util.Date;

public interface CurrentMedEntity extends Parcelable {

	/**
	 * CurrentMedLogEntity reuses these keys, so both types serialize under the same names.
	 */
	public static final String UNIQID = "uniqid";
	public static final String AMOUNT = "amount";
	public static final String UNIT = "unit";
	public static final String TIMES = "times";
	public static final String FREQUENCY = "frequency";
	public static final String START = "start";
	public static final String END = "end";
	public static final String REFMED = "refMed";
	public static final String REFILLREMINDER = "refillReminder";
	public static final String REMINDERRECURRENCE = "reminderRecurrence";

	String getUniqid();

	CurrentMedEntity setUniqid(String uniqid);

	Double getAmount();

	CurrentMedEntity setAmount(Double amount);

	String getUnit();

	CurrentMedEntity setUnit(String unit);

	String getTimes();

	CurrentMedEntity setTimes(String times);

	String getFrequency();

	CurrentMedEntity setFrequency(String frequency);

	Date getStart();

	CurrentMedEntity setStart(Date start);

	Date getEnd();

	CurrentMedEntity setEnd(Date end);

	String getRefMed();

	CurrentMedEntity setRefMed(String refMed);

	Date getRefillReminder();

	CurrentMedEntity setRefillReminder(Date refillReminder);

	Integer getReminderRecurrence();

	CurrentMedEntity setReminderRecurrence(Integer reminderRecurrence);
}
