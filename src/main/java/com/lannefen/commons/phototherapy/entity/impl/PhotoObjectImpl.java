/*
 * Holds one photo record in eight nullable fields and carries it over Android parcels and JSON.
 * Parceling writes and reads the fields with writeValue and readValue in one fixed order, nid
 * through voted. The JSONElement annotation on each getter and setter pair ties a field to its key
 * constant and type, with node_created carried as a timestamp. Setters store their argument
 * unchecked and return this so calls can be chained.
 */
package com.lannefen.commons.phototherapy.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.lannefen.commons.phototherapy.entity.PhotoObject;

import java.util.Date;

import org.daltelin.framework.serialization.DateType;
import org.daltelin.framework.serialization.JSONElement;

public class PhotoObjectImpl implements PhotoObject {

  private Integer mNid;
  private String mNode_title;
  private Integer mNode_data_field_votes_field_votes_value;
  private Date mNode_created;
  private Integer mDisplay_name;
  private String mPhoto_url;
  private String mPhoto_url_thumb;
  private Boolean mVoted;

  /**
   * Leaves all eight fields null until setters fill them.
   */
  public PhotoObjectImpl() {}

  /**
   * Takes every field at once, in the same order the parcel methods use. No argument is checked,
   * so each may be null.
   */
  public PhotoObjectImpl(Integer nid, String node_title, Integer node_data_field_votes_field_votes_value, Date node_created, Integer display_name, String photo_url, String photo_url_thumb, Boolean voted) {
    mNid = nid;
    mNode_title = node_title;
    mNode_data_field_votes_field_votes_value = node_data_field_votes_field_votes_value;
    mNode_created = node_created;
    mDisplay_name = display_name;
    mPhoto_url = photo_url;
    mPhoto_url_thumb = photo_url_thumb;
    mVoted = voted;
  }

  /**
   * Restores the fields in the order writeToParcel wrote them: nid, node_title, votes value,
   * node_created, display_name, photo_url, photo_url_thumb, voted. Each readValue result is cast
   * to its field's type. Swapping two reads of different types, say node_title and node_created,
   * throws ClassCastException, while swapping two Integer reads silently exchanges their values.
   */
  protected PhotoObjectImpl(Parcel in) {
    mNid = (Integer) in.readValue(Integer.class.getClassLoader());
    mNode_title = (String) in.readValue(String.class.getClassLoader());
    mNode_data_field_votes_field_votes_value = (Integer) in.readValue(Integer.class.getClassLoader());
    mNode_created = (Date) in.readValue(Date.class.getClassLoader());
    mDisplay_name = (Integer) in.readValue(Integer.class.getClassLoader());
    mPhoto_url = (String) in.readValue(String.class.getClassLoader());
    mPhoto_url_thumb = (String) in.readValue(String.class.getClassLoader());
    mVoted = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  /**
   * writeValue tags each value with its type and accepts null, so a missing vote count or URL is
   * written as null rather than failing. The Date goes through Java serialization.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(mNid);
    dest.writeValue(mNode_title);
    dest.writeValue(mNode_data_field_votes_field_votes_value);
    dest.writeValue(mNode_created);
    dest.writeValue(mDisplay_name);
    dest.writeValue(mPhoto_url);
    dest.writeValue(mPhoto_url_thumb);
    dest.writeValue(mVoted);
  }

  /**
   * Zero means the parcel holds no file descriptors, and none of the eight fields is one.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android reads this static CREATOR to rebuild objects from a parcel. It returns the PhotoObject
   * interface type, and newArray sizes typed arrays for bulk unparceling.
   */
  public static final Parcelable.Creator<PhotoObject> CREATOR = new Parcelable.Creator<PhotoObject>() {
    @Override
    public PhotoObject createFromParcel(Parcel in) {
      return new PhotoObjectImpl(in);
    }

    @Override
    public PhotoObject[] newArray(int size) {
      return new PhotoObject[size];
    }
  };

  @Override
  @JSONElement(name = NID, type = Integer.class)
  public Integer getNid() {
    return mNid;
  }

  @Override
  @JSONElement(name = NID, type = Integer.class)
  public PhotoObject setNid(Integer nid) {
    mNid = nid;
    return this;
  }

  @Override
  @JSONElement(name = NODE_TITLE, type = String.class)
  public String getNode_title() {
    return mNode_title;
  }

  @Override
  @JSONElement(name = NODE_TITLE, type = String.class)
  public PhotoObject setNode_title(String node_title) {
    mNode_title = node_title;
    return this;
  }

  @Override
  @JSONElement(name = NODE_DATA_FIELD_VOTES_FIELD_VOTES_VALUE, type = Integer.class)
  public Integer getNode_data_field_votes_field_votes_value() {
    return mNode_data_field_votes_field_votes_value;
  }

  @Override
  @JSONElement(name = NODE_DATA_FIELD_VOTES_FIELD_VOTES_VALUE, type = Integer.class)
  public PhotoObject setNode_data_field_votes_field_votes_value(Integer node_data_field_votes_field_votes_value) {
    mNode_data_field_votes_field_votes_value = node_data_field_votes_field_votes_value;
    return this;
  }

  /**
   * DateType.TIMESTAMP selects the framework's timestamp form for node_created. The setter repeats
   * it so getter and setter agree on key and date type.
   */
  @Override
  @JSONElement(name = NODE_CREATED, type = Date.class, dateType = DateType.TIMESTAMP)
  public Date getNode_created() {
    return mNode_created;
  }

  @Override
  @JSONElement(name = NODE_CREATED, type = Date.class, dateType = DateType.TIMESTAMP)
  public PhotoObject setNode_created(Date node_created) {
    mNode_created = node_created;
    return this;
  }

  @Override
  @JSONElement(name = DISPLAY_NAME, type = Integer.class)
  public Integer getDisplay_name() {
    return mDisplay_name;
  }

  @Override
  @JSONElement(name = DISPLAY_NAME, type = Integer.class)
  public PhotoObject setDisplay_name(Integer display_name) {
    mDisplay_name = display_name;
    return this;
  }

  @Override
  @JSONElement(name = PHOTO_URL, type = String.class)
  public String getPhoto_url() {
    return mPhoto_url;
  }

  @Override
  @JSONElement(name = PHOTO_URL, type = String.class)
  public PhotoObject setPhoto_url(String photo_url) {
    mPhoto_url = photo_url;
    return this;
  }

  @Override
  @JSONElement(name = PHOTO_URL_THUMB, type = String.class)
  public String getPhoto_url_thumb() {
    return mPhoto_url_thumb;
  }

  @Override
  @JSONElement(name = PHOTO_URL_THUMB, type = String.class)
  public PhotoObject setPhoto_url_thumb(String photo_url_thumb) {
    mPhoto_url_thumb = photo_url_thumb;
    return this;
  }

  /**
   * voted is a Boolean object, so besides true or false it can be null, and a null value parcels
   * back as null.
   */
  @Override
  @JSONElement(name = VOTED, type = Boolean.class)
  public Boolean getVoted() {
    return mVoted;
  }

  @Override
  @JSONElement(name = VOTED, type = Boolean.class)
  public PhotoObject setVoted(Boolean voted) {
    mVoted = voted;
    return this;
  }

}
