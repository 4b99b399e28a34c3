/*
 * Wraps the community endpoints of a REST facade and turns their loosely typed HashMap responses
 * into post, comment, notification, search and profile objects built through builders. Each public
 * call makes its own RestClientFacade, so no connection state survives between calls. What does
 * survive is the last response code and the total post count, kept in fields that callers read
 * through getters after a fetch. Fetch methods parse every entry leniently: a numeric or date
 * field that is missing or not numeric becomes null, and every picture URL gets a random query
 * parameter. Write calls only delegate and return the facade's boolean, without touching the
 * stored response code.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.lannefen.cmlmonitor.R;
import com.lannefen.cmlmonitor.datamodel.CommunityNotification;
import com.lannefen.cmlmonitor.datamodel.CommunityNotificationBuilder;
import com.lannefen.cmlmonitor.datamodel.CommunityPost;
import com.lannefen.cmlmonitor.datamodel.CommunityPostBuilder;
import com.lannefen.cmlmonitor.datamodel.CommunityPostComment;
import com.lannefen.cmlmonitor.datamodel.CommunityPostCommentBuilder;
import com.lannefen.cmlmonitor.datamodel.CommunitySearchElement;
import com.lannefen.cmlmonitor.datamodel.CommunitySearchElementBuilder;
import com.lannefen.cmlmonitor.datamodel.UserProfile;
import com.lannefen.cmlmonitor.datamodel.UserProfileBuilder;
import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.enrolment.entity.impl.EnrolmentImpl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * CommunityService for communications with the Community services
 */
public class CommunityService {

	
	/**
	 * Kept for building each facade, reading the app_name string resource and, after a 401 on the
	 * notification count, reading stored credentials from shared preferences.
	 */
	private Context ctx;
	private static final String TAG = "CommunityService";
	
	/**
	 * Keys of a notification entry; the body key is read twice, once from the entry to get a JSON
	 * text and again inside that parsed JSON to get the message, while nid and users_picture are
	 * read only from the parsed body.
	 */
	private static final String SERVICE_FIELD_NOTIFICATION_ID = "id";
	private static final String SERVICE_FIELD_NOTIFICATION_POST_ID = "nid";
	private static final String SERVICE_FIELD_NOTIFICATION_SUBJECT = "subject";
	private static final String SERVICE_FIELD_NOTIFICATION_BODY = "body";
	private static final String SERVICE_FIELD_NOTIFICATION_SENT = "sent";
	private static final String SERVICE_FIELD_NOTIFICATION_USER_PICTURE = "users_picture";
	
	/**
	 * Keys of a post entry in the entities array; the nested comment parsing also reads users_uid,
	 * users_name and users_picture through these post constants.
	 */
	private static final String SERVICE_FIELD_POST_ID = "nid";
	private static final String SERVICE_FIELD_CONTENT = "node_revisions_body";
	private static final String SERVICE_FIELD_CREATED = "node_created";
	
	/**
	 * Type, content and user name are handed to the builder as the raw strings from the map, with
	 * no check or conversion.
	 */
	private static final String SERVICE_FIELD_TYPE = "node_type";
	private static final String SERVICE_FIELD_USER_ID = "users_uid";
	private static final String SERVICE_FIELD_USER_NAME = "users_name";
	private static final String SERVICE_FIELD_USER_PICTURE = "users_picture";
	/**
	 * Read only when a single post is fetched; the value is expected to be an array whose elements
	 * are turned into strings.
	 */
	private static final String SERVICE_FIELD_FLAGS = "flags";
	
	/**
	 * The comments key holds an array of comment maps embedded in the post, while the count key
	 * holds a string that is parsed on its own and is not derived from that array.
	 */
	private static final String SERVICE_FIELD_COMMENTS = "comments";
	private static final String SERVICE_FIELD_COMMENTS_COUNT = "node_comment_statistics_comment_count";
	
	/**
	 * Keys inside each comment map; created holds seconds since the epoch as a string, like the
	 * post's created field.
	 */
	private static final String SERVICE_FIELD_COMMENT_ID = "cid";
	private static final String SERVICE_FIELD_COMMENT_CONTENT = "content";
	private static final String SERVICE_FIELD_COMMENT_CREATED = "created";
	private static final String SERVICE_FIELD_COMMENT_USER_NAME = "users_name";
	private static final String SERVICE_FIELD_COMMENT_USER_ID = "users_uid";
	private static final String SERVICE_FIELD_COMMENT_USER_PICTURE = "users_picture";
	
	/**
	 * The value type stays a plain string, while the value key holds a JSON text that is parsed
	 * into a JSONObject.
	 */
	private static final String SERVICE_FIELD_VALUE_TYPE = "node_data_field_type_field_type_value";
	private static final Object SERVICE_FIELD_VALUE = "node_data_field_type_field_value_value";
	
	/**
	 * Total reported by the last post list call; stays -1 until a response carries a count, and a
	 * later response without count leaves the earlier number in place.
	 */
	private Integer totalPosts = -1;
	private String errorMessage;
	/**
	 * Status of the last fetch; starts at 200 and is overwritten by every fetch method, but never
	 * by the create, delete, exclude, flag, upload or save calls.
	 */
	private int responseCode = 200;
	
	// Community profile fields
	
