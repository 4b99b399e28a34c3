/*
 * Sends sync data to the server by serializing it to JSON and posting it as the form parameter
 * "sync" to a fixed endpoint under the API URL. The base service's execute then parses the reply
 * into a SyncImpl.
 */
package com.lannefen.commons.synchronize.service;

import android.content.Context;
import android.util.Log;

import com.torvifen.lib.net.RestClient;
import com.lannefen.commons.core.BaseService;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.synchronize.entity.Sync;
import com.lannefen.commons.synchronize.entity.impl.SyncImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.daltelin.framework.serialization.JSONSerializer;

public class SynchronizeService extends BaseService implements ISynchronizeService{
	private String address;
	
    public SynchronizeService(Context context, RestClient rc, String apiUrl) {
        super(context, rc);
        // An apiUrl of "base" yields "base/js-api/sync/perform", and the endpoint stays fixed for
        // the service's lifetime.
        address = String.format("%s/js-api/sync/perform", apiUrl);
    }
    

	@Override
	public Sync synchronize(Sync sync) throws LannefenServiceException {
		try{
			List<NameValuePair> params = new ArrayList<NameValuePair > ();
			
			String syncData = JSONSerializer.getInstance().getJSON(sync).toString();
			Log.d(this.getClass().getSimpleName(), "FROM CLIENT: " + syncData);
			
			params.add(new BasicNameValuePair("sync", syncData));
	    	return execute(RestClient.RequestMethod.POST, address, params, SyncImpl.class);
		}catch(Exception e){
		    throw new LannefenServiceException(LannefenServiceException.APPLICATION_EXCEPTION, "Application Error");	
		}
	}
	
	

}
