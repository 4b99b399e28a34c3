/*
 * Implements CurrentMedLogEntity by adding nine value fields to LogEntityImpl, which receives the
 * log type, creation date, identifier, live flag and last-update date. Values arrive through the
 * full constructor, the chainable setters or the parcel constructor, and the JSONElement
 * annotations bind each getter and setter pair to its aliased key. Parceling is split across the
 * class hierarchy: the superclass writes and reads its part first, then this class handles its own
 * fields in a fixed order, and CREATOR rebuilds instances along that same path.
 */
package com.lannefen.commons.medication.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CurrentMedLogEntityImpl extends LogEntityImpl implements CurrentMedLogEntity {

	/**
	 * There is no identifier field here; the identifier is passed to the superclass constructor
	 * instead.
	 */
	private Double mAmount;
	private String mUnit;
	private String mTimes;
	private String mFrequency;
	private Date mStart;
	private Date mEnd;
	private String mRefMed;
	private Date mRefillReminder;
	private Integer mReminderRecurrence;

	/**
	 * Sets none of the nine fields, so they start null; the superclass part is whatever its
	 * no-argument constructor leaves.
	 */
	public CurrentMedLogEntityImpl() {

	}

	/**
	 * Hands the last five arguments to LogEntityImpl before storing the first nine as given; the
	 * Date references are kept, not copied.
	 */
	public CurrentMedLogEntityImpl(Double amount, String unit, String times, String frequency, Date start, Date end, String refmed,
			Date refillreminder, Integer reminderrecurrence, LogType logtype, Date created, String uniqid, Boolean live, Date lastupdate) {
		super(logtype, created, uniqid, live, lastupdate);
		mAmount = amount;
		mUnit = unit;
		mTimes = times;
		mFrequency = frequency;
		mStart = start;
		mEnd = end;
		mRefMed = refmed;
		mRefillReminder = refillreminder;
		mReminderRecurrence = reminderrecurrence;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The keys come from CurrentMedLogEntity, which aliases CurrentMedEntity, so a log entry
	 * serializes under the same names as the current record.
	 */
	@JSONElement(name = CurrentMedLogEntity.AMOUNT, type = Double.class)
	@Override
	public Double getAmount() {

		return mAmount;
	}

	@JSONElement(name = CurrentMedLogEntity.AMOUNT, type = Double.class)
	@Override
	public CurrentMedLogEntity setAmount(Double amount) {

		mAmount = amount;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.UNIT, type = String.class)
	@Override
	public String getUnit() {

		return mUnit;
	}

	@JSONElement(name = CurrentMedLogEntity.UNIT, type = String.class)
	@Override
	public CurrentMedLogEntity setUnit(String unit) {

		mUnit = unit;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.TIMES, type = String.class)
	@Override
	public String getTimes() {

		return mTimes;
	}

	@JSONElement(name = CurrentMedLogEntity.TIMES, type = String.class)
	@Override
	public CurrentMedLogEntity setTimes(String times) {

		mTimes = times;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.FREQUENCY, type = String.class)
	@Override
	public String getFrequency() {

		return mFrequency;
	}

	@JSONElement(name = CurrentMedLogEntity.FREQUENCY, type = String.class)
	@Override
	public CurrentMedLogEntity setFrequency(String frequency) {

		mFrequency = frequency;
		return this;
	}

	/**
	 * The Date properties add dateType TIMESTAMP, matching the annotations in
	 * CurrentMedEntityImpl.
	 */
	@JSONElement(name = CurrentMedLogEntity.START, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public Date getStart() {

		return mStart;
	}

	@JSONElement(name = CurrentMedLogEntity.START, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public CurrentMedLogEntity setStart(Date start) {

		mStart = start;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.END, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public Date getEnd() {

		return mEnd;
	}

	@JSONElement(name = CurrentMedLogEntity.END, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public CurrentMedLogEntity setEnd(Date end) {

		mEnd = end;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.REFMED, type = String.class)
	@Override
	public String getRefMed() {

		return mRefMed;
	}

	@JSONElement(name = CurrentMedLogEntity.REFMED, type = String.class)
	@Override
	public CurrentMedLogEntity setRefMed(String refmed) {

		mRefMed = refmed;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.REFILLREMINDER, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public Date getRefillReminder() {

		return mRefillReminder;
	}

	@JSONElement(name = CurrentMedLogEntity.REFILLREMINDER, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public CurrentMedLogEntity setRefillReminder(Date refillreminder) {

		mRefillReminder = refillreminder;
		return this;
	}

	@JSONElement(name = CurrentMedLogEntity.REMINDERRECURRENCE, type = Integer.class)
	@Override
	public Integer getReminderRecurrence() {

		return mReminderRecurrence;
	}

	@JSONElement(name = CurrentMedLogEntity.REMINDERRECURRENCE, type = Integer.class)
	@Override
	public CurrentMedLogEntity setReminderRecurrence(Integer reminderrecurrence) {

		mReminderRecurrence = reminderrecurrence;
		return this;
	}

	/**
	 * The superclass write must come first, because the parcel constructor reads the superclass
	 * part first through super(in). After it, the nine fields follow in declaration order and must
	 * match the reads below one for one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeValue(mAmount);
		dest.writeValue(mUnit);
		dest.writeValue(mTimes);
		dest.writeValue(mFrequency);
		dest.writeValue(mStart);
		dest.writeValue(mEnd);
		dest.writeValue(mRefMed);
		dest.writeValue(mRefillReminder);
		dest.writeValue(mReminderRecurrence);
	}

	/**
	 * super(in) consumes the superclass share of the parcel and leaves the read position at
	 * mAmount; each readValue then returns the boxed value, or the null, that was written.
	 */
	protected CurrentMedLogEntityImpl(Parcel in) {
		super(in);
		mAmount = (Double) in.readValue(Double.class.getClassLoader());
		mUnit = (String) in.readValue(String.class.getClassLoader());
		mTimes = (String) in.readValue(String.class.getClassLoader());
		mFrequency = (String) in.readValue(String.class.getClassLoader());
		mStart = (Date) in.readValue(Date.class.getClassLoader());
		mEnd = (Date) in.readValue(Date.class.getClassLoader());
		mRefMed = (String) in.readValue(String.class.getClassLoader());
		mRefillReminder = (Date) in.readValue(Date.class.getClassLoader());
		mReminderRecurrence = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android needs this field under the name CREATOR to unparcel the object; it is typed to the
	 * interface but always builds this class through the parcel constructor.
	 */
	public static final Parcelable.Creator<CurrentMedLogEntity> CREATOR = new Parcelable.Creator<CurrentMedLogEntity>() {
		@Override
		public CurrentMedLogEntity createFromParcel(Parcel in) {
			return new CurrentMedLogEntityImpl(in);
		}

		// Allocates an empty array of the given size for the framework to fill.
		@Override
		public CurrentMedLogEntity[] newArray(int size) {
			return new CurrentMedLogEntity[size];
		}
	};
}