	private static final String SERVICE_FIELD_PROFILE_NAME_DISPLAYED = "name_displayed";
	private static final String SERVICE_FIELD_PROFILE_GENDER = "gender";
	private static final String SERVICE_FIELD_PROFILE_DIAGNOSIS = "diagnosis";
	private static final String SERVICE_FIELD_PROFILE_OTHER_DIAGNOSIS = "other_diagnosis";
	private static final String SERVICE_FIELD_PROFILE_IMAGE = "profile_image";
	private static final String SERVICE_FIELD_PROFILE_THUMB = "profile_thumb";
	private static final String SERVICE_FIELD_PROFILE_IMAGE_LARGE = "profile_image_large";
	private static final String SERVICE_FIELD_PROFILE_ABOUT_ME = "about_me";
	
	// Search elements fields
	private static final String SERVICE_FIELD_SEARCH_POST_ID = "nid";
	/**
	 * In a search element, user_name, created and uid are read from the top level, while body, nid
	 * and user_picture are read from the nested map stored under body.
	 */
	private static final String SERVICE_FIELD_SEARCH_USER_NAME = "user_name";
	private static final String SERVICE_FIELD_SEARCH_BODY = "body";
	private static final String SERVICE_FIELD_SEARCH_CREATED = "created";
	private static final String SERVICE_FIELD_SEARCH_USER_PICTURE = "user_picture";
	private static final String SERVICE_FIELD_SEARCH_UID = "uid";
	
	/**
	 * Application name sent with the user profile request; the post calls send the app_name string
	 * resource instead.
	 */
	private String appname = "cmlmonitor";
	
	/**
	 * CommunityService for communication with Community services
	 * @param ctx Android Context
	 */
	public CommunityService(Context ctx)
	{
		this.ctx = ctx;
	}
	
