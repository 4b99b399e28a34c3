/*
 * Brings a local directory tree in line with the file changes the server returns. updateFileSystem
 * fetches a result map through RestClientFacade.getFiles, using the session held in general_pref,
 * and then walks its keys. Add entries are written, delete entries are removed, and error,
 * newversion and options are kept in fields that the getters read afterwards. Every write and
 * delete is first checked to stay inside absolutePath.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannefen.cmlmonitor.R;
import com.lannefen.commons.util.ConnectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileProvisionerService{

	private static final String TAG = "FileProvisionerService"; 

	private Context ctx;
	
	private int downloadedVersion;
	/**
	 * Every server filepath is appended to this root by plain string concatenation, so a filepath
	 * needs a leading separator unless this value ends in one.
	 */
	private String absolutePath;
	private String callType;
	private JSONObject options;
	private JSONObject responseOptions;

	/** 
	 * Will contain a error code and a error message in case something goes wrong 
	 * when trying to contact server.*/
	private HashMap<String,Object> updateError;

	/**
	 * The version got from the server. Will be equals to -1 when there's no new version available on the server
	 */
	private Integer newVersion;

	public FileProvisionerService(Context ctx, int downloadedVersion, String absolutePath, String callType, JSONObject options) {
		this.ctx = ctx;
		this.downloadedVersion = downloadedVersion;
		this.absolutePath = absolutePath;
		this.callType = callType;
		this.options = options;

		// A null error and a version of -1 mean nothing has been reported yet. updateFileSystem
		// never resets them, so an instance that is reused keeps the earlier run's values.
		updateError = null;
		newVersion = -1;
	}

	/**
	 * Contacts the server and applies the returned file changes to the local file system.
	 * Errors are available through getError(). It is a synchronous operation.
	 */
	public void updateFileSystem() {
		updateFileSystemWithServerData();
	}

	@SuppressWarnings("unchecked")
	private void updateFileSystemWithServerData() {
		// When offline, this map is updateError itself. Its keys errtype and errmsg match none of
		// the branches below, so nothing is touched and getError() carries the connection message.
		HashMap<String, Object> serverData = (HashMap<String, Object>) getDataFromServer();

		Iterator<String> keyIterator = serverData.keySet().iterator();
		// HashMap order is unspecified, so the branches run in no fixed order, and each one is
		// independent of the others.
		while(keyIterator.hasNext()){
			String key = keyIterator.next();

			if(key.equals("error")){
				Integer errorType = -1;
				String errorMsg = "";

				HashMap<String, Object> error = (HashMap<String, Object>)serverData.get(key);
				Iterator<String> errorKeyIterator = error.keySet().iterator();
				while(errorKeyIterator.hasNext()){
					String errorKey = errorKeyIterator.next();

					if(errorKey.equals("errtype")){
						errorType = (Integer) error.get(errorKey);
					}

					else if(errorKey.equals("errmsg")){
						errorMsg = (String) error.get(errorKey);
					}
				}

				updateError = new HashMap<String, Object>();
				updateError .put("errtype",  errorType);
				updateError .put("errmsg",  errorMsg);

			}else if(key.equals("newversion")){
				Object obj = serverData.get(key);
				if(obj  != null){
					newVersion = (Integer) serverData.get(key);
				}

			}else if(key.equals("add")){
				Object[] files = (Object[]) serverData.get(key);

				for (Object obj : files) {

					HashMap<String, String> fileMap = (HashMap<String, String>)obj;
					String filepath = fileMap.get("filepath");
					String filecontent;
					if(fileMap.get("filecontent") != null)
						filecontent = (String) fileMap.get("filecontent");
					else
						filecontent = "";
					
					//Opens the directories where the File will be saved
					String dir = new File(filepath).getParent();
					// This check runs before mkdirs, so a path that climbs out of the root creates
					// no directories either. Such entries are silently skipped.
					if(!isInsideBase(new File(absolutePath + filepath)))
						continue;
					if(dir != null)
						new File(absolutePath + dir).mkdirs();

					try {
						//Creates the File with its content
						File file = new File(absolutePath + filepath);
						// createNewFile leaves an existing file alone and the stream then
						// truncates it, so an add both creates and overwrites.
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						// Content arrives HTML-escaped. Unescaping restores the text, which
						// getBytes encodes with the platform default charset.
						byte[] b = StringEscapeUtils.unescapeHtml(filecontent).getBytes();
						fos.write(b);
						fos.close();
					}catch (Exception e) {
						e.printStackTrace();
					}

				}
			}else if(key.equals("delete")){
				Object[] files = (Object[]) serverData.get(key);
				for(Object obj : files){
					HashMap<String, String> fileMap = (HashMap<String, String>)obj;
					String filepath = fileMap.get("filepath");

					try{
						File file = new File(absolutePath + filepath);
						// Paths outside the root are skipped. A missing file makes delete return
						// false without an exception.
						if(isInsideBase(file))
							file.delete();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(key.equals("options")){
				try {
					responseOptions = new JSONObject((String) serverData.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Resolves both paths canonically, which collapses .. and symbolic links, then requires the
	 * target to equal the root or start with the root plus a separator. Example: root
	 * /data/app/files with filepath /../x gives /data/app/x, which fails the prefix
	 * /data/app/files/. The separator also rejects a sibling such as /data/app/filesX/a. An
	 * IOException counts as outside.
	 */
	private boolean isInsideBase(File file) {
		try {
			String base = new File(absolutePath).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private Object getDataFromServer(){


		Object returnParams = null;


		// No request is made when the host is unreachable. Error type 1 with a localized message
		// is returned in place of server data.
		if(!ConnectionUtil.isConnectionAvailable(ctx, AddressConstants.SERVER_HOST_NAME)){
			//No connection available
			updateError = new HashMap<String, Object>();
			updateError .put("errtype", 1);
			updateError .put("errmsg", ctx.getResources().getString(R.string.my_chart_must_be_connected_msg));
			returnParams = updateError;

		} else {

			RestClientFacade restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, ctx);
			
			try {
				// Session name and id default to empty strings until a login stores them.
				// SynchronizeAsyncTask writes both after a successful re-login.
				SharedPreferences pref = ctx.getSharedPreferences("general_pref", Context.MODE_PRIVATE);
				
				String sessionName = pref.getString("session_name", "");
				String sessionID = pref.getString("session_id", "");

				returnParams = restClientFacade.getFiles(downloadedVersion, callType, options, sessionName, sessionID);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return returnParams;
	}

	public HashMap<String,Object> getError(){
		return updateError;
	}

	public Integer getNewVersion(){
		return newVersion;
	}

	public JSONObject getResponseOptions(){
		return responseOptions;
	}


}
