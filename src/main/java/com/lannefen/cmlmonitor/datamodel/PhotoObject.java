/*
 * Holds one photo with its caption, votes, author, links and bitmaps. One constructor takes a
 * bitmap and caption directly. The other reads a HashMap of service fields, where numbers and the
 * timestamp arrive as strings, and fills only the fields whose keys are present. Bitmaps are never
 * set from the map and must be attached later through the setters.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.graphics.Bitmap;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

/**
 * It's POJO object to represent Photo entity form website
 *
 */
public class PhotoObject {
	
    @SuppressWarnings("unused")
	private final static String TAG = PhotoObject.class.getSimpleName();
    
    public PhotoObject(Bitmap _bitmap, String _caption){
        setBitmap(_bitmap);
        setCaption(_caption);
    }
    
    @SuppressWarnings("unchecked")
	public PhotoObject(HashMap<Object,Object> photoHashMap) {
    	// The id, votes, timestamp, author and userID reads share one try block, so the first bad
    	// number stops the rest. For example, a non-numeric votes string leaves timestamp, author
    	// and userID unset, while an id already parsed is kept.
    	try {
	    	if(photoHashMap.get("nid") != null) {
	    		setId(Integer.parseInt((String) photoHashMap.get("nid")));
			}
	    	if(photoHashMap.get("node_data_field_votes_field_votes_value") != null) {
	    		setVotes(Integer.parseInt((String) photoHashMap.get("node_data_field_votes_field_votes_value")));
			}
	    	// For example, "90" becomes a Date of 90,000 ms.
	    	if(photoHashMap.get("node_created") != null) {
	    		// timestamp is in seconds, convert it to ms
	    		setTimestamp(new Date(Long.parseLong((String) photoHashMap.get("node_created")) * 1000));
	    	}
	    	if(photoHashMap.get("display_name") != null) {
	    		setAuthor((String) photoHashMap.get("display_name"));
	    	}
	    	if(photoHashMap.get("users_uid") != null) {
	    		setUserID(Integer.parseInt((String) photoHashMap.get("users_uid")));
	    	}
    	} catch(NumberFormatException nfe) {
    		Log.e(TAG, "PhotoObject::SERVICE_FIELD_ID||SERVICE_FIELD_VOTES||SERVICE_FIELD_TIMESTAMP=" +
    				photoHashMap.get("nid") +
    				"||" +
    				photoHashMap.get("node_data_field_votes_field_votes_value") +
    				"||" +
    				photoHashMap.get("node_created") +
    				" " + nfe.toString(), nfe);
    	}
    	// Caption and voted are read outside the try blocks, so they are still set when a number
    	// or URL failed.
    	if(photoHashMap.get("node_title") != null) {
    		setCaption((String) photoHashMap.get("node_title"));
    	}
    	// equals(1) compares against the Integer 1, so voted is true only when the map holds an
    	// Integer equal to 1; the string "1" gives false.
    	if(photoHashMap.get("voted") != null) {
    		// voted comes as 1 or 0, convert it to boolean
    		setVoted(photoHashMap.get("voted").equals(1));
    	}
    	// url and url_thumb share a try block, so a malformed url also leaves urlThumb unset.
    	try {
	    	if(photoHashMap.get("url") != null) {
	    		setUrl(new URL((String) photoHashMap.get("url")));
	    	}
	    	if(photoHashMap.get("url_thumb") != null) {
	    		setUrlThumb(new URL((String) photoHashMap.get("url_thumb")));
	    	}
	    } catch(MalformedURLException mue) {
	    	Log.e(TAG, "PhotoObject::SERVICE_FIELD_URL||SERVICE_FIELD_URL_THUMB=" +
	    				photoHashMap.get("url") +
	    				"||" +
	    				photoHashMap.get("url_thumb") +
	    				" " + mue.toString(), mue);
	    }
    	// Each element of the flags array is turned into its string form in a new String array of
    	// the same length. An empty array gives an empty flags array.
    	if(photoHashMap.get("flags") != null) {
    		Object[] flagsArray = (Object[]) photoHashMap.get("flags");
    		// handle flags
    		if(flagsArray != null) {
    			String[] flags = new String[flagsArray.length];
    			for(int i = 0; i < flags.length; ++i) {
    				flags[i] = new String(flagsArray[i].toString());
    			}
    			setFlags(flags);
    		}
    	}
    }
    
    public void setId(int _id){
        id = _id;
    }
    
    public int getId(){
        return id;
    }
    
    public void setCaption(String _caption){
        caption = _caption;
    }
    
    public String getCaption(){
        return caption;
    }
    
    public void setVotes(int _votes){
        votes = _votes;
    }
    
    public int getVotes(){
        return votes;
    }
    
    public void setTimestamp(Date _timestamp){
        timestamp = _timestamp;
    }
    
    public Date getTimestamp(){
        return timestamp;
    }
    
    public void setUrl(URL _url){
        url = _url;
    }

    public URL getUrl(){
        return url;
    }

    public void setUrlThumb(URL _urlThumb){
        urlThumb = _urlThumb;
    }

    public URL getUrlThumb(){
        return urlThumb;
    }
    
    public void setVoted(boolean _voted){
        voted = _voted;
    }
    
    public boolean isVoted(){
        return voted;
    }

    /**
     * @return the bitmapThumb
     */
    public Bitmap getBitmapThumb() {
        return bitmapThumb;
    }

    /**
     * @param bitmapThumb the bitmapThumb to set
     */
    public void setBitmapThumb(Bitmap bitmapThumb) {
        this.bitmapThumb = bitmapThumb;
    }

    /**
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * @param bitmap the bitmap to set
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public String getAuthor() {
    	return author;
    }
    
    public void setAuthor(String _author) {
    	author = _author;
    }
    
    /**
     * userID is an Integer, so it stays null when users_uid is absent or unparsed.
     */
    public Integer getUserID() {
    	return userID;
    }
    
    public void setUserID(Integer _userID) {
    	userID = _userID;
    }
    
    /**
     * Array of flags
     * @return array of flags
     */
    public String[] getFlags() {
    	return flags;
    }
    
    public void setFlags(String[] _flags) {
    	flags = _flags;
    }
    
    /**
     * Fields not filled from the map keep Java defaults: 0 for id and votes, false for voted, and
     * null for the object fields.
     */
    private Bitmap bitmap;
    private Bitmap bitmapThumb;
    private String caption;
    private URL url;
    private URL urlThumb;
    private Date timestamp;
    private String author;
    private Integer userID;
    private int votes;
    private boolean voted;
    private int id;
    private String[] flags;
}