	/**
	 * Retrieve the community posts from the server
	 * @param offset The paging identifier
	 * @param terms The filtering terms
	 * @param viewName The view name for the service terms
	 * @return List<CommunityPost> A list with the last community posts or null
	 */
	@SuppressWarnings("unchecked")
	public List<CommunityPost> getCommunityPosts(int offset, List<String> terms, String viewName)
	{
		// Building an ArrayList of CommunityPosts
		ArrayList<CommunityPost> communityPostList = new ArrayList<CommunityPost>();
		// A new facade per call; its response code is copied into this object's field right after
		// the request, so getResponseCode reflects this fetch.
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		
		try {
			
			// Invoking the community posts service
			@SuppressWarnings("rawtypes")
			HashMap posts = restClientFacade.getCommunityPosts(offset, terms, viewName, this.ctx.getResources().getString(R.string.app_name));
			
			// If the facade returned no map this call throws and the catch below returns an empty
			// list; the cast assumes count is stored as an Integer, and when count is absent
			// totalPosts keeps its previous value.
			if(posts.get("count")!=null)
				this.totalPosts = (Integer)posts.get("count");
			
			// Recorded before parsing so it holds even if parsing fails later; the status is not
			// checked here, so the result depends only on whether entities is present.
			setResponseCode(restClientFacade.getResponseCode());
			
			// Array of per-post maps; elements that are null, or whose class is not exactly
			// HashMap (a subclass fails the equals test), are skipped without a trace.
			Object[] returnPosts = (Object[])posts.get("entities");
			
			if(returnPosts != null)
			{
				for (int i = 0; i < returnPosts.length; i++) {
					
					if(returnPosts[i] != null)
					{
						if(returnPosts[i].getClass().equals(HashMap.class))
						{
							// Create a new element
							HashMap<Object,Object> map = (HashMap<Object,Object>)returnPosts[i];
							
							// Retrieve the postID from response
							Integer postID = null;
							try
							{
								// Integer.parseInt throws NumberFormatException for a null
								// argument as well as for non-numeric text, so a missing nid and a
								// malformed one both give a null postID.
								postID = Integer.parseInt((String)map.get(SERVICE_FIELD_POST_ID));
							}
							catch(NumberFormatException nfe)
							{
								postID = null;
							}
							
							// Retrieve the creation date from response
							Date created = null;
							try { 
								long createdLong = Long.parseLong((String)map.get(SERVICE_FIELD_CREATED));
								// For instance the string "1000" becomes new Date(1000000), one
								// thousand seconds after the epoch; a missing field also throws
								// NumberFormatException and leaves created null.
								created = new Date(createdLong * 1000); // The data is returned in seconds, hence must be converted in millis
							}	 
							catch(NumberFormatException nfe)
							{
								created = null;
							}
							
							// Retrieve the userID from response
							Integer userID = null;
							try
							{
								userID = Integer.parseInt((String)map.get(SERVICE_FIELD_USER_ID));
							}
							catch(NumberFormatException nfe)
							{
								userID = null;
							}									
							
							// Retrieve the user picture URL
							String userPictureString = (String)map.get(SERVICE_FIELD_USER_PICTURE);
							URL userPictureURL = null;
							if(userPictureString != null)
							{
								try {
									
									// Generating a new uid to don't uses last loaded in cache
									UUID uid = UUID.randomUUID();
									// The random query makes each fetch produce a distinct URL, so
									// an image loader keyed on the URL does not reuse a cached
									// picture; a string s becomes s + "?var=" + a UUID, and a
									// string with no known protocol gives a null picture.
									userPictureURL = new URL(userPictureString + "?var=" + uid.toString());
								} catch (MalformedURLException e) {
									userPictureURL = null;
								}						
							}
							
							// Retrieve the comments of the post
							List<CommunityPostComment> comments = new ArrayList<CommunityPostComment>();
							// Comments are embedded in the post map; when the key is missing the
							// post still gets an empty, never null, list.
							Object[] commentsArray = (Object[])map.get(SERVICE_FIELD_COMMENTS);
							
							if(commentsArray != null)
							{
								for (int x = 0; x < commentsArray.length; x++) {
									
									if(commentsArray[x] != null)
									{
										// Same filtering as for posts: only non-null elements
										// whose class is exactly HashMap become comments.
										if(commentsArray[x].getClass().equals(HashMap.class))
										{
											HashMap<Object,Object> mapComment = (HashMap<Object,Object>)commentsArray[x];
											
											// Retrieve the commentID from response
											Integer commentID = null;
											try
											{
												commentID = Integer.parseInt((String)mapComment.get(SERVICE_FIELD_COMMENT_ID));
											}
											catch(NumberFormatException nfe)
											{
												commentID = null;
											}
											
											// Retrieve the comment creation date from response
											Date commentCreated = null;
											try { 
												long createdLong = Long.parseLong((String)mapComment.get(SERVICE_FIELD_COMMENT_CREATED));
												commentCreated = new Date(createdLong * 1000); // The data is returned in seconds, hence must be converted in millis
												
											}	 
											catch(NumberFormatException nfe)
											{
												commentCreated = null;
											}
											
											// Retrieve the userId from comment response
											Integer commentUserID = null;
											try
											{
												commentUserID = Integer.parseInt((String)mapComment.get(SERVICE_FIELD_USER_ID));
											}
											catch(NumberFormatException nfe)
											{
												commentUserID = null;
											}
											
											// Retrieve the user picture URL
											String commentUserPictureString = (String)mapComment.get(SERVICE_FIELD_USER_PICTURE);
											URL commentUserPictureURL = null;
											if(commentUserPictureString != null)
											{
												try {
													
													// Generating a new uid to don't uses last loaded in cache
													UUID uid = UUID.randomUUID();
													commentUserPictureURL = new URL(commentUserPictureString + "?var=" + uid.toString());
												} catch (MalformedURLException e) {
													commentUserPictureURL = null;
												}						
											}
											
											// Id, creation date and user id each fall back to null
											// independently, so one bad field does not drop the
											// comment.
											CommunityPostComment comment = new CommunityPostCommentBuilder().commentID(commentID).content((String)mapComment.get(SERVICE_FIELD_COMMENT_CONTENT))
																			.created(commentCreated).userID(commentUserID).userName((String)mapComment.get(SERVICE_FIELD_USER_NAME))
																			.userPicture(commentUserPictureURL).buildCommunityPostComment();
											
											//Add the comment to the list
											comments.add(comment);
										}
									}
								}
							}
							
							// Retrieve the comments count
							Integer commentsCount = null;
							try
							{
								// Taken from the server's statistics field rather than from
								// comments.size(); null when missing or not numeric.
								commentsCount = Integer.parseInt((String)map.get(SERVICE_FIELD_COMMENTS_COUNT));
							}
							catch(NumberFormatException nfe)
							{
								commentsCount = null;
							}
							
							// Retrieve a possible JSON Value
							JSONObject value = null;
							try
							{
								// Catches Exception rather than only JSONException, so a missing
								// field and text that is not a JSON object both leave value null.
								value = new JSONObject((String)map.get(SERVICE_FIELD_VALUE));
	
							}
							catch(Exception jse)
							{
								value = null;
							}
							
							
							// Creating the object
							CommunityPost post = new CommunityPostBuilder().postID(postID)
												.type((String)map.get(SERVICE_FIELD_TYPE))
												.content((String)map.get(SERVICE_FIELD_CONTENT))
												.created(created)
												.userID(userID)
												.userName((String)map.get(SERVICE_FIELD_USER_NAME))
												.userPicture(userPictureURL)
												.comments(comments)
												.commentsCount(commentsCount)
												.valueType((String)map.get(SERVICE_FIELD_VALUE_TYPE))
												.value(value)
												.buildCommunityPost();
							// One post per usable entry, added in the order the server sent them.
							communityPostList.add(post);
						}
					}
	
				}
				
				return communityPostList;
			}
			else
			{
				// A response without an entities array returns null, while an empty array returns
				// an empty list, so callers can tell the two apart.
				return null;
			}
			
		} catch (Exception e) {
			// Something has happened wrong
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} 
		// On failure the posts parsed so far are returned
		return communityPostList;
	}
	
