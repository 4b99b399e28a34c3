/*
 * Fetches, uploads, rates and flags photos through RestClientFacade on the main server base. The
 * two list calls turn the server's entities array into PhotoObject items and record the total
 * count and the HTTP status in fields. ratePhoto keeps the facade's error message on failure.
 * These fields belong to the instance, so the getters report the latest call that set them.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannefen.cmlmonitor.datamodel.PhotoObject;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoTherapyService {
	private static final String TAG = "PhotoTherapyService";
	
	/**
	 * Key names in a photo entry map as the server sends it. This class reads none of them itself.
	 */
	public static final String SERVICE_FIELD_ID = "nid";
	public static final String SERVICE_FIELD_URL = "url";
	public static final String SERVICE_FIELD_URL_THUMB = "url_thumb";
	public static final String SERVICE_FIELD_CAPTION = "node_title";
	public static final String SERVICE_FIELD_AUTHOR = "display_name";
	public static final String SERVICE_FIELD_USER_ID = "users_uid";
	public static final String SERVICE_FIELD_TIMESTAMP = "node_created";
	public static final String SERVICE_FIELD_FLAGS = "flags";
	public static final String SERVICE_FIELD_VOTES = "node_data_field_votes_field_votes_value";
	public static final String SERVICE_FIELD_VOTED = "voted";
	
	private String errorMessage;
	/**
	 * Stays -1 until a response includes count. responseCode starts at 200 until a list call
	 * records one.
	 */
	private Integer totalPhotos = -1;
	private int responseCode = 200;
	
	private Context ctx;

	public PhotoTherapyService(Context ctx){
		this.ctx  = ctx;
	}
	
	@SuppressWarnings("unchecked")
	public List<PhotoObject> getImages(int numberOfPage){
		
		List<PhotoObject> imagesList = new ArrayList<PhotoObject>();
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, ctx);
		
		HashMap<Object, Object> images;
		try {
			images = (HashMap<Object, Object>) restClientFacade.getImages(numberOfPage);

			// A 401 triggers one login with the credentials kept in auth_pref and a single repeat
			// of the request. A failed login is only printed, and the repeat still runs.
			if(restClientFacade.getResponseCode() == 401 ){
				SharedPreferences authPrefs = ctx.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
				String email = authPrefs.getString("email", null);
				String password = authPrefs.getString("password", null);
				
				try {
					Factory.getInstance().getEnrolmentCommonsService().login(new EnrolmentImpl(email, password));
				} catch (LannefenServiceException e) {
					e.printStackTrace();
				}
				
				images = (HashMap<Object, Object>) restClientFacade.getImages(numberOfPage);
			}

			if(images.get("count") != null)
				totalPhotos = (Integer) images.get("count");

			// Read after any repeat, so it reflects the last request made.
			setResponseCode(restClientFacade.getResponseCode());

			Object[] returnImages = (Object[]) images.get("entities");

			if(returnImages != null){
				for(int i = 0; i < returnImages.length; i++){
					if(returnImages[i] == null) continue;
					// Only entries whose class is exactly HashMap become photos. Nulls and any
					// other type, even a HashMap subclass, are skipped.
					if(returnImages[i].getClass().equals(HashMap.class)){
						HashMap<Object, Object> entities = (HashMap<Object, Object>)returnImages[i];					
						imagesList.add(new PhotoObject(entities));						
					}
				}
			}else{
				// Null means the response had no entities key, while an empty list means the key
				// was there with no usable entries. On an exception, the list built so far is
				// returned.
				imagesList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imagesList;
	}
	
	@SuppressWarnings("unchecked")
	public List<PhotoObject> getImagesMostLoved(int numberOfPage){
		
		List<PhotoObject> imagesList = new ArrayList<PhotoObject>();
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, ctx);
		
		HashMap<Object, Object> images;
		try {
			images = (HashMap<Object, Object>) restClientFacade.getImagesMostLoved(numberOfPage);

			if(images.get("count") != null)
				totalPhotos = (Integer) images.get("count");

			setResponseCode(restClientFacade.getResponseCode());

			Object[] returnImages = (Object[]) images.get("entities");

			if(returnImages != null){
				for(int i = 0; i < returnImages.length; i++){
					if(returnImages[i] == null) continue;
					if(returnImages[i].getClass().equals(HashMap.class)){
						HashMap<Object, Object> entities = (HashMap<Object, Object>)returnImages[i];					
						imagesList.add(new PhotoObject(entities));						
					}
				}
			}else{
				imagesList = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imagesList;
	}
	
	public boolean uploadImage(PhotoObject photoObject){
		boolean resultCode;
		
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, ctx);

		// Sends only the bitmap and caption of the PhotoObject.
		resultCode = restClientFacade.uploadImage(photoObject.getBitmap(), photoObject.getCaption());
		
		return resultCode;
	}
	
	public boolean ratePhoto(int nid){
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, ctx);

		boolean result = restClientFacade.ratePhoto(nid);
		
		// Set only on failure, so after a success getErrorMessage still shows the previous
		// failure, if any.
		if(!result) setErrorMessage(restClientFacade.getErrorMessage());
		
		return result;
	}
	
	public Boolean flagAbuse(Integer nodeId, Boolean isAbuse) {
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, ctx);
		
		Boolean success = restClientFacade.ptFlagAbuse(nodeId, isAbuse);
		
		return success;
	}
	
	private void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	private void setResponseCode(int responseCode){
		this.responseCode = responseCode;
	}
	
	public int getResponseCode(){
		return responseCode;
	}
	
	public int getTotalPhotos(){
		return totalPhotos;
	}
	
}
