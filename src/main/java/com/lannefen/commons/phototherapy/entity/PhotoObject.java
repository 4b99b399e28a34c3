/*
 * Declares a parcelable photo record whose key constants and accessor names follow snake_case
 * field names such as node_created and photo_url_thumb. Every setter returns the object for
 * chaining.
 */
package com.lannefen.commons.phototherapy.entity;

import android.os.Parcelable;

import java.util.Date;

public interface PhotoObject extends Parcelable {

  String NID = "nid";
  String NODE_TITLE = "node_title";
  String NODE_DATA_FIELD_VOTES_FIELD_VOTES_VALUE = "node_data_field_votes_field_votes_value";
  String NODE_CREATED = "node_created";
  String DISPLAY_NAME = "display_name";
  String PHOTO_URL = "photo_url";
  String PHOTO_URL_THUMB = "photo_url_thumb";
  String VOTED = "voted";

  Integer getNid();
  PhotoObject setNid(Integer nid);

  String getNode_title();
  PhotoObject setNode_title(String node_title);

  Integer getNode_data_field_votes_field_votes_value();
  PhotoObject setNode_data_field_votes_field_votes_value(Integer node_data_field_votes_field_votes_value);

  Date getNode_created();
  PhotoObject setNode_created(Date node_created);

  /**
   * display_name is typed Integer in both getter and setter, and PhotoObjectImpl parcels and maps
   * it as an Integer too.
   */
  Integer getDisplay_name();
  PhotoObject setDisplay_name(Integer display_name);

  String getPhoto_url();
  PhotoObject setPhoto_url(String photo_url);

  String getPhoto_url_thumb();
  PhotoObject setPhoto_url_thumb(String photo_url_thumb);

  Boolean getVoted();
  PhotoObject setVoted(Boolean voted);

}