	/**
	 * Callback for the get community post call
	 * @param postID The post to be retrieved
	 * @return CommunityPost The retrieved community post
	 */
	@SuppressWarnings("unchecked")
	public CommunityPost getCommunityPost(Integer postID)
	{
		// Building an CommunityPost
		CommunityPost communityPost = null;
		// Same single-use facade pattern as the list call; the response code it reports is stored
		// before parsing.
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		
		try {
			
			// Invoking  services
			@SuppressWarnings("rawtypes")
			HashMap posts = restClientFacade.getCommunityPost(postID, this.ctx.getResources().getString(R.string.app_name));
			
			setResponseCode(restClientFacade.getResponseCode());
			
			// Only the first element of entities is used; any further entries are ignored.
			Object[] returnPost = (Object[])posts.get("entities");
			
			if(returnPost != null)
			{
				// An empty entities array throws ArrayIndexOutOfBoundsException here, which the
				// catch below turns into a null result.
				if(returnPost[0] != null)
				{
					if(returnPost[0].getClass().equals(HashMap.class))
					{
						// Create a new element
						HashMap<Object,Object> map = (HashMap<Object,Object>)returnPost[0];
						
						//retrieve the possible flags for the post
						String[] flags = null;
						Object[] objFlags = (Object[])map.get(SERVICE_FIELD_FLAGS);
						if(objFlags != null)
						{
							flags = new String[objFlags.length];
							for (int i = 0; i < flags.length; i++) {
								// Each flag becomes its string form, so a numeric flag 3 is stored
								// as "3".
								flags[i] = new String(objFlags[i].toString());
							}
						}
		
						// Retrieve the creation date from response
						Date created = null;
						try { 
							long createdLong = Long.parseLong((String)map.get(SERVICE_FIELD_CREATED));
							created = new Date(createdLong * 1000); // The data is returned in seconds, hence must be converted in millis
						}	 
						catch(NumberFormatException nfe)
						{
							created = null;
						}
						
						// Retrieve the userID from response
						Integer userID = null;
						try
						{
							userID = Integer.parseInt((String)map.get(SERVICE_FIELD_USER_ID));
						}
						catch(NumberFormatException nfe)
						{
							userID = null;
						}									
						
						// Retrieve the user picture URL
						String userPictureString = (String)map.get(SERVICE_FIELD_USER_PICTURE);
						URL userPictureURL = null;
						if(userPictureString != null)
						{
							try {
								
								// Generating a new uid to don't uses last loaded in cache
								UUID uid = UUID.randomUUID();
								userPictureURL = new URL(userPictureString + "?var=" + uid.toString());
							} catch (MalformedURLException e) {
								userPictureURL = null;
							}						
						}
						
						// Retrieve the comments of the post
						List<CommunityPostComment> comments = new ArrayList<CommunityPostComment>();
						Object[] commentsArray = (Object[])map.get(SERVICE_FIELD_COMMENTS);
						
						if(commentsArray != null)
						{
							for (int x = 0; x < commentsArray.length; x++) {
								
								if(commentsArray[x] != null)
								{
									if(commentsArray[x].getClass().equals(HashMap.class))
									{
										HashMap<Object,Object> mapComment = (HashMap<Object,Object>)commentsArray[x];
										
										// Retrieve the commentID from response
										Integer commentID = null;
										try
										{
											commentID = Integer.parseInt((String)mapComment.get(SERVICE_FIELD_COMMENT_ID));
										}
										catch(NumberFormatException nfe)
										{
											commentID = null;
										}
										
										// Retrieve the comment creation date from response
										Date commentCreated = null;
										try { 
											long createdLong = Long.parseLong((String)mapComment.get(SERVICE_FIELD_COMMENT_CREATED));
											commentCreated = new Date(createdLong * 1000); // The data is returned in seconds, hence must be converted in millis
											
										}	 
										catch(NumberFormatException nfe)
										{
											commentCreated = null;
										}
										
										// Retrieve the userId from comment response
										Integer commentUserID = null;
										try
										{
											commentUserID = Integer.parseInt((String)mapComment.get(SERVICE_FIELD_USER_ID));
										}
										catch(NumberFormatException nfe)
										{
											commentUserID = null;
										}
										
										// Retrieve the user picture URL
										String commentUserPictureString = (String)mapComment.get(SERVICE_FIELD_USER_PICTURE);
										URL commentUserPictureURL = null;
										if(commentUserPictureString != null)
										{
											try {
												
												// Generating a new uid to don't uses last loaded in cache
												UUID uid = UUID.randomUUID();
												commentUserPictureURL = new URL(commentUserPictureString + "?var=" + uid.toString());
											} catch (MalformedURLException e) {
												commentUserPictureURL = null;
											}						
										}
										
										CommunityPostComment comment = new CommunityPostCommentBuilder().commentID(commentID).content((String)mapComment.get(SERVICE_FIELD_COMMENT_CONTENT))
																		.created(commentCreated).userID(commentUserID).userName((String)mapComment.get(SERVICE_FIELD_USER_NAME))
																		.userPicture(commentUserPictureURL).buildCommunityPostComment();
										
										//Add the comment to the list
										comments.add(comment);
									}
								}
							}
						}
						
						// Retrieve a possible JSON Value
						JSONObject value = null;
						try
						{
							// Same lenient parse as in the list call: a missing or non-JSON value
							// leaves value null.
							value = new JSONObject((String)map.get(SERVICE_FIELD_VALUE));

						}
						catch(Exception jse)
						{
							value = null;
						}
						
						// Creating the object
						communityPost = new CommunityPostBuilder().postID(postID)
											.type((String)map.get(SERVICE_FIELD_TYPE))
											.content((String)map.get(SERVICE_FIELD_CONTENT))
											.created(created)
											.userID(userID)
											.userName((String)map.get(SERVICE_FIELD_USER_NAME))
											.userPicture(userPictureURL)
											.comments(comments)
											.valueType((String)map.get(SERVICE_FIELD_VALUE_TYPE))
											.value(value)
											.flags(flags)
											.buildCommunityPost();
					}
				}
	
			}
				
		} catch (Exception e) {
			// Something has happened wrong
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} 
		// Null when the request failed, entities was missing or empty, or the first entry was not
		// a HashMap; otherwise the post carries the requested postID (not one read from the
		// response), flags and comments, but no comments count.
		return communityPost;
	}
	
	
	/**
	 * Callback for the create Community service
	 * @param communityPost The post to be created
	 * @return boolean The result of the operation
	 */
	public boolean createCommunityPost(CommunityPost communityPost)
	{
		// Passes the post's fields to the facade separately; the boolean comes from the facade and
		// the stored response code is left unchanged.
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		return restClientFacade.createCommunityPost(communityPost.getContent(), communityPost.getSections(), communityPost.getTags(), communityPost.getType(),
													communityPost.getValueType(), communityPost.getValue());
	}
	
