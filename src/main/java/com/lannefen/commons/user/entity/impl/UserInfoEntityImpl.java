/*
 * Holds one user profile in 26 plain fields and moves it two ways. Through an Android Parcel it
 * travels via the CREATOR and writeToParcel pair. For JSON, each getter and setter carries a
 * JSONElement annotation that names its key from UserInfoEntity. In both Parcel directions the
 * EntityImpl part is handled first, then the 26 fields in one fixed order, so reading and writing
 * must list the fields identically. Setters overwrite a single field and return this; nothing is
 * validated.
 */
package com.lannefen.commons.user.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.core.entity.impl.EntityImpl;
import com.lannefen.commons.user.entity.UserInfoEntity;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class UserInfoEntityImpl extends EntityImpl implements UserInfoEntity
{

	/**
	 * Android finds this field by name when it rebuilds objects from a Parcel; that is why the
	 * unused warning is suppressed. createFromParcel hands the Parcel to the protected
	 * constructor, which reads fields in the order writeToParcel wrote them.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
		public UserInfoEntity createFromParcel(Parcel in)
		{
			return new UserInfoEntityImpl(in);
		}

		// Returns an array of the requested size with every slot null. A size of 0 gives an empty
		// array.
		public UserInfoEntity[] newArray(int size)
		{
			return new UserInfoEntity[size];
		}
	};
	/**
	 * All fields are wrapper types and may be null. Parcel.writeValue and readValue encode null as
	 * its own tag, so a null field comes back as null after a Parcel round trip.
	 */
	private Integer mUid;
	private String mUsername;
	private String mFirstname;
	private String mLastname;
	private Date mBirthdate;
	private String mGender;
	private Double mWeight;
	private String mWeight_unit;
	private Double mHeight;
	private String mHeight_unit;
	private String mEmail;
	private String mDiagnosis;
	private String mDiagnosed_other;
	private Date mDiagnoseddate;
	private String mEthnicity;
	private String mReligious_affiliation;
	private String mStreet;
	private String mCity;
	private String mZip;
	private String mState;
	private String mCountry;
	private String mPhone;
	private Boolean mShare_to_doctor;
	private String mMeds_survey;
	private String mEmail_notification;
	private String mFeatures;

	/**
	 * Leaves all 26 fields null. They are meant to be filled afterwards through the chained
	 * setters.
	 */
	public UserInfoEntityImpl()
	{
		super();
	}

	/**
	 * Arguments follow the field order, and the last three go to EntityImpl. Callers must keep
	 * this order exactly. Most neighbouring parameters are Strings, so swapping two of them
	 * compiles without error and silently stores each value in the wrong field.
	 */
	public UserInfoEntityImpl(
			Integer uid,
			String username,
			String firstname,
			String lastname,
			Date birthdate,
			String gender,
			Double weight,
			String weight_unit,
			Double height,
			String height_unit,
			String email,
			String diagnosis,
			String diagnosed_other,
			Date diagnoseddate,
			String ethnicity,
			String religious_affiliation,
			String street,
			String city,
			String zip,
			String state,
			String country,
			String phone,
			Boolean share_to_doctor,
			String meds_survey,
			String email_notification,
			String features,
			String uniqid,
			Boolean live,
			Date lastupdate)
	{
		// The parent's three values are set before any field here.
		super(uniqid, live, lastupdate);
		mUid = uid;
		mUsername = username;
		mFirstname = firstname;
		mLastname = lastname;
		mBirthdate = birthdate;
		mGender = gender;
		mWeight = weight;
		mWeight_unit = weight_unit;
		mHeight = height;
		mHeight_unit = height_unit;
		mEmail = email;
		mDiagnosis = diagnosis;
		mDiagnosed_other = diagnosed_other;
		mDiagnoseddate = diagnoseddate;
		mEthnicity = ethnicity;
		mReligious_affiliation = religious_affiliation;
		mStreet = street;
		mCity = city;
		mZip = zip;
		mState = state;
		mCountry = country;
		mPhone = phone;
		mShare_to_doctor = share_to_doctor;
		mMeds_survey = meds_survey;
		mEmail_notification = email_notification;
		mFeatures = features;
	}

	/**
	 * Must mirror writeToParcel step for step, because readValue takes values by position, not by
	 * name. super(in) comes first, to match super.writeToParcel. If two String writes were swapped
	 * but the reads were not, the two values would end up in each other's fields with no error.
	 * Swapping mUid with mUsername would instead fail at the Integer cast with a
	 * ClassCastException.
	 */
	protected UserInfoEntityImpl(Parcel in)
	{
		super(in);

		mUid = (Integer)in.readValue(Integer.class.getClassLoader());
		mUsername = (String)in.readValue(String.class.getClassLoader());
		mFirstname = (String)in.readValue(String.class.getClassLoader());
		mLastname = (String)in.readValue(String.class.getClassLoader());
		// writeValue stores a Date as a Serializable, because Parcel has no Date type. readValue
		// therefore brings back a deserialized Date, which the cast accepts.
		mBirthdate = (Date)in.readValue(Date.class.getClassLoader());
		mGender = (String)in.readValue(String.class.getClassLoader());
		mWeight = (Double)in.readValue(Double.class.getClassLoader());
		mWeight_unit = (String)in.readValue(String.class.getClassLoader());
		mHeight = (Double)in.readValue(Double.class.getClassLoader());
		mHeight_unit = (String)in.readValue(String.class.getClassLoader());
		mEmail = (String)in.readValue(String.class.getClassLoader());
		mDiagnosis = (String)in.readValue(String.class.getClassLoader());
		mDiagnosed_other = (String)in.readValue(String.class.getClassLoader());
		mDiagnoseddate = (Date)in.readValue(Date.class.getClassLoader());
		mEthnicity = (String)in.readValue(String.class.getClassLoader());
		mReligious_affiliation = (String)in.readValue(String.class.getClassLoader());
		mStreet = (String)in.readValue(String.class.getClassLoader());
		mCity = (String)in.readValue(String.class.getClassLoader());
		mZip = (String)in.readValue(String.class.getClassLoader());
		mState = (String)in.readValue(String.class.getClassLoader());
		mCountry = (String)in.readValue(String.class.getClassLoader());
		mPhone = (String)in.readValue(String.class.getClassLoader());
		// A Boolean written as null reads back as null, not false. The three-state value survives
		// the round trip.
		mShare_to_doctor = (Boolean)in.readValue(Boolean.class.getClassLoader());
		mMeds_survey = (String)in.readValue(String.class.getClassLoader());
		mEmail_notification = (String)in.readValue(String.class.getClassLoader());
		mFeatures = (String)in.readValue(String.class.getClassLoader());

	}

	/**
	 * The parent's fields go first, then the 26 fields in the same order the Parcel constructor
	 * reads them. A field added here must be added at the same position in that constructor, or
	 * every value read after it shifts by one. flags is only passed on to the parent.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeValue(mUid);
		dest.writeValue(mUsername);
		dest.writeValue(mFirstname);
		dest.writeValue(mLastname);
		dest.writeValue(mBirthdate);
		dest.writeValue(mGender);
		dest.writeValue(mWeight);
		dest.writeValue(mWeight_unit);
		dest.writeValue(mHeight);
		dest.writeValue(mHeight_unit);
		dest.writeValue(mEmail);
		dest.writeValue(mDiagnosis);
		dest.writeValue(mDiagnosed_other);
		dest.writeValue(mDiagnoseddate);
		dest.writeValue(mEthnicity);
		dest.writeValue(mReligious_affiliation);
		dest.writeValue(mStreet);
		dest.writeValue(mCity);
		dest.writeValue(mZip);
		dest.writeValue(mState);
		dest.writeValue(mCountry);
		dest.writeValue(mPhone);
		dest.writeValue(mShare_to_doctor);
		dest.writeValue(mMeds_survey);
		dest.writeValue(mEmail_notification);
		dest.writeValue(mFeatures);
	}

	/**
	 * Zero means the Parcel contains no file descriptors. That holds because every value written
	 * is a boxed primitive, a String or a Date.
	 */
	public int describeContents()
	{
		return 0;
	}

	/*
	 ************************************************************************************
	 * Getters
	 ************************************************************************************
	 */

	@Override
	@JSONElement(name = UID, type = Integer.class)
	public Integer getUid()
	{
		// Each getter returns the stored reference itself. Its annotation names the same key and
		// type as its matching setter, so the pair reads and writes one field.
		return mUid;
	}

	@Override
	@JSONElement(name = USERNAME, type = String.class)
	public String getUsername()
	{
		return mUsername;
	}

	@Override
	@JSONElement(name = FIRSTNAME, type = String.class)
	public String getFirstname()
	{
		return mFirstname;
	}

	@Override
	@JSONElement(name = LASTNAME, type = String.class)
	public String getLastname()
	{
		return mLastname;
	}

	@Override
	@JSONElement(name = BIRTHDATE, dateType = DateType.DATETIME, type = Date.class)
	public Date getBirthdate()
	{
		// The same Date object held in the field is returned. A caller that mutates it changes
		// this entity too.
		return mBirthdate;
	}

	@Override
	@JSONElement(name = GENDER, type = String.class)
	public String getGender()
	{
		return mGender;
	}

	@Override
	@JSONElement(name = WEIGHT, type = Double.class)
	public Double getWeight()
	{
		return mWeight;
	}

	@Override
	@JSONElement(name = WEIGHT_UNIT, type = String.class)
	public String getWeight_unit()
	{
		return mWeight_unit;
	}

	@Override
	@JSONElement(name = HEIGHT, type = Double.class)
	public Double getHeight()
	{
		return mHeight;
	}

	@Override
	@JSONElement(name = HEIGHT_UNIT, type = String.class)
	public String getHeight_unit()
	{
		return mHeight_unit;
	}

	@Override
	@JSONElement(name = EMAIL, type = String.class)
	public String getEmail()
	{
		return mEmail;
	}

	@Override
	@JSONElement(name = DIAGNOSIS, type = String.class)
	public String getDiagnosis()
	{
		return mDiagnosis;
	}

	@Override
	@JSONElement(name = DIAGNOSED_OTHER, type = String.class)
	public String getDiagnosed_other()
	{
		return mDiagnosed_other;
	}

	@Override
	@JSONElement(name = DIAGNOSEDDATE, dateType = DateType.DATETIME, type = Date.class)
	public Date getDiagnoseddate()
	{
		return mDiagnoseddate;
	}

	@Override
	@JSONElement(name = ETHNICITY, type = String.class)
	public String getEthnicity()
	{
		return mEthnicity;
	}

	@Override
	@JSONElement(name = RELIGIOUS_AFFILIATION, type = String.class)
	public String getReligious_affiliation()
	{
		return mReligious_affiliation;
	}

	@Override
	@JSONElement(name = STREET, type = String.class)
	public String getStreet()
	{
		return mStreet;
	}

	@Override
	@JSONElement(name = CITY, type = String.class)
	public String getCity()
	{
		return mCity;
	}

	@Override
	@JSONElement(name = ZIP, type = String.class)
	public String getZip()
	{
		return mZip;
	}

	@Override
	@JSONElement(name = STATE, type = String.class)
	public String getState()
	{
		return mState;
	}

	@Override
	@JSONElement(name = COUNTRY, type = String.class)
	public String getCountry()
	{
		return mCountry;
	}

	@Override
	@JSONElement(name = PHONE, type = String.class)
	public String getPhone()
	{
		return mPhone;
	}

	@Override
	@JSONElement(name = SHARE_TO_DOCTOR, type = Boolean.class)
	public Boolean getShare_to_doctor()
	{
		return mShare_to_doctor;
	}

	@Override
	@JSONElement(name = MEDS_SURVEY, type = String.class)
	public String getMeds_survey()
	{
		return mMeds_survey;
	}

	@Override
	@JSONElement(name = EMAIL_NOTIFICATION, type = String.class)
	public String getEmail_notification()
	{
		return mEmail_notification;
	}

	@Override
	@JSONElement(name = FEATURES, type = String.class)
	public String getFeatures()
	{
		return mFeatures;
	}

	/*
	 ************************************************************************************
	 * Setters
	 ************************************************************************************
	 */

	@Override
	@JSONElement(name = UID, type = Integer.class)
	public UserInfoEntity setUid(Integer uid)
	{
		// Setters accept any value, including null, with no range or format check. Each returns
		// this so a caller can chain, for example setUid(5).setUsername(name).
		this.mUid = uid;
		return this;
	}

	@Override
	@JSONElement(name = USERNAME, type = String.class)
	public UserInfoEntity setUsername(String username)
	{
		this.mUsername = username;
		return this;
	}

	@Override
	@JSONElement(name = FIRSTNAME, type = String.class)
	public UserInfoEntity setFirstname(String firstname)
	{
		this.mFirstname = firstname;
		return this;
	}

	@Override
	@JSONElement(name = LASTNAME, type = String.class)
	public UserInfoEntity setLastname(String lastname)
	{
		this.mLastname = lastname;
		return this;
	}

	@Override
	@JSONElement(name = BIRTHDATE, dateType = DateType.DATETIME, type = Date.class)
	public UserInfoEntity setBirthdate(Date birthdate)
	{
		this.mBirthdate = birthdate;
		return this;
	}

	@Override
	@JSONElement(name = GENDER, type = String.class)
	public UserInfoEntity setGender(String gender)
	{
		this.mGender = gender;
		return this;
	}

	@Override
	@JSONElement(name = WEIGHT, type = Double.class)
	public UserInfoEntity setWeight(Double weight)
	{
		// Weight is stored exactly as given, with no unit conversion. Keep setWeight_unit
		// consistent with it yourself.
		this.mWeight = weight;
		return this;
	}

	@Override
	@JSONElement(name = WEIGHT_UNIT, type = String.class)
	public UserInfoEntity setWeight_unit(String weight_unit)
	{
		this.mWeight_unit = weight_unit;
		return this;
	}

	@Override
	@JSONElement(name = HEIGHT, type = Double.class)
	public UserInfoEntity setHeight(Double height)
	{
		this.mHeight = height;
		return this;
	}

	@Override
	@JSONElement(name = HEIGHT_UNIT, type = String.class)
	public UserInfoEntity setHeight_unit(String height_unit)
	{
		this.mHeight_unit = height_unit;
		return this;
	}

	@Override
	@JSONElement(name = EMAIL, type = String.class)
	public UserInfoEntity setEmail(String email)
	{
		this.mEmail = email;
		return this;
	}

	@Override
	@JSONElement(name = DIAGNOSIS, type = String.class)
	public UserInfoEntity setDiagnosis(String diagnosis)
	{
		this.mDiagnosis = diagnosis;
		return this;
	}

	@Override
	@JSONElement(name = DIAGNOSED_OTHER, type = String.class)
	public UserInfoEntity setDiagnosed_other(String diagnosed_other)
	{
		this.mDiagnosed_other = diagnosed_other;
		return this;
	}

	@Override
	@JSONElement(name = DIAGNOSEDDATE, dateType = DateType.DATETIME, type = Date.class)
	public UserInfoEntity setDiagnoseddate(Date diagnoseddate)
	{
		this.mDiagnoseddate = diagnoseddate;
		return this;
	}

	@Override
	@JSONElement(name = ETHNICITY, type = String.class)
	public UserInfoEntity setEthnicity(String ethnicity)
	{
		this.mEthnicity = ethnicity;
		return this;
	}

	@Override
	@JSONElement(name = RELIGIOUS_AFFILIATION, type = String.class)
	public UserInfoEntity setReligious_affiliation(String reli)
	{
		// The parameter name differs from the interface's but fills the same field as
		// getReligious_affiliation.
		this.mReligious_affiliation = reli;
		return this;
	}

	@Override
	@JSONElement(name = STREET, type = String.class)
	public UserInfoEntity setStreet(String street)
	{
		this.mStreet = street;
		return this;
	}

	@Override
	@JSONElement(name = CITY, type = String.class)
	public UserInfoEntity setCity(String city)
	{
		this.mCity = city;
		return this;
	}

	@Override
	@JSONElement(name = ZIP, type = String.class)
	public UserInfoEntity setZip(String zip)
	{
		this.mZip = zip;
		return this;
	}

	@Override
	@JSONElement(name = STATE, type = String.class)
	public UserInfoEntity setState(String state)
	{
		this.mState = state;
		return this;
	}

	@Override
	@JSONElement(name = COUNTRY, type = String.class)
	public UserInfoEntity setCountry(String country)
	{
		this.mCountry = country;
		return this;
	}

	@Override
	@JSONElement(name = PHONE, type = String.class)
	public UserInfoEntity setPhone(String phone)
	{
		this.mPhone = phone;
		return this;
	}

	@Override
	@JSONElement(name = SHARE_TO_DOCTOR, type = Boolean.class)
	public UserInfoEntity setShare_to_doctor(Boolean share_to_doctor)
	{
		// Passing null clears the flag to its third state; it does not mean false.
		this.mShare_to_doctor = share_to_doctor;
		return this;
	}

	@Override
	@JSONElement(name = MEDS_SURVEY, type = String.class)
	public UserInfoEntity setMeds_survey(String meds_survey)
	{
		this.mMeds_survey = meds_survey;
		return this;
	}

	@Override
	@JSONElement(name = EMAIL_NOTIFICATION, type = String.class)
	public UserInfoEntity setEmail_notification(String email_notification)
	{
		this.mEmail_notification = email_notification;
		return this;
	}

	@Override
	@JSONElement(name = FEATURES, type = String.class)
	public UserInfoEntity setFeatures(String features)
	{
		this.mFeatures = features;
		// Returning this ends every setter, so a chain of calls all acts on one instance.
		return this;
	}

}
