/*
 * Fetches a file update from the file provisioner service and applies it to files under a base
 * path. updateFileSystem passes the downloaded version, call type and options to the service and
 * turns the JSON reply into nested maps and arrays. It then writes or deletes each listed file,
 * keeping only paths that resolve inside the base directory. The reply's error report, new version
 * number and options are kept in fields, so the getters are meaningful only after updateFileSystem
 * returns.
 */
package com.lannefen.commons.fileprovisioner;

import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.LannefenServiceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileProvisionerHandler {
	
    private JSONObject responseOptions;  
	private int downloadedVersion;
	private String absolutePath;  
	private String callType;  
	private JSONObject options;  
	/**
	 * Stays null unless the reply has an error key; then it holds errtype and errmsg.
	 */
	private HashMap<String, Object> updateError;
	private Integer newVersion; 
	
	public FileProvisionerHandler(int downloadedVersion, String absolutePath, String callType, JSONObject options) {  

	    this.downloadedVersion = downloadedVersion;
	    this.absolutePath = absolutePath;  
	    this.callType = callType;
	    this.options = options;
	    this.updateError = null;
	    // Remains -1 when the reply carries no non-null newversion.
	    this.newVersion = -1;
	}  
	  
	public void updateFileSystem() {

		String response = null;
		try {
			// A service failure is only printed; response stays null and nothing is applied.
			response = Factory.getInstance().getFileProvisionerService().getdata(downloadedVersion, callType, options);
		} catch (LannefenServiceException e) {
			e.printStackTrace();
		} 
		
		if (response != null && !((Object) response instanceof LannefenServiceException)) {
			updateFileSystemWithServerData(response);
		}		
	}
	
	private void updateFileSystemWithServerData(String dataFromServer) {  
		
		// Starts empty, so a reply that is not valid JSON leaves nothing to iterate.
		HashMap<Object,Object> serverData = new HashMap<>();;
	   
		try {
			serverData = convertJSONObjectToHashMap(new JSONObject(dataFromServer));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		    
		// iterate and handle keys
		Iterator<?> keys = serverData.keySet().iterator();
		// Keys are visited in HashMap order, which is unspecified, so add and delete for the same
		// path may run in either order.
		while (keys.hasNext()) {  
			
			String key = (String)keys.next();
			
			// ERROR					
			if (key.equals("error")) {

				// These defaults are kept when the error object lacks errtype or errmsg.
				Integer errorType = -1;
				String errorMsg = "";

				// get each error type and message
				@SuppressWarnings("unchecked")
				HashMap<String,Object> error = (HashMap<String,Object>)serverData.get(key);
				Iterator<?> errorKeys = error.keySet().iterator();

				while (errorKeys.hasNext()) {  

					String errorKey = (String)errorKeys.next();
					if (errorKey.equals("errtype")) {
						errorType = (Integer)error.get(errorKey);
					}
					else if (errorKey.equals("errmsg")) {
						errorMsg = (String)error.get(errorKey);
					}
				}

				updateError = new HashMap<>();
				updateError.put("errtype", errorType);
				updateError.put("errmsg", errorMsg);
			}

			// NEW VERSION NUMBER
			else if (key.equals("newversion")) {
				
				Object obj = serverData.get(key);
				if (obj != null) {
					newVersion = (Integer)obj;
				}
			}

			// ADD FILES
			else if (key.equals("add")) {

				@SuppressWarnings("unchecked")
				Object[] files = (Object[])serverData.get(key);

				for (Object obj : files) { 

				    @SuppressWarnings("unchecked")
					HashMap<String,String> fileMap = (HashMap<String, String>)obj;
				    String filepath = (String)fileMap.get("filepath");
				    // A missing filecontent produces an empty file.
				    String filecontent = "";
				    if (fileMap.get("filecontent") != null) {
				        filecontent = (String)fileMap.get("filecontent");
				    }

				    try {

				    	// Paths that escape the base directory resolve to null and are skipped.
				    	File file = resolveInsideBase(filepath);
				    	if (file == null) {
				    		continue;
				    	}

				    	String dir = new File(filepath).getParent();
				    	if(dir != null && file.getParentFile() != null) {
				    		file.getParentFile().mkdirs();
				    	}

				    	file.createNewFile();
				        FileOutputStream fos = new FileOutputStream(file);
				        // Content arrives HTML-escaped. It is unescaped and written in the
				        // platform default charset, replacing any previous contents of the file.
				        byte[] b = StringEscapeUtils.unescapeHtml(filecontent).getBytes();
				        fos.write(b);
				        fos.close();
				    }
				    catch (Exception e) {
				        // A failure on one file is printed, and the loop moves on to the next
				        // file.
				        e.printStackTrace();
				    }
				}    
			}

			// DELETE FILES
			else if (key.equals("delete")) {

				@SuppressWarnings("unchecked")
				Object[] files = (Object[])serverData.get(key);

				for (Object obj : files) { 
					@SuppressWarnings("unchecked")
					HashMap<String,String> fileMap = (HashMap<String, String>)obj;
					String filepath = (String)fileMap.get("filepath");
					try {	
						File file = resolveInsideBase(filepath);
						if (file != null) {
							// The result of delete is ignored, so a file that does not exist is
							// passed over silently.
							file.delete();
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}

			
			// OPTIONS
			else if (key.equals("options")) {

				try {
					// The options value is parsed again from its string form into a JSONObject.
					responseOptions = new JSONObject((String)serverData.get(key));
				}
				catch (JSONException e) {
					e.printStackTrace();					
				}
			}
		}		
	}	

	public HashMap<String,Object> getError() {
		return updateError;
	}

	public Integer getNewVersion() {
		return newVersion;
	}
	
	public JSONObject getResponseOptions() {
		return responseOptions;
	}

	private File resolveInsideBase(String filepath) throws IOException {
		if (filepath == null) {
			return null;
		}
		// A null or empty base falls back to the current directory for the containment check.
		String basePath = (absolutePath == null || absolutePath.isEmpty()) ? "." : absolutePath;
		File base = new File(basePath).getCanonicalFile();
		// Example: with base /data/app, filepath /../etc/x canonicalises to /etc/x, which lacks
		// the prefix /data/app/ and is rejected. Filepath /sub/a.txt gives /data/app/sub/a.txt and
		// passes.
		File target = new File(absolutePath + filepath).getCanonicalFile();
		// The trailing separator stops a sibling such as /data/app2 from matching the base
		// /data/app.
		String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if (!target.getPath().startsWith(prefix)) {
			return null;
		}
		return target;
	}
	

	
	// JSON UTILITIES
	private HashMap<Object,Object> convertJSONObjectToHashMap(JSONObject jsonObject) {
		
		// Recursively replaces nested JSONObjects with HashMaps, JSONArrays with Object arrays and
		// JSONObject.NULL with null, so callers cast plain Java types.
		if (jsonObject == null) {
	        return null;
	    }
	    HashMap<Object,Object> hashMap = new HashMap<>();
	    try {
	        Iterator<?> keys = jsonObject.keys();
	        while (keys.hasNext()) {

	        	String name = (String)keys.next();
	            Object o = jsonObject.get(name);
	            if (o.getClass().equals(JSONObject.class)) {
	                o = convertJSONObjectToHashMap((JSONObject)o);
	            }
	            else if (o.getClass().equals(JSONArray.class)) {
	                o = convertJSONArrayToObjectArray((JSONArray)o);
	            }
	            else if (o.equals(JSONObject.NULL)) {
	                o = (Object)null;
	            }
	            hashMap.put(name, o);
	        }
	    } 
	    catch (JSONException e) {
	        // If a read fails partway, the entries gathered so far are still returned.
	        e.printStackTrace();
	    }
	    return hashMap;
	}
	  
	private Object[] convertJSONArrayToObjectArray(JSONArray jsonArray) {
		
		if (jsonArray == null) {
	        return null;
	    }
		// The array is sized up front, so if an element read fails, the remaining slots stay null.
		Object[] objectArray = new Object[jsonArray.length()];
	    try {
	        for(int i=0;i<jsonArray.length();i++) {
	            Object o = jsonArray.get(i);
	            if (o.getClass().equals(JSONObject.class)) {
	                o = convertJSONObjectToHashMap((JSONObject)o);
	            }
	            else if(o.getClass().equals(JSONArray.class)) {
	                o = convertJSONArrayToObjectArray((JSONArray)o);
	            }
	            else if(o.equals(JSONObject.NULL)) {
	                o = (Object)null;
	            }
	            objectArray[i] = o;
	        }
	    } 
	    catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return objectArray;
	}
}