	/**
	 * Callback for the comment to a post
	 * @param comment The comment to be created on its post
	 * @return boolean The result of the operation
	 */
	public boolean createCommunityComment(CommunityPostComment comment)
	{
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		// Only the comment's content and its target post id are sent; the other comment fields
		// play no part.
		return restClientFacade.createCommunityComment(comment.getContent(), comment.getPostID());
	}
	
	/**
	 * Retrieve the total number of notifications from the server
	 * @return Integer The number of notifications
	 */
	@SuppressWarnings("unchecked")
	public Integer getCommunityNotificationsCount()
	{
		// Stays null when the response is rejected or the count is not numeric.
		Integer count = null;
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		HashMap<Object,Object> response = restClientFacade.getCommunityNotificationsCount();
		// On 401 the method logs in again once and retries once with the same facade; a second 401
		// is not retried.
		if(restClientFacade.getResponseCode() == 401)
		{
			// Reauthenticate and call again
			SharedPreferences preferences = this.ctx.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
			// Credentials come from the private "auth_pref" preferences; missing keys give null
			// values, which are passed to the login call as they are.
			String email = preferences.getString("email", null);
	    	String password = preferences.getString("password", null);
	    	try {
	    		// A failed login is only printed; the request is retried anyway and the retry's
	    		// response code decides the result.
	    		Factory.getInstance().getEnrolmentCommonsService().login(new EnrolmentImpl(email, password));
	    	} catch (LannefenServiceException e1) {
	    		e1.printStackTrace();
	    	}
			response = restClientFacade.getCommunityNotificationsCount();
		}
		// Recorded after any retry, so it reflects the final attempt.
		setResponseCode(restClientFacade.getResponseCode());
		// All three must pass: status 200, a non-null map and a code entry equal to "OK";
		// otherwise null is returned whatever count the map holds.
		if(responseCode != 200 || response == null || !response.get("code").equals("OK"))
		{
			return null;
		}
		else
		{
			// Get the total of notifications
			try
			{
				// The count travels as a string, so "7" gives 7; a missing or non-numeric count
				// leaves null while getResponseCode still reports 200.
				count = Integer.parseInt((String)response.get("count"));
			}
			catch(NumberFormatException nfe)
			{
				// nothing to do on the parse
			}
		}
		return count;
	}
	
	
	/**
	 * Retrieve the last notifications from the server
	 * @return List<CommunityNotification> A list with the last notifications or null
	 */
	@SuppressWarnings("unchecked")
	public List<CommunityNotification> getCommunityNotificatons()
	{
		// Building an ArrayList of CommunityNotifications
		ArrayList<CommunityNotification> communityNotificationList = new ArrayList<CommunityNotification>();
		// Unlike the post list, a rejected response gives null, and a missing list gives an empty
		// list rather than null.
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		
		try {
			
			// Invoking the community notifications service
			@SuppressWarnings("rawtypes")
			HashMap notifications = restClientFacade.getCommunityNotifications();
			
			setResponseCode(restClientFacade.getResponseCode());
			// Same gate as the notification count: status 200, a map, and code "OK".
			if(responseCode != 200 || notifications == null || !notifications.get("code").equals("OK"))
			{
				return null;
			}
			
			// When list is missing the loop is skipped and the empty list at the end is returned.
			Object[] returnNotifications = (Object[])notifications.get("list");
			
			if(returnNotifications != null)
			{
				for (int i = 0; i < returnNotifications.length; i++) {
					
					if(returnNotifications[i] != null)
					{
						if(returnNotifications[i].getClass().equals(HashMap.class))
						{
							// Create a new element
							HashMap<Object,Object> map = (HashMap<Object,Object>)returnNotifications[i];
							
							// Retrieve the id from response
							Integer notificationID = null;
							try
							{
								// A missing or non-numeric id leaves notificationID null without
								// dropping the entry.
								notificationID = Integer.parseInt((String)map.get(SERVICE_FIELD_NOTIFICATION_ID));
							}
							catch(NumberFormatException nfe)
							{
								notificationID = null;
							}
							
							// Retrieve the nid from body
							Integer postID = null;
							// Post id, body and picture are filled only from the JSON held in the
							// body field, so they stay null if that JSON cannot be read.
							String body = null;
							
							
							// Retrieve the subject from response
							String subject = (String)map.get(SERVICE_FIELD_NOTIFICATION_SUBJECT);
							
							URL userPictureURL = null;
							
							// Retrieve the sent date from response
							Date sent = null;
							try { 
								// Seconds converted to milliseconds as for posts; a missing or
								// non-numeric value leaves sent null.
								long sentLong = Long.parseLong((String)map.get(SERVICE_FIELD_NOTIFICATION_SENT));
								sent = new Date(sentLong * 1000); // The data is returned in seconds, hence must be converted in millis
							}	 
							catch(NumberFormatException nfe)
							{
								sent = null;
							}		
							
							try 
							{
								// The body field is JSON text nested in the entry; any failure
								// here (missing field, text that is not JSON) is logged by the
								// outer catch and the notification is still added, with null body,
								// post id and picture.
								JSONObject jsonObject = new JSONObject((String)map.get(SERVICE_FIELD_NOTIFICATION_BODY));
								if(jsonObject != null)
								{
									//Parse the body json object to get all needed fields
									try
									{
										// Retrieve the body from response
										body = (String)jsonObject.get(SERVICE_FIELD_NOTIFICATION_BODY);
										if(body != null)
										{
											// Line breaks are removed rather than replaced by
											// spaces, so "a\nb" becomes "ab".
											body = body.replace("\n", "");
											body = body.replace("\r", "");
										}
										
										//Retrieve the post id
										postID = (Integer)jsonObject.get(SERVICE_FIELD_NOTIFICATION_POST_ID);
										
										// Retrieve the user picture URL
										String userPictureString = jsonObject.get(SERVICE_FIELD_NOTIFICATION_USER_PICTURE)!=null?(String)jsonObject.get(SERVICE_FIELD_NOTIFICATION_USER_PICTURE):null;
										
										if(userPictureString != null)
										{
											try {
												
												// Generating a new uid to don't uses last loaded in cache
												UUID uid = UUID.randomUUID();
												userPictureURL = new URL(userPictureString + "?var=" + uid.toString());
											} catch (MalformedURLException e) {
												userPictureURL = null;
											}						
										}
										
									}
									catch (Exception e) 
									{
										// Fields are read in order inside this try, so a failure
										// on the body leaves post id and picture null, and a
										// failure on nid (for example a value that is not an
										// Integer) keeps the body but leaves the picture null.
										Log.e(TAG, String.valueOf(e.getMessage()));
									}
								
								}
								
								
							} catch (Exception e) {
								Log.e(TAG, String.valueOf(e.getMessage()));
							}
							
							// Add the new CommunityNotification to the list;
							communityNotificationList.add(new CommunityNotificationBuilder().notificationID(notificationID)
										 				  .postID(postID)
										 				  .subject(subject)
										 				  .body(body)
										 				  .userPicture(userPictureURL)
										 				  .sent(sent)
										 				  .buildCommunityNotification());
						}
					}
	
				}
				
				// One notification per HashMap element, in server order, whether or not its body
				// could be parsed.
				return communityNotificationList;
			}
			
		} catch (Exception e) {
			// Something has happened wrong
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} 
		// Reached when list was missing (empty list) or when an exception escaped the loop
		// (entries parsed so far).
		return communityNotificationList;
	}
	
	
	/**
	 * Delete a community post from the server
	 * @param postID The post to be deleted
	 * @return boolean The result of the operation
	 */
	public boolean deleteCommunityPost(Integer postID)
	{
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		// Returns the facade's boolean directly; no response code is recorded, so getResponseCode
		// still reports the last fetch.
		return restClientFacade.deleteCommunityPost(postID);
	}
	
