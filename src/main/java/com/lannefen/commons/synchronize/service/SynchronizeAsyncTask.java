/*
 * Runs one sync round off the UI thread: the background step sends stored sync data to the
 * synchronize service, and the post step stores the server's reply.
 */
package com.lannefen.commons.synchronize.service;

import android.os.AsyncTask;

import com.lannefen.commons.core.Factory;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.LannefenServiceException;
import com.lannefen.commons.synchronize.entity.Sync;

public class SynchronizeAsyncTask extends AsyncTask<Void, Void, Object>{

	private Sync sync;

	@Override
	protected Object doInBackground(Void... params) {
		Object result=null;
		try{
		    sync=StorageHandler.retrieveSyncData();
			result=Factory.getInstance().getSynchronizeService().synchronize(sync);
		}catch(LannefenServiceException e){
			// The failure is returned as the result, so onPostExecute can recognize it and skip
			// storing anything.
			result=e;
		}

		return result;
	}

	@Override
	protected void onPostExecute(Object response){
		if(!(response instanceof LannefenServiceException)){
			try{
				Sync syncResponse = (Sync)response;
				StorageHandler.processSyncData(syncResponse,sync.getClientTimeAtLastSynch());
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
