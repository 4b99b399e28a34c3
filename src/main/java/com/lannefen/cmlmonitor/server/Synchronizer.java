/*
 * Synchronizes the local SQLite tables with a remote server in one request and reply. A run checks
 * connectivity, reads the two last-sync times from hae_application_info, and gathers every row
 * changed since the client time from a fixed set of tables. SynchEntity gives each row its server
 * table name, and the rows go out with the stored session name and id through RestClientFacade. A
 * map reply is checked for a forced-exit flag, its entities are turned back into local entity
 * objects and saved, its server time is stored, and the client time is then advanced. Callers read
 * failures through getErrorCode and getErrorMessage, not exceptions.
 */
package com.lannefen.cmlmonitor.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.util.Log;

import com.lannefen.cmlmonitor.EntityStorage;
import com.lannefen.cmlmonitor.database.SqliteTransaction;
import com.lannefen.cmlmonitor.datamodel.AttackLogEntity;
import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomLogEntity;
import com.lannefen.cmlmonitor.datamodel.DoctorEntity;
import com.lannefen.cmlmonitor.datamodel.Entity;
import com.lannefen.cmlmonitor.datamodel.HospitalizationLogEntity;
import com.lannefen.cmlmonitor.datamodel.LogEntity;
import com.lannefen.cmlmonitor.datamodel.MedEntity;
import com.lannefen.cmlmonitor.datamodel.QuestionLogEntity;
import com.lannefen.cmlmonitor.datamodel.Serialization;
import com.lannefen.cmlmonitor.datamodel.StoredEntity;
import com.lannefen.cmlmonitor.datamodel.StressLogEntity;
import com.lannefen.cmlmonitor.datamodel.UserInfoEntity;
import com.lannefen.commons.util.ConnectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Synchronizer 
{
	/**
	 * Single shared instance; it keeps the Context passed on the first getInstance call, and later
	 * contexts are ignored.
	 */
	private static Synchronizer instance;
	static final String TAG = "Synchronizer";
	
	// Error Codes
	private final static int ERROR_CODE_NO_CONNECTION = -1;
	/**
	 * Local codes are negative, so they can be told apart from the server response codes that are
	 * stored in the same errorCode field.
	 */
	private final static int ERROR_CODE_EXIT_FORCIBLY = -2;
	
	
	/**
	 * Local table names whose changed rows are sent; names read from sqlite_master that are not in
	 * this set are skipped.
	 */
	private HashSet<String> tablesToBeSynchronized;
	private RestClientFacade restClientFacade;
	private Integer client_time_at_last_sync;
	private Integer server_time_at_last_sync;
	/**
	 * Taken when a run starts and stored as the new client time once the run succeeds.
	 */
	private Date syncStartDate;
	/**
	 * Set when the table list or a table query fails, so the client time is not advanced and the
	 * unsent rows are read again next run.
	 */
	private boolean localChangesReadFailed;
	private Context ctx;
	private String errorMessage;
	private int errorCode;
	
	private Synchronizer(Context context)
	{
		this.ctx = context;
		
		//Creates the RestClientFacade
		restClientFacade = new RestClientFacade(AddressConstants.SERVER_URL, context);

		
		// Fill the set of tables to be sent to the server
		tablesToBeSynchronized = new HashSet<String>();
		
		// These are local names; SynchEntity.getMapForJson maps each one to the name the server
		// uses.
		tablesToBeSynchronized.add("hae_log_stress");
		tablesToBeSynchronized.add("hae_current_med");
		tablesToBeSynchronized.add("hae_med");
		tablesToBeSynchronized.add("hae_user_info");
		tablesToBeSynchronized.add("hae_custom_symptom");
		tablesToBeSynchronized.add("hae_log_custom_symptom");
		tablesToBeSynchronized.add("hae_question");
		tablesToBeSynchronized.add("hae_log_attack");
		tablesToBeSynchronized.add("hae_log_hospitalization");
		tablesToBeSynchronized.add("hae_doctor");
	}
	
    /**
     * Creates the instance on first use; synchronized so two first calls cannot build two
     * instances.
     */
    public static synchronized Synchronizer getInstance(Context context) 
    {
        if (instance == null)
        {
            instance = new Synchronizer(context);             
        }
        return instance;
    }
    
    
    /**
     * Returns true only when the server replied and, for a map reply, the reply was applied
     * without a forced-exit flag. On false the reason is in getErrorCode, and for a failed request
     * also in getErrorMessage.
     */
    public boolean synchronizeDatabaseWithServer()
    {
    	boolean success = false;
    	
		// check for connection
    	if (!ConnectionUtil.isConnectionAvailable(ctx, "www.sync-server.example"))
    	{
			int connectionErrorCode = ERROR_CODE_NO_CONNECTION;
			setErrorCode(connectionErrorCode);
    	}
    	else 
    	{
        	
    		
			// connection exists
			syncStartDate = new Date();
			// Reset on each run because the same instance is reused across runs.
			localChangesReadFailed = false;
			// Must run before getDataToSend, which filters rows on client_time_at_last_sync and
			// sends server_time_at_last_sync.
			loadClientAndServerLastSynchTime();
			HashMap<String, Object> dataToSend = getDataToSend();
			
			// Log
			Log.i(TAG, "DATA TO SEND: " + dataToSend.toString() + "\n");
			
			//Gets session name and session id
			SharedPreferences pref = ctx.getSharedPreferences("general_pref", 0);
			String sessionName = pref.getString("session_name", "");
			String sessionID = pref.getString("session_id", "");
			Object receivedData = restClientFacade.synchronizeSendingChanges(dataToSend, sessionName, sessionID);
			// A null reply means the request failed; the facade's own code and message are copied
			// here so callers read them from this class.
			if(receivedData == null)
			{
				setErrorCode(restClientFacade.getResponseCode());
				setErrorMessage(restClientFacade.getErrorMessage());
			}
			else 
			{
				// Exact class match, so only a plain HashMap is applied; any other non-null reply
				// skips the apply step but still counts as success.
				if (receivedData.getClass().equals(HashMap.class)) 
				{
					@SuppressWarnings("unchecked")
					HashMap<String, Object> data = (HashMap<String, Object>)receivedData;
					
					// Log
					Log.i(TAG, "RECEIVED DATA: " + data.toString() + "\n");
					
					// False here means the server set exit_forcibly to "1" or an entity lacked
					// table_name.
					if(!doUpdateWithReceivedData(data))
					{
						int error = ERROR_CODE_EXIT_FORCIBLY;
						setErrorCode(error);
					}
					else
					{
						// The client time is taken at the start of the sync, before the data was
						// read, so rows changed locally while the request was in flight are sent
						// next time.
						updateClientTimeAtLastSynch();
						success = true;
					}
				}
				else		
				{
					// There is nothing to apply, but the local changes were delivered, so the
					// client time still moves forward.
					updateClientTimeAtLastSynch();
					success = true;
				}
			}					
    	}		
		return success;
    }
    
    /**
     * On SQLException the transaction is aborted and both fields keep their earlier values, which
     * are null before any successful read.
     */
    private void loadClientAndServerLastSynchTime()
    {
		SqliteTransaction transaction = new SqliteTransaction(ctx);
		try { 	client_time_at_last_sync  = transaction.executeStatemendAndReadInteger("SELECT client_time_at_last_sync FROM hae_application_info");
				server_time_at_last_sync  = transaction.executeStatemendAndReadInteger("SELECT server_time_at_last_sync FROM hae_application_info");
				transaction.commitAndClose();
		} catch (SQLException e) 
		{
	        e.printStackTrace();
			transaction.abortAndClose();
		}
		
    }

    
    /**
     * Builds the request body with three keys: the changed entities as maps, the stored server
     * time sent back unchanged, and the current Unix time as the client time. The client time sent
     * is the moment of building, while the one stored after success is syncStartDate.
     */
    private HashMap<String, Object> getDataToSend()
    {
    	HashMap<String, Object> dataToSend = new HashMap<String, Object>(3);
    	List<HashMap<String, Object>> synchEnitiesDictionaryRepresentation = new ArrayList<HashMap<String,Object>>();
    	List<SynchEntity> synchEntities = loadSynchDataFromDb();
    	
    	for (Iterator<SynchEntity> iterator = synchEntities.iterator(); iterator.hasNext();) 
    	{
    		 SynchEntity synchEntity = (SynchEntity) iterator.next();
    		 HashMap<String, Object> synchEntityMap = synchEntity.getMapForJson();
    		 synchEnitiesDictionaryRepresentation.add(synchEntityMap);
		}
    	
    	dataToSend.put("entities", synchEnitiesDictionaryRepresentation);
    	dataToSend.put("server_time_at_last_sync", server_time_at_last_sync);
    	dataToSend.put("client_time_at_last_sync", Serialization.getUnixTime(new Date()));
    	
    	return dataToSend;
    }
    
	/**
	 * Lists every object name in sqlite_master and queries only those in tablesToBeSynchronized,
	 * in the order sqlite_master returns them. Any failure sets localChangesReadFailed and returns
	 * what was collected so far, which may be an empty list.
	 */
	private List<SynchEntity> loadSynchDataFromDb() 
	{
		
		List<SynchEntity> synchEntities = new ArrayList<SynchEntity>();
		List<HashMap<String, Object>> dbTables = null;
		
		SqliteTransaction transaction = new SqliteTransaction(ctx);
		try { 	
				dbTables = transaction.executeStatementAndReadArray("SELECT name FROM sqlite_master");
				transaction.commitAndClose();
		} catch (SQLException e) 
		{
	        e.printStackTrace();
			transaction.abortAndClose();
		}
		
		if(dbTables == null)
		{
			localChangesReadFailed = true;
			return synchEntities;
		}
		
		try 
		{
			// An exception from any table, including a null client time while the query is built,
			// ends the loop; rows from earlier tables stay in the list.
			for (int i = 0; i < dbTables.size(); i++) 
			{
				String aTableName = (String)dbTables.get(i).get("name");
				if(tablesToBeSynchronized.contains(aTableName))
				{
					List<SynchEntity> tempSynchEntities = getSynchEntitiesFromTable(aTableName);
					synchEntities.addAll(tempSynchEntities);
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			localChangesReadFailed = true;
		}
		
		return synchEntities;
	}

	/**
	 * This method returns entities from a given table, that need to be synchronized
	 * i.e. entities whose lastUpdate is at or after client_time_at_last_sync. 
	 * 
	 * @param tableName - name of the table to search entities in
	 * @return changes for the given table
	 */
	private List<SynchEntity> getSynchEntitiesFromTable(String tableName) 
	{
		List<SynchEntity> synchEntities = new ArrayList<SynchEntity>();
		
		String innerJoin = "";
		
		// Log tables keep their shared columns in hae_log, so their rows are joined to it on
		// uniqid.
		if(EntityStorage.isLogEntity(tableName))
		{
			innerJoin = " INNER JOIN hae_log l ON t.uniqid=l.uniqid ";
		}
		
		// Using >= means a row updated in the same second as the last sync is sent again: with
		// client_time_at_last_sync 1000, rows at 1000 and 1001 are read and 999 is not.
		String synchingCondition = "SELECT * FROM " + tableName + " t " + innerJoin + " WHERE t.lastUpdate >= " +  client_time_at_last_sync.intValue();
		List<StoredEntity> entities = EntityStorage.getInstance(ctx.getApplicationContext()).readEntitiesWithSqlQuery(tableName,synchingCondition);
		
		for (int i = 0; i < entities.size(); i++) 
		{
			SynchEntity synchEntity = new SynchEntity(tableName,entities.get(i));
			synchEntities.add(synchEntity);
		}
		
		return synchEntities;
	}
	
    /**
     * Returns false without touching the database when the forced-exit flag is set, or when any
     * entity has no table_name; in that case the whole batch is dropped. Otherwise it saves the
     * entities and stores the server time, even when entities is absent.
     */
    private boolean doUpdateWithReceivedData(HashMap<String, Object> data)
    {
    	boolean success = false;
    	
    	// Check call status
    	if (!hasExitForciblyFlag(data))
		{
    		List<HashMap<String, Object>> entitiesToUpdate = null;
    		// The reply must hold entities as an Object array of maps; a missing key gives null,
    		// and then only the server time is stored.
    		Object [] entityArray = (Object[])data.get("entities"); 
    		
        	if (entityArray != null)
        	{
        		entitiesToUpdate = new ArrayList<HashMap<String,Object>>(entityArray.length);
        		HashMap<String, Object> entityMap;
        		String tableName;
        		
        		for (int i = 0; i < entityArray.length; i++) 
        		{
        			entityMap = (HashMap<String, Object>) entityArray[i];
        			tableName = (String)entityMap.get("table_name");
        			
        			if( tableName == null)
        				return success;
        			
        			// These server log tables have a parent row in hae_log, so a companion map
        			// with the shared log fields is built from the same entry.
        			if (tableName.equals("gi_current_med_table") ||
        				tableName.equals("gi_question_table")    ||
        				tableName.equals("gi_log_table")		 ||
        				tableName.equals("gi_log_custom_symptom")||
        				tableName.equals("hae_log_attacks") 	 ||
        				tableName.equals("hae_log_hospitalization"))
        			{
        				HashMap<String, Object> logMap = new HashMap<String, Object>();
        				logMap.put("table_name", "hae_log");
        				logMap.put("idLog", entityMap.get("idLog"));
        				logMap.put("type", entityMap.get("type"));
        				logMap.put("created", entityMap.get("created"));
        				logMap.put("logGroup", entityMap.get("logGroup"));
        				logMap.put("live", entityMap.get("live"));
        				logMap.put("lastUpdate", entityMap.get("lastUpdate"));
        				// Added before the detail map so the hae_log row is saved first when the
        				// list is saved in order.
        				entitiesToUpdate.add(logMap);
        			}
        			entitiesToUpdate.add(entityMap);
        			Log.i(TAG, "******** "+tableName + " lastUpdate = " + entityMap.get("lastUpdate"));
        		}
        	}
    		  			
			// Each entity is saved on its own; a failure on one is logged and does not stop the
			// rest.
			updateDatabaseWithEntities(entitiesToUpdate);
			// Cast to String, so the server must send this time as text.
			String serverTimeAtLastSynch = (String)data.get("server_time_at_last_sync");
			update_Server_time_at_last_sync_WithUnixTimestamp(serverTimeAtLastSynch);
			Log.i(TAG,"Update Done!");
			success = true;
		}
		return success;
    }

	/**
	 * A null list does nothing. Each map becomes a SynchEntity and is saved through EntityStorage
	 * with its lastUpdate and live flag; any exception, such as one from a map with no table_name,
	 * is logged and that entry is skipped.
	 */
	private void updateDatabaseWithEntities(List<HashMap<String, Object>> entities)
	{
		if(entities != null)
		{
			for (Iterator<HashMap<String, Object>> iterator = entities.iterator(); iterator
					.hasNext();) 
			{
				try 
				{
					HashMap<String, Object> entity = iterator .next();
					SynchEntity synchEntity = new SynchEntity(entity);
					
					StoredEntity sentity = synchEntity.getStoredEntity();
					EntityStorage.getInstance(ctx.getApplicationContext()).save(sentity.getEntity(),sentity.getLastUpdateTimestamp(),sentity.getLive());
				} catch (Exception e) 
				{
					Log.e(TAG, "Error saving entity received from server: " + e.toString(), e);
					e.printStackTrace();
				}
				
			}
		}
		
		return;
    }
    
    /**
     * Null or empty input leaves the stored time unchanged; text that is not an integer throws
     * while parsing, is caught by the second handler, and also leaves it unchanged.
     */
    private void update_Server_time_at_last_sync_WithUnixTimestamp(String serverTimestamp)
    {
    	if(serverTimestamp == null|| serverTimestamp.length() == 0)
    		return;
    	
		// update Server_time_at_last_sync
		SqliteTransaction transaction = new SqliteTransaction(ctx);
		try { 
			String updateStatement = "UPDATE hae_application_info SET server_time_at_last_sync=" + Integer.valueOf(serverTimestamp).intValue();
			transaction.executeStatement(updateStatement);
			transaction.commitAndClose();
		} catch (SQLException e) 
		{
	        e.printStackTrace();
			transaction.abortAndClose();
		} catch (Exception e) {
			e.printStackTrace();
			transaction.abortAndClose();
		}
    }
    
    
    /**
     * Skipped when local reads failed, so the next run still picks up rows changed since the
     * previous successful time.
     */
    private void updateClientTimeAtLastSynch() 
    {
 
    	if (localChangesReadFailed)
    		return;
    	// Falls back to the current time only if no run has set syncStartDate.
    	Date date = (syncStartDate != null) ? syncStartDate : new Date();
		SqliteTransaction transaction = new SqliteTransaction(ctx);
		
		try 
		{
			String updateStatement = "UPDATE hae_application_info SET client_time_at_last_sync=" + Serialization.getUnixTime(date).intValue();
			transaction.executeStatement(updateStatement);
			transaction.commitAndClose();
		}catch (SQLException e) {
	        e.printStackTrace();
			transaction.abortAndClose();
		}
	}
	
	/**
	 * Stores display_message and exit_forcibly in general_pref on every reply, resetting them to
	 * "" and false when absent, so only the latest reply's values are kept. Only the string "1"
	 * counts as set; non-string values are ignored.
	 */
	private boolean hasExitForciblyFlag(HashMap<String, Object> data) 
	{
		String alert_display_message = "";
		String exit_forcibly = "0";
		boolean result = true;
		
		Set<String> allKeys = data.keySet();
		
		if(allKeys.contains("display_message"))
		{
			Object value = data.get("display_message");
			if(value.getClass().equals(String.class))
			{
				alert_display_message = (String)value;
			}
		}
		
		if(allKeys.contains("exit_forcibly"))
		{
			Object value = data.get("exit_forcibly"); 
			if(value.getClass().equals(String.class))
			{
				exit_forcibly = (String)value;
			}
		}
		
		SharedPreferences pref = ctx.getSharedPreferences("general_pref", 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("display_message", alert_display_message);
		editor.putBoolean("exit_forcibly", exit_forcibly.equals("1"));
		editor.commit();
		
		if (exit_forcibly.equals("1"))
		{
			result = true;
		}
		else 
		{
			result = false;
		}
		return result;
	}

	private void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
    }

    public RestClientFacade getRestClientFacade()
    {
    	return restClientFacade;
    }
    
	public String getErrorMessage() {
    	return errorMessage;
    }
    
    
	private void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	/**
	 * Keeps the code from the most recent failure; a successful run does not reset it.
	 */
	public int getErrorCode() {
		return errorCode;
	}
	
	 /**
	  * Pairs one entity with its table, built either from a local row before sending or from a
	  * server map after receiving.
	  */
	 public class SynchEntity
	    {
	    	private String tableName;
	    	
	    	/**
	    	 * Stays null when built from a map without table_name.
	    	 */
	    	private StoredEntity storedEntity;
	    	
	    	public SynchEntity(String tableName, StoredEntity storedEntity)
	    	{
	    		this.storedEntity = storedEntity;
	    		this.tableName = tableName;
	    	}
	    	
	    	public SynchEntity(HashMap<String, Object> entityMap)
	    	{
	    		createEntityFromMap(entityMap);
	    	}
	    	
	    	/**
	    	 * Copies the entity's map and sets table_name to the server's name for the local
	    	 * table, leaving the stored entity's own map unchanged. For example, a row from
	    	 * hae_log_attack goes out as hae_log_attacks; tables not listed here get no table_name
	    	 * from this method.
	    	 */
	    	public HashMap<String, Object> getMapForJson()
	    	{
	    		HashMap<String, Object> map = new HashMap<String, Object>(storedEntity.getMapRepresentation());
	    		
	    		if (tableName.equals("hae_current_med"))
	    		{
	    			map.put("table_name", "gi_current_med_table");
	    		}
	    		else if (tableName.equals("hae_question"))  
	    		{
	    			map.put("table_name", "gi_question_table");
	    		}
	    		else if (tableName.equals("hae_log_stress"))  
	    		{
	    			map.put("table_name", "gi_log_table");
	    		}
	    		else if (tableName.equals("hae_log_custom_symptom"))  
	    		{
	    			map.put("table_name", "gi_log_custom_symptom");
	    		}
	    		else if (tableName.equals("hae_user_info")) 
	    		{
	    			map.put("table_name", "gi_user_info");
	    		}
	    		else if (tableName.equals("hae_custom_symptom")) 
	    		{
	    			map.put("table_name", "gi_custom_symptom");
	    		}
	    		else if (tableName.equals("hae_med"))
	    		{
	    			map.put("table_name", "gi_med_table");
	    		}
	    		else if (tableName.equals("hae_log_attack"))
	    		{
	    			map.put("table_name", "hae_log_attacks");
	    		}
	    		else if (tableName.equals("hae_log_hospitalization"))
	    		{
	    			map.put("table_name", "hae_log_hospitalization");
	    		}
	    		else if (tableName.equals("hae_doctor"))
	    		{
	    			map.put("table_name", "hae_doctor");
	    		}
	    		
	    		return map;
	    	}
	    	
	    	public StoredEntity getStoredEntity()
	    	{
	    		return storedEntity;
	    	}
	    
	    	/**
	    	 * Picks the entity class from the server table name, the reverse of getMapForJson plus
	    	 * hae_log for the companion maps. An unknown name leaves entity null but still builds
	    	 * a StoredEntity.
	    	 */
	    	private void createEntityFromMap(HashMap<String, Object> entityMap)
	    	{
	    		Entity entity = null;
	    		String tableName = (String)entityMap.get("table_name");
	    		
	    		if(tableName != null)
	    		{
	    			if (tableName.equals("gi_current_med_table"))
	    			{
	        			entity = new CurrentMedLogEntity(entityMap);
	    			}
	    			else if (tableName.equals("gi_question_table")) 
	    			{
	    				entity = new QuestionLogEntity(entityMap);
					}
	    			else if (tableName.equals("gi_log_table")) 
	    			{
	    				entity = new StressLogEntity(entityMap);
					}
	    			else if (tableName.equals("gi_log_custom_symptom")) 
	    			{
	    				entity = new CustomSymptomLogEntity(entityMap);
					}			
	    			else if (tableName.equals("gi_user_info")) 
	    			{
	    				entity = new UserInfoEntity(entityMap);
					}   			
	    			else if (tableName.equals("gi_custom_symptom")) 
	    			{
	    				entity = new CustomSymptomEntity(entityMap);
					}
	    			else if (tableName.equals("gi_med_table")) 
	    			{
	    				entity = new MedEntity(entityMap);
					}
	    			else if (tableName.equals("hae_log_attacks"))
	    			{
	    				entity = new AttackLogEntity(entityMap);
	    			}
	    			else if (tableName.equals("hae_log_hospitalization"))
	    			{
	    				entity = new HospitalizationLogEntity(entityMap);
	    			}
	    			else if (tableName.equals("hae_log"))
	    			{
	    				entity = new LogEntity(entityMap);
	    			}
	    			else if (tableName.equals("hae_doctor"))
	    			{
	    				entity = new DoctorEntity(entityMap);
	    			}
	    			// Live defaults to 1 when the server omits it; only exactly 1 counts as live,
	    			// so 0 and 2 both mark the entity not live.
	    			int live = 1; 
	    			Integer liveValue = Serialization.getInteger(entityMap.get("live"));
	    			
	    			if(liveValue != null)
	    			{
	    				live = liveValue.intValue();
	    			}
	    			
	    			// The server sends seconds and Date takes milliseconds, so 1700000000 becomes
	    			// 1700000000000.
	    			long lastUpdate = Serialization.getLong(entityMap.get("lastUpdate")) * 1000L;
	    			
	    			storedEntity = new StoredEntity(entity, new Date(lastUpdate),(live==1) ? true : false);
	    		}
	    	}
	    }
	
	
	
}