	/**
	 * Add the user to exclusion list 
	 * @param userID The id of the user to be included in the exclusion list
	 * @return boolean The result of the operation
	 */
	public boolean excludeUser(Integer userID)
	{
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		// Only the user id is sent; return and response-code behaviour match deleteCommunityPost.
		return restClientFacade.excludeUser(userID);
	}
	
	/**
	 * flag as abuse a post/ comment based on his type
	 * @param nid The id of the node to be flagged
	 * @param abuse Whether the node is flagged as abuse
	 * @return boolean The result of the operation
	 */
	public boolean flagAbuse(Integer nid, boolean abuse)
	{
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		// Both the node id and the abuse flag go to the facade unchanged, and its boolean is
		// returned.
		return restClientFacade.flagAbuse(nid, abuse);
	}
	
	
	
	
	/**
	 * Set the errorMessage member
	 * @param errorMessage The error Message string
	 * 
	 **/
	private void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	/**
	 * Return the errorMessage member
	 * @return String The error message
	 */
	public String getErrorMessage()
	{
		return this.errorMessage;
	}
	
	/**
	 * Set the reponseCode member
	 * @param responseCode The ResponseCode from last call
	 * 
	 **/
	private void setResponseCode(int responseCode)
	{
		// Called by each fetch method right after its request, before any parsing.
		this.responseCode = responseCode;
	}
	
