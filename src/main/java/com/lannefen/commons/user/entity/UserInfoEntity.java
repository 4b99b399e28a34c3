/*
 * Declares a user profile record that can travel through an Android Parcel and also counts as an
 * Entity. Each attribute has a string key constant, a getter and a setter. Getters return boxed
 * types, so any value may be null. Setters return a UserInfoEntity, which lets calls be chained.
 * The implementing class ties each accessor to its key by naming these constants in its
 * annotations.
 */
package com.lannefen.commons.user.entity;

import android.os.Parcelable;

import com.lannefen.commons.core.entity.Entity;

import java.util.Date;

public interface UserInfoEntity extends Parcelable, Entity
{
	/**
	 * Key names for the profile attributes. The implementation's JSONElement annotations refer to
	 * these constants rather than to literal strings. Renaming a constant only changes source, but
	 * changing a string value changes the key that every annotated getter and setter is bound to.
	 */
	public static final String UID = "uid";
	public static final String USERNAME = "username";
	public static final String FIRSTNAME = "firstname";
	public static final String LASTNAME = "lastname";
	public static final String BIRTHDATE = "birthdate";
	public static final String GENDER = "gender";
	public static final String WEIGHT = "weight";
	public static final String WEIGHT_UNIT = "weight_unit";
	public static final String HEIGHT = "height";
	public static final String HEIGHT_UNIT = "height_unit";
	public static final String EMAIL = "email";
	public static final String DIAGNOSIS = "diagnosis";
	public static final String DIAGNOSED_OTHER = "diagnosed_other";
	public static final String DIAGNOSEDDATE = "diagnoseddate";
	public static final String ETHNICITY = "ethnicity";
	public static final String RELIGIOUS_AFFILIATION = "religious_affiliation";
	public static final String STREET = "street";
	public static final String CITY = "city";
	public static final String ZIP = "zip";
	public static final String STATE = "state";
	public static final String COUNTRY = "country";
	public static final String PHONE = "phone";
	public static final String SHARE_TO_DOCTOR = "share_to_doctor";
	public static final String MEDS_SURVEY = "meds_survey";
	public static final String EMAIL_NOTIFICATION = "email_notification";
	public static final String FEATURES = "features";

    /**
     * Getters return wrapper types (Integer, Double, Boolean). Callers must check for null before
     * unboxing, or they will get a NullPointerException.
     */
    public Integer getUid();

    public String getUsername();

    public String getFirstname();

    public String getLastname();

    /**
     * Dates are java.util.Date objects, not strings. Turning them into text is left to whatever
     * handles the annotations on the implementing class.
     */
    public Date getBirthdate();

    public String getGender();

    public Double getWeight();

    /**
     * Weight and its unit are separate attributes, and nothing here links them. A weight of 70.0
     * means nothing without reading getWeight_unit as well.
     */
    public String getWeight_unit();

    public Double getHeight();

    public String getHeight_unit();

    public String getEmail();

    public String getDiagnosis();

    public String getDiagnosed_other();

    public Date getDiagnoseddate();

    public String getEthnicity();

    public String getReligious_affiliation();

    public String getStreet();

    public String getCity();

    public String getZip();

    public String getState();

    public String getCountry();

    public String getPhone();

    /**
     * The share flag is a Boolean, so it has three states: true, false and null. Null is not the
     * same as false.
     */
    public Boolean getShare_to_doctor();

    public String getMeds_survey();

    public String getEmail_notification();

    public String getFeatures();

	/*
	 ************************************************************************************
	 * Setters
	 ************************************************************************************
	 */

	public UserInfoEntity setUid(Integer uid);

	/**
	 * Setters return UserInfoEntity so calls can chain, for example
	 * setFirstname(a).setLastname(b). In UserInfoEntityImpl each setter returns the same instance
	 * it was called on.
	 */
	public UserInfoEntity setUsername(String username);

	public UserInfoEntity setFirstname(String firstname);

	public UserInfoEntity setLastname(String lastname);

	public UserInfoEntity setBirthdate(Date birthdate);

	public UserInfoEntity setGender(String gender);

	public UserInfoEntity setWeight(Double weight);

	public UserInfoEntity setWeight_unit(String weight_unit);

	public UserInfoEntity setHeight(Double height);

	public UserInfoEntity setHeight_unit(String height_unit);

	public UserInfoEntity setEmail(String email);

	public UserInfoEntity setDiagnosis(String diagnosis);

	public UserInfoEntity setDiagnosed_other(String diagnosed_other);

	public UserInfoEntity setDiagnoseddate(Date diagnoseddate);

	public UserInfoEntity setEthnicity(String ethnicity);

	public UserInfoEntity setReligious_affiliation(String religious_affiliation);

	public UserInfoEntity setStreet(String street);

	public UserInfoEntity setCity(String city);

	public UserInfoEntity setZip(String zip);

	public UserInfoEntity setState(String state);

	public UserInfoEntity setCountry(String country);

	public UserInfoEntity setPhone(String phone);

	public UserInfoEntity setShare_to_doctor(Boolean share_to_doctor);

	public UserInfoEntity setMeds_survey(String meds_survey);

	public UserInfoEntity setEmail_notification(String email_notification);

	/**
	 * The parameter names here are only for readability; implementations may rename them, as
	 * UserInfoEntityImpl does for the religious affiliation setter.
	 */
	public UserInfoEntity setFeatures(String features);
}
