/*
 * Implements CurrentMedEntity as a mutable holder whose ten fields can be set in three ways: the
 * full constructor, the chainable setters, or Android parceling. The JSONElement annotations on
 * each getter and setter pair bind a property to its key constant and Java type, and the three
 * Date properties are also marked with the timestamp date type. writeToParcel and the Parcel
 * constructor must visit the fields in the same order, and CREATOR is the entry point Android uses
 * to rebuild an instance from a parcel.
 */
package com.lannefen.commons.medication.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.medication.entity.CurrentMedEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class CurrentMedEntityImpl implements CurrentMedEntity {

	/**
	 * Every field is an object type and may be null; neither the constructors nor the setters
	 * check the values they store.
	 */
	private String mUniqid;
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
	 * Leaves every field null; callers fill it through the setters, which return this for
	 * chaining.
	 */
	public CurrentMedEntityImpl() {

	}

	/**
	 * Assigns the arguments as given, without copying, so the Date objects stay shared with the
	 * caller and later changes to them show through here.
	 */
	public CurrentMedEntityImpl(String uniqid, Double amount, String unit, String times, String frequency, Date start, Date end, String refmed,
			Date refillreminder, Integer reminderrecurrence) {
		super();
		mUniqid = uniqid;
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
	 * Returns 0 because no field holds a file descriptor, which is the only case that needs a
	 * flag.
	 */
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The getter and setter carry the same name and type, so the property maps to one key in both
	 * directions.
	 */
	@JSONElement(name = CurrentMedEntity.UNIQID, type = String.class)
	@Override
	public String getUniqid() {

		return mUniqid;
	}

	@JSONElement(name = CurrentMedEntity.UNIQID, type = String.class)
	@Override
	public CurrentMedEntity setUniqid(String uniqid) {

		mUniqid = uniqid;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.AMOUNT, type = Double.class)
	@Override
	public Double getAmount() {

		return mAmount;
	}

	@JSONElement(name = CurrentMedEntity.AMOUNT, type = Double.class)
	@Override
	public CurrentMedEntity setAmount(Double amount) {

		mAmount = amount;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.UNIT, type = String.class)
	@Override
	public String getUnit() {

		return mUnit;
	}

	@JSONElement(name = CurrentMedEntity.UNIT, type = String.class)
	@Override
	public CurrentMedEntity setUnit(String unit) {

		mUnit = unit;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.TIMES, type = String.class)
	@Override
	public String getTimes() {

		return mTimes;
	}

	@JSONElement(name = CurrentMedEntity.TIMES, type = String.class)
	@Override
	public CurrentMedEntity setTimes(String times) {

		mTimes = times;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.FREQUENCY, type = String.class)
	@Override
	public String getFrequency() {

		return mFrequency;
	}

	@JSONElement(name = CurrentMedEntity.FREQUENCY, type = String.class)
	@Override
	public CurrentMedEntity setFrequency(String frequency) {

		mFrequency = frequency;
		return this;
	}

	/**
	 * Only the Date properties add dateType TIMESTAMP; the others rely on the declared type alone.
	 */
	@JSONElement(name = CurrentMedEntity.START, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public Date getStart() {

		return mStart;
	}

	@JSONElement(name = CurrentMedEntity.START, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public CurrentMedEntity setStart(Date start) {

		mStart = start;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.END, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public Date getEnd() {

		return mEnd;
	}

	@JSONElement(name = CurrentMedEntity.END, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public CurrentMedEntity setEnd(Date end) {

		mEnd = end;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.REFMED, type = String.class)
	@Override
	public String getRefMed() {

		return mRefMed;
	}

	@JSONElement(name = CurrentMedEntity.REFMED, type = String.class)
	@Override
	public CurrentMedEntity setRefMed(String refmed) {

		mRefMed = refmed;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.REFILLREMINDER, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public Date getRefillReminder() {

		return mRefillReminder;
	}

	@JSONElement(name = CurrentMedEntity.REFILLREMINDER, type = Date.class, dateType = DateType.TIMESTAMP)
	@Override
	public CurrentMedEntity setRefillReminder(Date refillreminder) {

		mRefillReminder = refillreminder;
		return this;
	}

	@JSONElement(name = CurrentMedEntity.REMINDERRECURRENCE, type = Integer.class)
	@Override
	public Integer getReminderRecurrence() {

		return mReminderRecurrence;
	}

	@JSONElement(name = CurrentMedEntity.REMINDERRECURRENCE, type = Integer.class)
	@Override
	public CurrentMedEntity setReminderRecurrence(Integer reminderrecurrence) {

		mReminderRecurrence = reminderrecurrence;
		return this;
	}

	/**
	 * Writes the fields in a fixed order with writeValue, which stores a type tag with each entry
	 * so null values survive the round trip and Date goes through Java serialization. A new field
	 * has to be added both here and in the Parcel constructor at the same position, or every later
	 * read shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(mUniqid);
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
	 * Reads the values back in exactly the order writeToParcel wrote them; readValue returns null
	 * wherever a null was written, and a casting step throws ClassCastException if the two orders
	 * ever fall out of step.
	 */
	protected CurrentMedEntityImpl(Parcel in) {
		mUniqid = (String) in.readValue(String.class.getClassLoader());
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
	 * Android looks up this creator by the field name CREATOR; it is typed to the interface, yet
	 * it always builds this class.
	 */
	public static final Parcelable.Creator<CurrentMedEntity> CREATOR = new Parcelable.Creator<CurrentMedEntity>() {
		@Override
		public CurrentMedEntity createFromParcel(Parcel in) {
			return new CurrentMedEntityImpl(in);
		}

		// Only allocates a null-filled array of the requested size for the framework to populate.
		@Override
		public CurrentMedEntity[] newArray(int size) {
			return new CurrentMedEntity[size];
		}
	};
}