	/**
	 * Return the responseCode member
	 * @return int The response code from last call
	 */
	public int getResponseCode()
	{
		// Reports the last fetch method's status; 200 before any fetch has run.
		return this.responseCode;
	}
	
	/**
	 * Return the totalPosts member
	 * @return int The total posts
	 */
	public int getTotalPosts()
	{
		// Unboxes totalPosts; -1 means no post list response has carried a count yet.
		return this.totalPosts;
	}
	
	/**
	 * Fetches one user's profile and builds a UserProfile from the user_data map, giving each of
	 * the three images its own cache-busting URL. Returns null when the response is null, its code
	 * is not "OK", or parsing throws; the status code is stored but a non-200 status is not by
	 * itself a reason to return null.
	 */
	@SuppressWarnings("unchecked")
	public UserProfile getUserProfile(Integer uid) {
		
		// Building the UserProfile object
		UserProfile userProfile = null;
		
		// Invoking the facade for the services
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		
		try 
		{
			// Invoking the service
			HashMap<Object,Object> response = restClientFacade.getUserProfile(uid, this.appname);
			
			setResponseCode(restClientFacade.getResponseCode());
			// A response with no code entry, or no user_data map, throws and the catch below also
			// yields null.
			if(response == null || !response.get("code").equals("OK"))
			{
				return null;
			}
			
			// Retrieve the user_data object
			HashMap<Object,Object> profileFields = (HashMap<Object,Object>)response.get("user_data");
			
			// Retrieve the profile image
			String profileImageString = (String)profileFields.get(SERVICE_FIELD_PROFILE_IMAGE);
			URL profileImageURL = null;
			if(profileImageString != null)
			{
				try {
					
					// Generating a new uid to don't uses last loaded in cache
					UUID uid1 = UUID.randomUUID();
					// Each image URL gets its own random query value, so thumb, image and large
					// image do not share a cache key.
					profileImageURL = new URL(profileImageString + "?var=" + uid1.toString());
				} catch (MalformedURLException e) {
					profileImageURL = null;
				}						
			}
			
			// Retrieve the profile thumb
			String profileThumbString = (String)profileFields.get(SERVICE_FIELD_PROFILE_THUMB);
			URL profileThumbURL = null;
			if(profileThumbString != null)
			{
				try {
					
					// Generating a new uid to don't uses last loaded in cache
					UUID uid2 = UUID.randomUUID();
					profileThumbURL = new URL(profileThumbString + "?var=" + uid2.toString());
				} catch (MalformedURLException e) {
					profileThumbURL = null;
				}						
			}
			
			// Retrieve the large profile image
			String profileImageLargeString = (String)profileFields.get(SERVICE_FIELD_PROFILE_IMAGE_LARGE);
			URL profileImageLargeURL = null;
			if(profileImageLargeString != null)
			{
				try {
					
					// Generating a new uid to don't uses last loaded in cache
					UUID uid3 = UUID.randomUUID();
					profileImageLargeURL = new URL(profileImageLargeString + "?var=" + uid3.toString());
				} catch (MalformedURLException e) {
					profileImageLargeURL = null;
				}						
			}
			
			
			// Create the UserProfile
			userProfile = new UserProfileBuilder().nameDisplayed((String)profileFields.get(SERVICE_FIELD_PROFILE_NAME_DISPLAYED))
								.gender((String)profileFields.get(SERVICE_FIELD_PROFILE_GENDER))
								.diagnosis((String)profileFields.get(SERVICE_FIELD_PROFILE_DIAGNOSIS))
								.otherDiagnosis((String)profileFields.get(SERVICE_FIELD_PROFILE_OTHER_DIAGNOSIS))
								.profileImage(profileImageURL)
								.profileThumb(profileThumbURL)
								.profileImageLarge(profileImageLargeURL)
								.aboutMe((String)profileFields.get(SERVICE_FIELD_PROFILE_ABOUT_ME))
								.buildUserProfile();
			
																
		} catch (Exception e) {
			// Something has happened wrong
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} 
		// Either null or a fully built profile; no partly filled object is returned.
		return userProfile;
	}

