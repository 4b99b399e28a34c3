package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;

/**
 * This class is a model class that hold the user
 * of the profile data.
 */
public class UserProfile {
	private String nameDisplayed;
	private String gender;
	private String diagnosis;
	private String otherDiagnosis;

	private URL profileImage;
	private URL profileThumb;
	private URL profileImageLarge;
	private String aboutMe;

	/**
	 * The third argument is stored as the diagnosis, so getDiagnosis returns whatever code the
	 * caller passed.
	 */
	public UserProfile(String nameDisplayed, String gender, String diagnosisCode, String otherDiagnosis,
					   URL profileImage, URL profileThumb, URL profileImageLarge, String aboutMe) {
		// Fields are set through the setters, so any check added to a setter also applies at
		// construction.
		setNameDisplayed(nameDisplayed);
		setGender(gender);
		setDiagnosis(diagnosisCode);
		setOtherDiagnosis(otherDiagnosis);
		setProfileImage(profileImage);
		setProfileThumb(profileThumb);
		setProfileImageLarge(profileImageLarge);
		setAboutMe(aboutMe);
	}


	/**
	 * @param nameDisplayed the nameDisplayed to set
	 */
	public void setNameDisplayed(String nameDisplayed) {
		this.nameDisplayed = nameDisplayed;
	}

	/**
	 * @return the nameDisplayed
	 */
	public String getNameDisplayed() {
		return nameDisplayed;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @param diagnosis the diagnosis to set
	 */
	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	/**
	 * @return the diagnosis
	 */
	public String getDiagnosis() {
		return diagnosis;
	}
	/**
	 * @param otherDiagnosis the otherDiagnosis to set
	 */
	public void setOtherDiagnosis(String otherDiagnosis) {
		this.otherDiagnosis = otherDiagnosis;
	}

	/**
	 * @return the otherDiagnosis
	 */
	public String getOtherDiagnosis() {
		return otherDiagnosis;
	}
	/**
	 * @param profileImage the profileImage to set
	 */
	public void setProfileImage(URL profileImage) {
		this.profileImage = profileImage;
	}

	/**
	 * @return the profileImage
	 */
	public URL getProfileImage() {
		return profileImage;
	}
	/**
	 * @param profileThumb the profileThumb to set
	 */
	public void setProfileThumb(URL profileThumb) {
		this.profileThumb = profileThumb;
	}

	/**
	 * @return the profileThumb
	 */
	public URL getProfileThumb() {
		return profileThumb;
	}
	/**
	 * @param aboutMe the aboutMe to set
	 */
	public void setAboutMe(String aboutMe) {
		this.aboutMe = aboutMe;
	}

	/**
	 * @return the aboutMe
	 */
	public String getAboutMe() {
		return aboutMe;
	}
	/**
	 * The large image has no ordering relation to profileImage or profileThumb; each URL is set
	 * independently.
	 */
	public void setProfileImageLarge(URL profileImageLarge) {
		this.profileImageLarge = profileImageLarge;
	}

	/**
	 * @return the profileImageLarge
	 */
	public URL getProfileImageLarge() {
		return profileImageLarge;
	}
}
