/*
 * Contract for a user's profile, every field a String. It covers the displayed name, a diagnosis
 * with a separate other-diagnosis text, about-me text, gender, and three image fields: image,
 * large image and thumbnail. The constants are the JSON keys; setters return the profile for
 * chaining, and the type extends Parcelable.
 */
package com.lannefen.commons.community.entity;

import android.os.Parcelable;

public interface UserProfile extends Parcelable {
	
	public static final String NAME_DISPLAYED = "name_displayed";
	
	public static final String DIAGNOSIS = "diagnosis";
	
	public static final String OTHER_DIAGNOSIS = "other_diagnosis";
	
	public static final String ABOUT_ME = "about_me";
	
	public static final String GENDER = "gender";
	
	public static final String PROFILE_IMAGE = "profile_image";
	
	public static final String PROFILE_IMAGE_LARGE = "profile_image_large";
	
	public static final String PROFILE_THUMB = "profile_thumb";

	public String getName_displayed();
	
	public UserProfile setName_displayed(String nameDisplayed);

	public String getDiagnosis();
	
	public UserProfile setDiagnosis(String diagnosis);

	public String getOther_diagnosis();
	
	public UserProfile setOther_diagnosis(String otherDiagnosis);

	public String getAbout_me();
	
	public UserProfile setAbout_me(String aboutMe);

	public String getGender();
	
	public UserProfile setGender(String gender);

	public String getProfile_image();
	
	public UserProfile setProfile_image(String profileImage);

	public String getProfile_image_large();
	
	public UserProfile setProfile_image_large(String profileImageLarge);

	public String getProfile_thumb();
	
	public UserProfile setProfile_thumb(String profileThumb);
}
