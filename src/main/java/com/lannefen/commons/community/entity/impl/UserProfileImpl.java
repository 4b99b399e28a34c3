/*
 * Holds a user's profile as eight strings: the displayed name, gender, diagnosis, other diagnosis,
 * three profile image values and about-me text. It moves them across Android Parcels and JSON. All
 * eight are written and read through writeValue and readValue in one fixed order, so any of them
 * may be null and still survive the round trip. Each getter and setter pair maps its field to a
 * JSON key of the same name through JSONElement, and setters return this for chaining.
 */
package com.lannefen.commons.community.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.community.entity.UserProfile;

import org.daltelin.framework.serialization.JSONElement;

public class UserProfileImpl implements UserProfile
{

	/** The value of mName_displayed */
	private String mName_displayed;
	/** The value of mGender */
	private String mGender;
	/** The value of mDiagnosis */
	private String mDiagnosis;
	/** The value of mOther_diagnosis */
	private String mOther_diagnosis;
	/** The value of mProfile_image */
	private String mProfile_image;
	/** The value of mProfile_thumb */
	private String mProfile_thumb;
	/** The value of mProfile_image_large */
	private String mProfile_image_large;
	/** The value of mAbout_me */
	private String mAbout_me;

public UserProfileImpl()
{
}//end of constructor()

/**
 * Every argument is a String, so a call that swaps two of them still compiles; pass them in the
 * declared order. Nothing checks for null.
 */
public UserProfileImpl(String name_displayed, String gender, String diagnosis, String other_diagnosis, String profile_image, String profile_thumb, String profile_image_large, String about_me)
{
this.mName_displayed = name_displayed;
this.mGender = gender;
this.mDiagnosis = diagnosis;
this.mOther_diagnosis = other_diagnosis;
this.mProfile_image = profile_image;
this.mProfile_thumb = profile_thumb;
this.mProfile_image_large = profile_image_large;
this.mAbout_me = about_me;
}//end of constructor(String, String, String, String, String, String, String, String)


/**
 * Because every field is a String, a read placed out of order still succeeds but assigns the wrong
 * value, for example gender landing in the displayed name; keep this sequence identical to
 * writeToParcel.
 */
protected UserProfileImpl(Parcel in)
{
this.mName_displayed = (String)in.readValue(String.class.getClassLoader());
this.mGender = (String)in.readValue(String.class.getClassLoader());
this.mDiagnosis = (String)in.readValue(String.class.getClassLoader());
this.mOther_diagnosis = (String)in.readValue(String.class.getClassLoader());
this.mProfile_image = (String)in.readValue(String.class.getClassLoader());
this.mProfile_thumb = (String)in.readValue(String.class.getClassLoader());
this.mProfile_image_large = (String)in.readValue(String.class.getClassLoader());
this.mAbout_me = (String)in.readValue(String.class.getClassLoader());
}

@Override
public void writeToParcel(Parcel dest, int flags)
{
// Each writeValue records a type tag before the value, so a null field is written as its own tag
// and read back as null.
dest.writeValue(mName_displayed);
dest.writeValue(mGender);
dest.writeValue(mDiagnosis);
dest.writeValue(mOther_diagnosis);
dest.writeValue(mProfile_image);
dest.writeValue(mProfile_thumb);
dest.writeValue(mProfile_image_large);
dest.writeValue(mAbout_me);
}

@Override
public int describeContents()
{
// 0 tells Android the parcel holds no file descriptors.
return 0;
}

/**
 * Android finds this static field by name to rebuild profiles; it returns the UserProfile
 * interface type.
 */
public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>()
{
@Override
public UserProfile createFromParcel(Parcel in)
{
return new UserProfileImpl(in);
}

@Override
public UserProfile[] newArray(int size)
{
return new UserProfile[size];
}
};


@Override
@JSONElement(name = "name_displayed", type = String.class)
public String getName_displayed()
{
	return this.mName_displayed;
}

@Override
@JSONElement(name = "name_displayed", type = String.class)
public UserProfile setName_displayed(String name_displayed)
{
	this.mName_displayed = name_displayed;
	return this;
}

@Override
@JSONElement(name = "gender", type = String.class)
public String getGender()
{
	return this.mGender;
}

@Override
@JSONElement(name = "gender", type = String.class)
public UserProfile setGender(String gender)
{
	this.mGender = gender;
	return this;
}

@Override
@JSONElement(name = "diagnosis", type = String.class)
public String getDiagnosis()
{
	return this.mDiagnosis;
}

@Override
@JSONElement(name = "diagnosis", type = String.class)
public UserProfile setDiagnosis(String diagnosis)
{
	this.mDiagnosis = diagnosis;
	return this;
}

/**
 * other_diagnosis is a separate key from diagnosis; the two are stored and parceled independently,
 * with no rule linking them.
 */
@Override
@JSONElement(name = "other_diagnosis", type = String.class)
public String getOther_diagnosis()
{
	return this.mOther_diagnosis;
}

@Override
@JSONElement(name = "other_diagnosis", type = String.class)
public UserProfile setOther_diagnosis(String other_diagnosis)
{
	this.mOther_diagnosis = other_diagnosis;
	return this;
}

@Override
@JSONElement(name = "profile_image", type = String.class)
public String getProfile_image()
{
	return this.mProfile_image;
}

@Override
@JSONElement(name = "profile_image", type = String.class)
public UserProfile setProfile_image(String profile_image)
{
	this.mProfile_image = profile_image;
	return this;
}

@Override
@JSONElement(name = "profile_thumb", type = String.class)
public String getProfile_thumb()
{
	return this.mProfile_thumb;
}

@Override
@JSONElement(name = "profile_thumb", type = String.class)
public UserProfile setProfile_thumb(String profile_thumb)
{
	this.mProfile_thumb = profile_thumb;
	return this;
}

/**
 * profile_image, profile_thumb and profile_image_large are each kept and mapped separately;
 * setting one does not change the others.
 */
@Override
@JSONElement(name = "profile_image_large", type = String.class)
public String getProfile_image_large()
{
	return this.mProfile_image_large;
}

@Override
@JSONElement(name = "profile_image_large", type = String.class)
public UserProfile setProfile_image_large(String profile_image_large)
{
	this.mProfile_image_large = profile_image_large;
	return this;
}

@Override
@JSONElement(name = "about_me", type = String.class)
public String getAbout_me()
{
	return this.mAbout_me;
}

/**
 * Like every setter here, it returns this, so calls such as setGender then setAbout_me can be
 * chained, with the chain typed as UserProfile.
 */
@Override
@JSONElement(name = "about_me", type = String.class)
public UserProfile setAbout_me(String about_me)
{
	this.mAbout_me = about_me;
	return this;
}

}