	/**
	 * Saves the about-me text through a facade built with SERVER_URL, whereas every other call
	 * here uses SERVER_URL_COMMON; the Boolean comes from the facade and no response code is
	 * recorded.
	 */
	public Boolean saveAboutMe(UserProfile userProfile) {
		
		// Invoking the facade to perform the service
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, this.ctx);
		return restClientFacade.saveAboutMe(userProfile);
	}
	
	/**
	 * The bitmap is handed to the facade as is; the Boolean result comes from it and no response
	 * code is recorded.
	 */
	public Boolean uploadProfilePicture(Bitmap bitmap) {
		
		// Invoking the facade to perform the service
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		return restClientFacade.uploadProfilePicture(bitmap);
	}
	
	/**
	 * Sends only the display name; the facade's Boolean is returned unchanged.
	 */
	public Boolean saveProfileSettings(String displayName) {
		
		// Invoking the facade to perform the service
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		return restClientFacade.saveProfileSettings(displayName);
	}
	
	/**
	 * Runs a keyword search and builds one CommunitySearchElement per HashMap element in the
	 * returned list. Returns null when the status is not 200, the map is null or its code is not
	 * "OK"; a missing list gives an empty list, and an exception gives the elements parsed so far.
	 */
	@SuppressWarnings("unchecked")
	public List<CommunitySearchElement> performCommunitySearch(String keyword)
	{
		// Building an ArrayList of CommunitySearchElements
		ArrayList<CommunitySearchElement> communitySearchList = new ArrayList<CommunitySearchElement>();
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		
		try {
			
			// Invoking  community/search
			@SuppressWarnings("rawtypes")
			HashMap searchElements = restClientFacade.performCommunitySearch(keyword);
			
			setResponseCode(restClientFacade.getResponseCode());
			if(responseCode != 200 || searchElements == null || !searchElements.get("code").equals("OK"))
			{
				return null;
			}
			
			Object[] returnSearchElements = (Object[])searchElements.get("list");
			
			if(returnSearchElements != null)
			{
				for (int i = 0; i < returnSearchElements.length; i++) {
					
					if(returnSearchElements[i] != null)
					{
						if(returnSearchElements[i].getClass().equals(HashMap.class))
						{
							// Create a new element
							HashMap<Object,Object> map = (HashMap<Object,Object>)returnSearchElements[i];
							
							// Retrieve the id from response
							Integer postID = null;
								
							// Retrieve the uid from response
							Integer uid = null;
							try
							{
								// Read from the top level of the element; null when missing or not
								// numeric.
								uid = Integer.parseInt((String)map.get(SERVICE_FIELD_SEARCH_UID));
							}
							catch(NumberFormatException nfe)
							{
								uid = null;
							}
							
							String body = null;
							
							
							// Retrieve the user_name from response
							String userName = (String)map.get(SERVICE_FIELD_SEARCH_USER_NAME);
							
							URL userPictureURL = null;
							
							// Retrieve the creation date from response
							Date created = null;
							try { 
								long sentLong = Long.parseLong((String)map.get(SERVICE_FIELD_SEARCH_CREATED));
								// Same seconds-to-milliseconds conversion as the post dates, so
								// "1000" becomes one thousand seconds after the epoch.
								created = new Date(sentLong * 1000); // The data is returned in seconds, hence must be converted in millis
							}	 
							catch(NumberFormatException nfe)
							{
								created = null;
							}		
							
							// In search results body is itself a map, not JSON text as in
							// notifications; elements without it keep a null body, post id and
							// picture.
							HashMap<Object,Object> bodyMap = (HashMap<Object,Object>)map.get(SERVICE_FIELD_SEARCH_BODY);
							if(bodyMap != null)
							{
								// Retrieve the body from response
								body = (String)bodyMap.get(SERVICE_FIELD_SEARCH_BODY);
								// Line breaks are dropped, as in notification bodies.
								if(body != null)
								{
									body = body.replace("\n", "");
									body = body.replace("\r", "");
								}
								
								//Retrieve the post id
								postID = Integer.parseInt((String)bodyMap.get(SERVICE_FIELD_SEARCH_POST_ID));
								
								// Retrieve the user picture URL
								String userPictureString = (String)bodyMap.get(SERVICE_FIELD_SEARCH_USER_PICTURE);
								
								if(userPictureString != null)
								{
									try {
										
										// Generating a new uid to don't uses last loaded in cache
										UUID uid1 = UUID.randomUUID();
										// Random query per element, so repeated searches do not
										// reuse a cached picture.
										userPictureURL = new URL(userPictureString + "?var=" + uid1.toString());
									} catch (MalformedURLException e) {
										userPictureURL = null;
									}						
								}
							}
							
							// Add the new CommunitySearchElement to the list;
							communitySearchList.add(new CommunitySearchElementBuilder()
							 				  .postID(postID)
							 				  .body(body)
							 				  .userPicture(userPictureURL)
							 				  .created(created)
							 				  .userName(userName)
							 				  .uid(uid)
							 				  .buildCommunitySearchElement());
							
						}
					}
	
				}
				
				// One element per HashMap entry, in server order.
				return communitySearchList;
			}
			
		} catch (Exception e) {
			// Something has happened wrong
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} 
		return communitySearchList;
	}
	
	/**
	 * Returns the user_data map of the profile settings response exactly as the facade built it,
	 * leaving callers to read its keys; null when the status is not 200, the response is missing
	 * or not "OK", or an exception occurs.
	 */
	@SuppressWarnings("unchecked")
	public HashMap<Object,Object> getProfileSettings() 
	{
		HashMap<Object,Object> profileSettings = null;
		
		// Invoking the facade to perform the service
		RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL_COMMON, this.ctx);
		
		try {
			
			// Invoking the profile settings service
			@SuppressWarnings("rawtypes")
			HashMap response = restClientFacade.getProfileSettings();
			
			setResponseCode(restClientFacade.getResponseCode());
			if(responseCode != 200 || response == null || !response.get("code").equals("OK"))
			{
				return null;
			}
			
			// A response without user_data gives null here, the same result as a rejected request.
			profileSettings = (HashMap<Object,Object>)response.get("user_data");
			
		} catch (Exception e) {
			// Something has happened wrong
			Log.e(TAG, e.toString());
			e.printStackTrace();
		} 
		
		return profileSettings;
	}
}
