/*
 * Declares the log variant of the current-medication record: the same nine value fields as
 * CurrentMedEntity, combined with the LogEntity contract, without declaring the identifier
 * accessors itself. Its keys alias those of CurrentMedEntity, so a log entry and the live record
 * share JSON key names, and its setters return the log type so chained calls keep the narrower
 * type.
 */
package com.lannefen.commons.medication.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.LogEntity;

import java.util.Date;

public interface CurrentMedLogEntity extends Parcelable, LogEntity {

	/**
	 * Aliasing rather than repeating the literals keeps the two sets of key names from drifting
	 * apart.
	 */
	public static final String AMOUNT = CurrentMedEntity.AMOUNT;
	public static final String UNIT = CurrentMedEntity.UNIT;
	public static final String TIMES = CurrentMedEntity.TIMES;
	public static final String FREQUENCY = CurrentMedEntity.FREQUENCY;
	public static final String START = CurrentMedEntity.START;
	public static final String END = CurrentMedEntity.END;
	public static final String REFMED = CurrentMedEntity.REFMED;
	public static final String REFILLREMINDER = CurrentMedEntity.REFILLREMINDER;
	public static final String REMINDERRECURRENCE = CurrentMedEntity.REMINDERRECURRENCE;

	Double getAmount();

	CurrentMedLogEntity setAmount(Double amount);

	String getUnit();

	CurrentMedLogEntity setUnit(String unit);

	String getTimes();

	CurrentMedLogEntity setTimes(String times);

	String getFrequency();

	CurrentMedLogEntity setFrequency(String frequency);

	Date getStart();

	CurrentMedLogEntity setStart(Date start);

	Date getEnd();

	CurrentMedLogEntity setEnd(Date end);

	String getRefMed();

	CurrentMedLogEntity setRefMed(String refMed);

	Date getRefillReminder();

	CurrentMedLogEntity setRefillReminder(Date refillReminder);

	Integer getReminderRecurrence();

	CurrentMedLogEntity setReminderRecurrence(Integer reminderRecurrence);

}
