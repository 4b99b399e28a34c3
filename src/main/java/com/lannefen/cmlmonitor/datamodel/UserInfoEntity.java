/*
 * Holds one user's personal and health profile and moves it between three forms: a HashMap keyed
 * by snake_case names, an Android ContentValues row, and typed getters and setters.
 * updateFieldFromHashMap reads each key into a field, converting values through the Serialization
 * helpers and parsing the two dates with DateManagement. getStatementValue and
 * getMapRepresentation write the same keys back out, turning the dates into strings the same way.
 * The two output forms differ only in how weight is stored. The entity key comes from the "uniqid"
 * entry and must be non-null before either output method runs.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.ContentValues;

import com.lannefen.commons.util.DateManagement;

import java.util.Date;
import java.util.HashMap;

public class UserInfoEntity extends Entity{
	@SuppressWarnings("unused")
	private final static String TAG = "UserInfoEntity";
		
	private String firstname;
	private String lastname;
	/**
	 * Dates are held as Date objects and become strings only through DateManagement, when the map
	 * or the database row is built or read.
	 */
	private Date   birthdate;
	private String gender;
	/**
	 * Weight is an Integer and height a Double; the unit strings beside them are stored as given,
	 * and nothing here converts between units.
	 */
	private Integer weight;
	private String weightUnit;
	private Double height;
	private String heightUnit;
	private String email;
	private String diagnosis;
	private String diagnosed_other;
	private Date diagnoseddate;
	private String email_notification;
	/**
	 * Kept as an Integer, not a boolean, and written unchanged to both output forms.
	 */
	private Integer share_to_doctor;
	private Integer uid;
	private String username;
	private String street;
	private String city;
	private String state;
	private String zip;
	private String medsSurvey;
	private String features;
	private String phone;
		
	
	public UserInfoEntity(EntityKey key) {
		super(key);
		
	}
	
	public UserInfoEntity(HashMap<String, Object> map){
		super(map);
	}

	/**
	 * Reads each field from the same keys the two output methods write, so a key renamed here must
	 * also be renamed in getStatementValue and getMapRepresentation. A missing key yields null
	 * from map.get, and that null is passed on to the conversion helper for that field.
	 */
	@Override
	public void updateFieldFromHashMap(HashMap<String, Object> map) {
		// The uniqid value is cast directly to String, so any non-String value under this key
		// throws ClassCastException.
		entityKey = new EntityKey((String)map.get("uniqid"));
		firstname = Serialization.getString(map.get("firstname"));
		lastname = Serialization.getString(map.get("lastname"));
		// Dates are cast to String before parsing, so they must arrive as text; a Date object
		// under this key would throw ClassCastException.
		birthdate = DateManagement.dateFromString((String)map.get("birthdate"));
		gender = Serialization.getString(map.get("gender"));
		weight = Serialization.getInteger(map.get("weight"));
		weightUnit = Serialization.getString(map.get("weight_unit"));
		height = Serialization.getDouble(map.get("height"));
		heightUnit = Serialization.getString(map.get("height_unit"));
		email = Serialization.getString(map.get("email"));
		diagnosis = Serialization.getString(map.get("diagnosis"));
		diagnosed_other = Serialization.getString(map.get("diagnosed_other"));
		diagnoseddate = DateManagement.dateFromString((String)map.get("diagnoseddate"));
		email_notification = Serialization.getString(map.get("email_notification"));
		uid = Serialization.getInteger(map.get("uid"));
		username = Serialization.getString(map.get("username"));
		street = Serialization.getString(map.get("street"));
		city = Serialization.getString(map.get("city"));
		state = Serialization.getString(map.get("state"));
		zip = Serialization.getString(map.get("zip"));
		medsSurvey = Serialization.getString(map.get("meds_survey"));
		features = Serialization.getString(map.get("features"));
		phone = Serialization.getString(map.get("phone"));
		// share_to_doctor is read from the map here and written back by both getStatementValue
		// and getMapRepresentation.
		setShareToDoctor(Serialization.getInteger(map.get("share_to_doctor")));

	}

	@Override
	public String getEntityTableName() {
		return "hae_user_info";
	}

	/**
	 * Returns the inherited entityKey field, which updateFieldFromHashMap replaces with a key
	 * built from the "uniqid" entry.
	 */
	@Override
	public EntityKey getEntityKey() {
		return entityKey;
	}

	@Override
	public void setEntityKey(EntityKey key) {
	}

	/**
	 * Builds the database row, using as column names the same keys that updateFieldFromHashMap
	 * reads.
	 */
	@Override
	public ContentValues getStatementValue() {
		ContentValues dbMap = new ContentValues();
		
		// entityKey must be non-null at this point, or asString throws NullPointerException before
		// any column is written.
		dbMap.put("uniqid", entityKey.asString());
		dbMap.put("firstname", firstname);
		dbMap.put("lastname", lastname);
		dbMap.put("birthdate", DateManagement.stringFromDate(birthdate));
		dbMap.put("gender", gender);
		// Only weight is stored as text: 72 becomes "72", and a null weight becomes the empty
		// string rather than null. Height and uid below keep their numeric types, and a null value
		// for either stays null.
		dbMap.put("weight", weight!=null?weight.toString():"");
		dbMap.put("weight_unit", weightUnit);
		dbMap.put("height", height!=null?height:null);
		dbMap.put("height_unit", heightUnit);
		dbMap.put("email", email);
		dbMap.put("diagnosis", diagnosis);
		dbMap.put("diagnosed_other", diagnosed_other);
		dbMap.put("diagnoseddate", DateManagement.stringFromDate(diagnoseddate));
		dbMap.put("email_notification", email_notification);
		dbMap.put("uid", uid!=null?uid:null);
		dbMap.put("username", username);
		dbMap.put("street", street);
		dbMap.put("city", city);
		dbMap.put("state", state);
		dbMap.put("zip", zip);
		dbMap.put("meds_survey", medsSurvey);
		dbMap.put("features", features);
		dbMap.put("phone", phone);
		dbMap.put("share_to_doctor", share_to_doctor);
		
		return dbMap;
	}

	/**
	 * Uses the same keys and date strings as getStatementValue, but values keep their Java types,
	 * so weight stays an Integer and a null weight stays null instead of becoming "".
	 */
	@Override
	public HashMap<String, Object> getMapRepresentation() {
		HashMap<String, Object> result = new HashMap<String, Object>();
		
		result.put("uniqid", entityKey.asString());
		result.put("firstname", firstname);
		result.put("lastname", lastname);
		result.put("birthdate", DateManagement.stringFromDate(birthdate));
		result.put("gender", gender);
		result.put("weight", weight);
		result.put("weight_unit", weightUnit);
		result.put("height", height);
		result.put("height_unit", heightUnit);
		result.put("email", email);
		result.put("diagnosis", diagnosis);
		result.put("diagnosed_other", diagnosed_other);
		result.put("diagnoseddate", DateManagement.stringFromDate(diagnoseddate));
		result.put("email_notification", email_notification);
		result.put("uid", uid);
		result.put("username", username);
		result.put("street", street);
		result.put("city", city);
		result.put("state", state);
		result.put("zip", zip);
		result.put("meds_survey", medsSurvey);
		result.put("features", features);
		result.put("phone", phone);
		result.put("share_to_doctor", share_to_doctor);
		return result;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeightUnit(String weightUnit) {
		this.weightUnit = weightUnit;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public void setHeight(Double height) {
		this.height = height;
	}

	public Double getHeight() {
		return height;
	}

	public void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnoseddate(Date diagnoseddate) {
		this.diagnoseddate = diagnoseddate;
	}

	public Date getDiagnoseddate() {
		return diagnoseddate;
	}

	public void setEmail_notification(String email_notification) {
		this.email_notification = email_notification;
	}

	public String getEmail_notification() {
		return email_notification;
	}

	public void setDiagnosedOther(String diagnosed_other) {
		this.diagnosed_other = diagnosed_other;
	}

	/**
	 * @return the diagnosed_other
	 */
	public String getDiagnosedOther() {
		return diagnosed_other;
	}

	/**
	 * User.
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * User.
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state the state to set
	 */
	public String setState(String state) {
		// Returns the argument it stores; the other setters here return nothing.
		this.state = state;
		return state;
	}
	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @return the zip
	 */
	public String getZip() {
		return zip;
	}
	/**
	 * @param zip the zip to set
	 */
	public void setZip(String zip) {
		this.zip = zip;
	}


	public String getMedsSurvey() {
		return medsSurvey;
	}

	public void setMedsSurvey(String medsSurvey) {
		this.medsSurvey = medsSurvey;
	}


	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}
	/**
	 * Phone number
	 * @return the phone number
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * Phone number
	 * @param phone the phone number to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getShareToDoctor() {
		return share_to_doctor;
	}

	/**
	 * updateFieldFromHashMap also calls this setter, so any logic added here also runs whenever
	 * the entity is loaded from a map.
	 */
	public void setShareToDoctor(Integer share_to_doctor) {
		this.share_to_doctor = share_to_doctor;
	}

}
