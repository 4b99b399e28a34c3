package com.lannefen.cmlmonitor.datamodel;

import java.net.URL;

/**
 * Builder for constructing a UserProfile. Simplifies
 * handling of optional fields.
 * 
 */
public class UserProfileBuilder {

	private String _nameDisplayed = "";
	private String _gender = "";
	private String _diagnosis = "";
	private String _otherDiagnosis = "";
	private String _aboutMe = "";

	private URL _profileImage;
	private URL _profileThumb;
	private URL _profileImageLarge;

	public UserProfileBuilder() {
		// no essential profile info
	}

	/**
	 * Each call creates a new UserProfile from the current state, so the builder can be reused and
	 * later changes do not affect profiles already built.
	 */
	public UserProfile buildUserProfile() {
		return new UserProfile(_nameDisplayed, _gender, _diagnosis,
				_otherDiagnosis, _profileImage, _profileThumb, _profileImageLarge, _aboutMe);
	}

	/**
	 * @param nameDisplayed the nameDisplayed
	 */
	public UserProfileBuilder nameDisplayed(String nameDisplayed) {
		// A null argument is ignored rather than clearing the field, so the earlier value or the
		// "" default is kept; this holds for every setter here.
		if ( nameDisplayed != null )
			this._nameDisplayed = nameDisplayed;
		return this;
	}

	/**
	 * @param gender the gender
	 */
	public UserProfileBuilder gender(String gender) {
		if ( gender != null )
			this._gender = gender;
		return this;
	}

	/**
	 * @param diagnosis the diagnosis
	 */
	public UserProfileBuilder diagnosis(String diagnosis) {
		if ( diagnosis != null )
			this._diagnosis = diagnosis;
		return this;
	}
	/**
	 * @param otherDiagnosis the otherDiagnosis
	 */
	public UserProfileBuilder otherDiagnosis(String otherDiagnosis) {
		if ( otherDiagnosis != null )
			this._otherDiagnosis = otherDiagnosis;
		return this;
	}
	/**
	 * @param profileImage the profileImage
	 */
	public UserProfileBuilder profileImage(URL profileImage) {
		// Passing null leaves the previous URL in place, so a URL cannot be cleared once set on
		// this builder.
		if ( profileImage != null )
			this._profileImage = profileImage;
		return this;
	}
	/**
	 * @param profileThumb the profileThumb
	 */
	public UserProfileBuilder profileThumb(URL profileThumb) {
		if ( profileThumb != null )
			this._profileThumb = profileThumb;
		return this;
	}
	public UserProfileBuilder profileImageLarge(URL profileImageLarge) {
		if ( profileImageLarge != null )
			this._profileImageLarge = profileImageLarge;
		return this;		
	}

	/**
	 * @param aboutMe the about me info
	 */
	public UserProfileBuilder aboutMe(String aboutMe) {
		if ( aboutMe != null )
			this._aboutMe = aboutMe;
		return this;
	}
}
