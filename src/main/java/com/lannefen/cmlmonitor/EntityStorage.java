/*
 * Persists the app's Entity objects in SQLite tables and reads them back through one shared
 * instance per process. Writes go through save and delete. Each looks up the row by uniqid, keeps
 * whichever version has the newer last-update time and, for log subtypes, repeats the write for a
 * plain LogEntity copy. Reads build SQL strings, run them through a SqliteTransaction and turn
 * each row map into a typed entity by table name in readEntityFromDatabase. Most public methods
 * open, commit and close their own transaction, while readEntitiesWithTransaction,
 * readRecordFromDbTable and getLogAttackEntitiesForDay work inside one the caller supplies. Times
 * are stored as Unix seconds, so Java milliseconds are divided or multiplied by 1000 wherever they
 * cross into SQL.
 */
package com.lannefen.cmlmonitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.util.Log;

import com.lannefen.cmlmonitor.database.SqliteTransaction;
import com.lannefen.cmlmonitor.datamodel.AttackLogEntity;
import com.lannefen.cmlmonitor.datamodel.Clock;
import com.lannefen.cmlmonitor.datamodel.CurrentMedLogEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomEntity;
import com.lannefen.cmlmonitor.datamodel.CustomSymptomLogEntity;
import com.lannefen.cmlmonitor.datamodel.DoctorEntity;
import com.lannefen.cmlmonitor.datamodel.EncoderDecoder;
import com.lannefen.cmlmonitor.datamodel.Entity;
import com.lannefen.cmlmonitor.datamodel.EntityKey;
import com.lannefen.cmlmonitor.datamodel.HospitalizationLogEntity;
import com.lannefen.cmlmonitor.datamodel.LogEntity;
import com.lannefen.cmlmonitor.datamodel.MedEntity;
import com.lannefen.cmlmonitor.datamodel.QuestionLogEntity;
import com.lannefen.cmlmonitor.datamodel.Serialization;
import com.lannefen.cmlmonitor.datamodel.StoredEntity;
import com.lannefen.cmlmonitor.datamodel.StressLogEntity;
import com.lannefen.cmlmonitor.datamodel.UserInfoEntity;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.cmlmonitor.util.FAQCalendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EntityStorage
{
	/**
	 * Context from the first getInstance call; every SqliteTransaction is opened with it, and
	 * getAttackLocation uses it to localize strings.
	 */
	private final Context tCtx;
	private static EntityStorage instance = null;
	private static final String TAG = "EntityStorage";

	/**
	 * Supplies the current time stamped onto rows by save(Entity) and delete.
	 */
	private Clock clock;

	private EntityStorage( Context ctx )
	{
		clock = new Clock();
		this.tCtx = ctx;
	}

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls cannot build
	 * two. The context from the first call is kept for the life of the process, and contexts
	 * passed later are ignored.
	 */
	public static synchronized EntityStorage getInstance(Context ctx)
	{
		if(instance == null)
		{
			instance = new EntityStorage(ctx);
		}

		return instance;
	
	}

	/**
	 * Writes an entity with a caller-chosen last-update time and live flag instead of the clock.
	 * The lookup and the following update or insert each open and close their own transaction.
	 */
	public void save( Entity entity, Date lastUpdateTimestamp, boolean live )
	{
		if(entity == null)
			return;

		StoredEntity newStoredEntity = new StoredEntity(entity, lastUpdateTimestamp, live);
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		List<HashMap<String,Object>> entityList = null;
		try
		{
			// The key is escaped with DatabaseUtils.sqlEscapeString, and the table name comes from
			// the entity itself. Only the first matching row is used below.
			entityList = dbTransaction.executeStatementAndReadArray("SELECT * FROM "+entity.getEntityTableName()+" WHERE uniqid = "+DatabaseUtils.sqlEscapeString(entity.getEntityKey().asString()));
			dbTransaction.commitAndClose();		
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		// A non-null list leads to the update path, and an empty list leaves the table unchanged.
		// The insert below runs only when the lookup produced null, which also happens when it
		// threw an SQLException.
		if(entityList != null)
		{
			if(entityList.size()>0)
			{
				StoredEntity storedEntity = readStoredEntityFromDatabase( entity.getEntityTableName(), entityList.get(0));
				
				if(storedEntity != null)
				{
					long storedEntityTimestamp = storedEntity.getLastUpdateTimestamp().getTime();
					long newStoredEntityTimestamp = newStoredEntity.getLastUpdateTimestamp().getTime();
					Log.d(TAG,"storedEntityTimestamp: "+storedEntityTimestamp+" newStoredEntityTimestamp: "+newStoredEntityTimestamp+" TableName: "+newStoredEntity.getEntityTableName());
					// Last write wins, and ties go to the new value. A stored 5000 ms against a
					// new 5000 ms updates the row, while a stored 6000 ms against a new 5000 ms
					// keeps the stored row.
					if( storedEntityTimestamp <= newStoredEntityTimestamp )
					{
						ContentValues statementValue = newStoredEntity.getStatementValue();
						dbTransaction = new SqliteTransaction(tCtx);
						try
						{
							dbTransaction.update(newStoredEntity.getEntityTableName(), statementValue, "uniqid= "+DatabaseUtils.sqlEscapeString(newStoredEntity.getEntityKey().asString()), null);
							dbTransaction.commitAndClose();
						}
						catch(SQLException e)
						{
							e.printStackTrace();
							dbTransaction.abortAndClose();
						}
					}
				}
			}
		}
		else
		{
			ContentValues statementValue = newStoredEntity.getStatementValue();
			SqliteTransaction dbInsertTransaction = new SqliteTransaction(tCtx);
			try
			{
				dbInsertTransaction.insert(newStoredEntity.getEntityTableName(), statementValue);
				dbInsertTransaction.commitAndClose();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				dbInsertTransaction.abortAndClose();
			}
		}
		// Log subtypes also write a base LogEntity built from their own map, so the shared log
		// record follows the subtype. The exact-class check stops the recursion: the copy is a
		// plain LogEntity, so its save does not recurse again.
		if( (entity instanceof LogEntity) && !entity.getClass().equals(LogEntity.class))
		{
			LogEntity logEntity = new LogEntity(entity.getMapRepresentation());
			
			save( logEntity, lastUpdateTimestamp, live );
		}

	}

	/**
	 * Does the same lookup, compare and write as the three-argument save, but stamps the row with
	 * the clock's current time and leaves the live flag to the two-argument StoredEntity
	 * constructor. Failures are also logged with the exception message under this class's tag.
	 */
	public void save( Entity entity )
	{
		if(entity == null)
			return;
		StoredEntity newStoredEntity = new StoredEntity(entity, clock.getCurrentTime());
		
		List<HashMap<String,Object>> entityList = null;
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			entityList = dbTransaction.executeStatementAndReadArray("SELECT * FROM "+entity.getEntityTableName()+" WHERE uniqid = "+DatabaseUtils.sqlEscapeString(entity.getEntityKey().asString()));
			dbTransaction.commitAndClose();		
		}
		catch(SQLException e)
		{
			Log.e("EntityStorage", "Message: "+e.getMessage()+"\nToString: "+e.toString()+"\n");
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(entityList != null)
		{
			if(entityList.size()>0)
			{
				StoredEntity storedEntity = readStoredEntityFromDatabase( entity.getEntityTableName(), entityList.get(0));

				if(storedEntity != null)
				{
					long storedEntityTimestamp = storedEntity.getLastUpdateTimestamp().getTime();
					long newStoredEntityTimestamp = newStoredEntity.getLastUpdateTimestamp().getTime();
					if( storedEntityTimestamp <= newStoredEntityTimestamp )
					{
						ContentValues statementValue = newStoredEntity.getStatementValue();
						dbTransaction = new SqliteTransaction(tCtx);
						try
						{
							dbTransaction.update(newStoredEntity.getEntityTableName(), statementValue, "uniqid = "+DatabaseUtils.sqlEscapeString(newStoredEntity.getEntityKey().asString()), null);
							dbTransaction.commitAndClose();
						}
						catch(SQLException e)
						{
							Log.e("EntityStorage", "Message: "+e.getMessage()+"\nToString: "+e.toString()+"\n");
							e.printStackTrace();
							dbTransaction.abortAndClose();
						}
					}
				}
			}
		}
		else
		{
			ContentValues statementValue = newStoredEntity.getStatementValue();
			SqliteTransaction dbInsertTransaction = new SqliteTransaction(tCtx);
			try
			{
				dbInsertTransaction.insert(newStoredEntity.getEntityTableName(), statementValue);
				dbInsertTransaction.commitAndClose();
			}
			catch(SQLException e)
			{
				Log.e("EntityStorage", "Message: "+e.getMessage()+"\nToString: "+e.toString()+"\n");
				e.printStackTrace();
				dbInsertTransaction.abortAndClose();
			}
		}

		if( (entity instanceof LogEntity) && !entity.getClass().equals(LogEntity.class))
		{
			LogEntity logEntity = new LogEntity(entity.getMapRepresentation());
			// This overload reads the clock a second time for the copy, so the copy does not reuse
			// the subtype's timestamp.
			save( logEntity );
		}

	}
	
	/**
	 * Soft-deletes by keeping the row but rewriting it with live set to false and the current
	 * time, so queries that filter on live=1 stop returning it. If the lookup yields null, a
	 * non-live row is inserted instead. Unlike save, it catches every Exception, not only
	 * SQLException.
	 */
	public void delete( Entity entity )
	{
		if(entity == null)
			return;

		StoredEntity newStoredEntity = new StoredEntity(entity, clock.getCurrentTime(), false);
			
		List<HashMap<String,Object>> entityList = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			entityList = dbTransaction.executeStatementAndReadArray("SELECT * FROM "+entity.getEntityTableName()+" WHERE uniqid = "+DatabaseUtils.sqlEscapeString(entity.getEntityKey().asString()));
			dbTransaction.commitAndClose();		
		}
		catch(Exception e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(entityList != null)
		{
			if(entityList.size()>0)
			{
				StoredEntity storedEntity = readStoredEntityFromDatabase( entity.getEntityTableName(), entityList.get(0));

				if(storedEntity != null)
				{
					long storedEntityTimestamp = storedEntity.getLastUpdateTimestamp().getTime();
					long newStoredEntityTimestamp = newStoredEntity.getLastUpdateTimestamp().getTime();
					if( storedEntityTimestamp <= newStoredEntityTimestamp )
					{
						ContentValues statementValue = newStoredEntity.getStatementValue();
						dbTransaction = new SqliteTransaction(tCtx);
						try
						{
							dbTransaction.update(newStoredEntity.getEntityTableName(), statementValue, "uniqid= "+DatabaseUtils.sqlEscapeString(newStoredEntity.getEntityKey().asString()), null);
							dbTransaction.commitAndClose();
						}
						catch(Exception e)
						{
							e.printStackTrace();
							dbTransaction.abortAndClose();
						}
					}
				}
			}
		}
		else
		{
			ContentValues statementValue = newStoredEntity.getStatementValue();
			SqliteTransaction dbInsertTransaction = new SqliteTransaction(tCtx);
			try
			{
				dbInsertTransaction.insert(newStoredEntity.getEntityTableName(), statementValue);
				dbInsertTransaction.commitAndClose();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				dbInsertTransaction.abortAndClose();
			}
		}

		if( (entity instanceof LogEntity) && !entity.getClass().equals(LogEntity.class))
		{
			LogEntity logEntity = new LogEntity(entity.getMapRepresentation());
			// The base log copy is marked non-live in the same way.
			delete( logEntity );
		}
	}

	/**
	 * Wraps a row map as a StoredEntity. The entity comes from readEntityFromDatabase, so an
	 * unknown table or a null map yields null. A missing live column counts as live, and any value
	 * other than 1 counts as not live.
	 */
	public StoredEntity readStoredEntityFromDatabase( String tableName, HashMap<String,Object> entityMap )
	{
		StoredEntity storedEntity = null;

		Entity entity = readEntityFromDatabase( tableName, entityMap );

		if(entity == null)
			return null;

		int liveTmp = 1;
		Integer liveInteger = Serialization.getInteger( entityMap.get("live") );
		if(liveInteger != null)
			liveTmp = liveInteger.intValue();
			
		// lastUpdate is stored in seconds; for example, 1500 becomes new Date(1500000).
		long lastUpdatemilliseconds = Serialization.getLong( entityMap.get("lastUpdate") ) * 1000L;
		if(liveTmp == 1) {
			storedEntity = new StoredEntity( entity, new Date(lastUpdatemilliseconds), true );
		} else {
			storedEntity = new StoredEntity(entity, new Date(lastUpdatemilliseconds), false);
		}
			
		return storedEntity;
	}

	/**
	 * Maps a table name to the entity class that parses its row map. It returns null for a null
	 * argument or for a table not listed here, and the list-building callers skip such nulls.
	 */
	public Entity readEntityFromDatabase( String entityTableName, HashMap<String,Object> entityMap )
	{
		Entity entity = null;

		if( entityTableName == null || entityMap == null)
			return null;

		if( entityTableName.equals("hae_log")) {
			entity = new LogEntity(entityMap);
		} else if( entityTableName.equals( "hae_log_stress")) {
			entity = new StressLogEntity( entityMap );
		} else if( entityTableName.equals( "hae_current_med" ) ) {
			entity = new CurrentMedLogEntity( entityMap );
		} else if( entityTableName.equals( "hae_med" ) ) {
			entity = new MedEntity( entityMap );
		} else if( entityTableName.equals( "hae_custom_symptom" ) ) {
			entity = new CustomSymptomEntity( entityMap );
		} else if( entityTableName.equals( "hae_log_custom_symptom" ) ) {
			entity = new CustomSymptomLogEntity( entityMap );
		} else if( entityTableName.equals( "hae_question" ) ) {
			entity = new QuestionLogEntity( entityMap );
		} else if( entityTableName.equals( "hae_user_info" ) ) {
			entity = new UserInfoEntity( entityMap );
		} else if( entityTableName.equals( "hae_log_attack" ) ) {
			entity = new AttackLogEntity(entityMap );
		} else if( entityTableName.equals( "hae_log_hospitalization" ) ) {
			entity = new HospitalizationLogEntity(entityMap );
		} else if( entityTableName.equals( "hae_doctor" ) ) {
			entity = new DoctorEntity( entityMap );
		}
		
		return entity;
	}

	/**
	 * Runs caller-built SQL and returns one StoredEntity per row, parsing every row as belonging
	 * to tableName whatever the query selected. A failed query gives an empty list. An exception
	 * while parsing stops the loop but keeps the rows parsed before it.
	 */
	public List<StoredEntity> readEntitiesWithSqlQuery( String tableName, String sqlString )
	{
		List<StoredEntity> list = new ArrayList<StoredEntity>();
		List<HashMap<String,Object>> stringKeyList = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			stringKeyList = dbTransaction.executeStatementAndReadArray(sqlString);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(stringKeyList != null)
		{
			try
			{
				StoredEntity storedEntity;
				for( Iterator<HashMap<String, Object>> i = stringKeyList.iterator() ; i.hasNext() ; )
				{
					HashMap<String,Object> entityMap = i.next();

					storedEntity = readStoredEntityFromDatabase( tableName, entityMap );
					if(storedEntity != null)
						list.add( storedEntity );
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Works like readEntitiesWithSqlQuery but returns bare entities without timestamp or live
	 * flag. The result is never null, so an error or no match yields an empty list.
	 */
	public List<Entity> readEntities( String tableName, String sqlString )
	{
		List<Entity> list = new ArrayList<Entity>();
		List<HashMap<String,Object>> stringKeyList = null;

		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			stringKeyList = dbTransaction.executeStatementAndReadArray(sqlString);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(stringKeyList != null)
		{
			try
			{
				for( Iterator<HashMap<String, Object>> i = stringKeyList.iterator() ; i.hasNext() ; )
				{
					HashMap<String,Object> entityMap = i.next();

					Entity entity = readEntityFromDatabase( tableName, entityMap );
					if(entity != null)
						list.add( entity );
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * Uses the caller's open transaction and neither commits nor closes it, so several reads can
	 * share one. It catches nothing, so an exception from the query goes to the caller, which then
	 * has to abort.
	 */
	public List<Entity> readEntitiesWithTransaction( String tableName, String sqlString, SqliteTransaction dbtransaction )
	{
		List<Entity> list = new ArrayList<Entity>();
		List<HashMap<String,Object>> stringKeyList = null;

		stringKeyList = dbtransaction.executeStatementAndReadArray(sqlString);
		
		if(stringKeyList != null)
		{
			for( Iterator<HashMap<String, Object>> i = stringKeyList.iterator() ; i.hasNext() ; )
			{
				HashMap<String,Object> entityMap = i.next();

				Entity entity = readEntityFromDatabase( tableName, entityMap );
				if(entity != null)
					list.add( entity );
			}
		}
		
		return list;
	}
	
	/**
	 * Reads at most one row by uniqid inside the caller's transaction. It returns null when uniqid
	 * is null or nothing matches, and leaves the declared SQLException for the caller to handle.
	 */
	public HashMap<String,Object> readRecordFromDbTable(String tableName, String uniqid, SqliteTransaction transaction)
		throws SQLException
	{
		HashMap<String,Object> record = null;
		if(uniqid != null)
		{
			// Log tables are joined with hae_log to get the common log fields
			String sqlQuery = "";
			if( isLogEntity(tableName) )
			{
				sqlQuery = " INNER JOIN hae_log l ON t.uniqid=l.uniqid ";
			}
		
			// The t alias keeps the WHERE clause on the queried table's uniqid after the join. For
			// log tables, SELECT * then returns both tables' columns in one map.
			String query = "SELECT * FROM "+tableName+" t "+sqlQuery+"WHERE t.uniqid = "+DatabaseUtils.sqlEscapeString(uniqid);
			List<HashMap<String,Object>> list = transaction.executeStatementAndReadArray(query);
			
			if(list != null)
			{
				if(list.size() > 0)
					record = list.get(0);
			}
		}
		return record;
	}
	
	/**
	 * Reads the user info row through readRecordFromDbTable and returns null if the row is missing
	 * or the read failed.
	 */
	public UserInfoEntity getUserInfoEntity()
	{
		UserInfoEntity userInfo = null;
		HashMap<String,Object> map = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			map = readRecordFromDbTable("hae_user_info", "", dbTransaction);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(map != null)
		{
			userInfo = new UserInfoEntity(map);
		}
		
		return userInfo;
	}
	
	//Load last log
	public HashMap<String,Object> loadLastLog()
	{
		// Returns the raw row of the newest live log across four log tables, or null when there is
		// none or the query fails.
		HashMap<String,Object> map = null;

		// Each branch of the union is shaped to the same six columns (uniqid, tablename, name,
		// level, note, date), because UNION needs matching columns. Constant strings fill
		// tablename and name where a table lacks them. Attacks and hospitalizations use lastUpdate
		// as their date, and hospitalization reports icu as its level.
		String querystress = "SELECT uniqid, 'hae_log_stress' as tablename, 'stress' as name, level, note, date FROM hae_log_stress WHERE live=1";
		// Custom symptom logs take their name from the symptom they reference, and both the log
		// and the symptom must be live.
		String querycustomsymptom = "SELECT log.uniqid, 'hae_log_custom_symptom' as tablename, name, level, note, date FROM hae_log_custom_symptom log, hae_custom_symptom symptom WHERE log.live=1 AND symptom.live=1 AND log.refCustomSymptom=symptom.uniqid";
		String queryattack = "SELECT log.uniqid, 'hae_log_attack' as tablename, 'attack' as name, level, note, lastUpdate as date FROM hae_log_attack log WHERE log.live=1";
		String queryhospitalization = "SELECT log.uniqid, 'hae_log_hospitalization' as tablename, 'hospitalization' as name, icu as level, note, lastUpdate as date FROM hae_log_hospitalization log WHERE log.live=1";

		// ORDER BY and LIMIT 0,1 apply to the whole union, keeping the single row with the largest
		// date.
		String query = querystress+" UNION "+querycustomsymptom+" UNION "+queryattack+" UNION "+queryhospitalization+" order by date desc limit 0,1";

		List<HashMap<String,Object>> list = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			list = dbTransaction.executeStatementAndReadArray(query);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(list != null)
		{
			if(list.size()>0)
			{
				map =list.get(0);
			}
		}
		return map;
	}
	
	/**
	 * Returns live current medications with no end or an end after now, joined with their base log
	 * rows for the shared fields. An empty end means open-ended; otherwise end is Unix seconds,
	 * converted with datetime(..., 'unixepoch') so it can be compared with SQLite's 'now'.
	 */
	public List<Entity> getAllCurrentMedEntities()
	{
		String query = "select * from hae_current_med m "+ 
						" INNER JOIN hae_log l ON m.uniqid=l.uniqid WHERE m.live=1 AND (end='' OR datetime(end, 'unixepoch') > datetime('now'))";
		
		return readEntities("hae_current_med", query);
	}

	/**
	 * Returns all live current medications whatever their end, oldest start first, joined with
	 * their base log rows.
	 */
	public List<Entity> getMedicationsHistoryEntities()
	{
		String query = "select * from hae_current_med m "+ 
						" INNER JOIN hae_log l ON m.uniqid=l.uniqid WHERE m.live=1 ORDER BY start ASC";
		
		return readEntities("hae_current_med", query);
	}

	/**
	 * Returns live medication definitions sorted by name, ignoring case through UPPER.
	 */
	public List<Entity> getAllMedEntities()
	{
		String query = "select * from hae_med WHERE live=1 order by UPPER(name) asc";
		return readEntities("hae_med", query);
	}
	
	/**
	 * Reads one medication by uniqid in its own transaction. It returns null if uniqid is null,
	 * nothing matches or the read fails.
	 */
	public MedEntity getMedEntity(String uniqid)
	{
		MedEntity entity = null;
		HashMap<String,Object> map = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			map = readRecordFromDbTable("hae_med", uniqid, dbTransaction);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(map != null)
		{
			entity = new MedEntity(map);
		}
		return entity;
	}
	
	/**
	 * Works like getMedEntity, but for the custom symptom table.
	 */
	public CustomSymptomEntity getCustomSymptomEntity(String uniqid)
	{
		CustomSymptomEntity entity = null;
		HashMap<String,Object> map = null;
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			map = readRecordFromDbTable("hae_custom_symptom", uniqid, dbTransaction);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(map != null)
		{
			entity = new CustomSymptomEntity(map);
		}
		return entity;
	}
	
	/**
	 * Returns true when at least one live current-medication row references this medication and is
	 * open-ended or ends after now. A null uniqid gives false without querying.
	 */
	public boolean alreadyTakingMedication(String uniqid)
	{
		boolean alreadyTaking = false;
		
		if( uniqid == null)
			return alreadyTaking;
		List<HashMap<String,Object>> list = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			// strftime('%s','now') is the current Unix time in seconds, the unit end is stored in.
			// count(*) yields one row, and its value is parsed from its string form.
			list = dbTransaction.executeStatementAndReadArray("select count(*) as medcount from hae_current_med where live=1 AND refMed="+DatabaseUtils.sqlEscapeString(uniqid)+" AND (end='' OR end > strftime('%s','now'))");
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(list.size()>0)
		{
			int counter = Integer.parseInt(list.get(0).get("medcount").toString());
			if(counter>0)
				alreadyTaking = true;
		}
		
		return alreadyTaking;
	}
	
	/**
	 * Looks up any entity by table and uniqid. readRecordFromDbTable supplies the row, joined with
	 * the base log for log tables, and readEntityFromDatabase picks the class; a null map gives
	 * null.
	 */
	public Entity getEntity(String tableName, String uniqid)
	{
		HashMap<String,Object> map = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			map = readRecordFromDbTable(tableName, uniqid, dbTransaction);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		
		return readEntityFromDatabase(tableName, map);
	}
	
	/**
	 * Tells whether a table holds log subtypes that readRecordFromDbTable joins with hae_log. The
	 * name must not be null, since equals is called on it.
	 */
	public static boolean isLogEntity(String logTableName)
	{
		return (logTableName.equals("hae_log_attack") ||
				logTableName.equals("hae_log_custom_symptom") ||
				logTableName.equals("hae_log_hospitalization") ||
				logTableName.equals("hae_log_stress") ||
				logTableName.equals("hae_log_attack"));
	}
	
	/**
	 * Collects the entities logged on the given day in two passes. The first pass takes
	 * point-in-time logs (stress and custom symptoms) dated inside the day; the second takes
	 * attacks and hospitalizations whose span overlaps it. Each matching row is reloaded in full
	 * with getEntity, which opens a transaction per row. Stress and symptom entries come first,
	 * newest date first, followed by span entries, most recently updated first.
	 */
	public List<Entity> getLogsDataForDate(Date date)
	{
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		// These are the day bounds in Unix seconds, and integer division drops the milliseconds:
		// bounds of 86400000 and 172799999 ms become 86400 and 172799.
		String startString = String.valueOf(start.getTime()/1000);
		String endString = String.valueOf(end.getTime()/1000);
		
		String query = "SELECT 'hae_log_stress' as tablename,uniqid,date FROM hae_log_stress WHERE live=1  AND uniqid NOT NULL AND date BETWEEN \""+startString+"\" and \""+endString+"\""+
				" UNION SELECT 'hae_log_custom_symptom' as tablename,uniqid,date FROM hae_log_custom_symptom WHERE live=1 AND uniqid NOT NULL AND date BETWEEN \""+startString+"\" and \""+endString+"\""+
				" ORDER BY date DESC;";
		
		List<Entity> list = new ArrayList<Entity>();
		List<HashMap<String,Object>> recordList = null;
		
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			recordList = dbTransaction.executeStatementAndReadArray(query);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(recordList != null)
		{
			try
			{
				for( Iterator<HashMap<String, Object>> i = recordList.iterator() ; i.hasNext() ; )
				{
					HashMap<String,Object> record = i.next();
					Entity entity = getEntity( (String)record.get("tablename"), (String)record.get("uniqid") );
					if(entity != null)
						list.add( entity );
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		Date todayEnd = DateManagement.getEndOfDay(new Date());
		String todayEndString = String.valueOf(todayEnd.getTime()/1000);
		
		// A span overlaps the day when it starts by the day's end and is either open (end IS NULL)
		// or ends at or after the day's start. The last condition returns no span entries for any
		// day ending after today's end. For example, an open attack with start 100 matches every
		// day from the one containing 100 through today.
		query = "SELECT 'hae_log_attack' as tablename,uniqid,lastUpdate FROM hae_log_attack WHERE live=1  AND uniqid NOT NULL AND (start<="+endString+" AND (end IS NULL OR end>="+startString+")) AND "+endString+"<="+todayEndString+" "+
				"UNION SELECT 'hae_log_hospitalization' as tablename,uniqid,lastUpdate FROM hae_log_hospitalization WHERE live=1  AND uniqid NOT NULL AND (start<="+endString+" AND (end IS NULL OR end>="+startString+")) AND "+endString+"<="+todayEndString+
				" ORDER BY lastUpdate DESC;";
		Log.d(TAG, query);
		
		dbTransaction = new SqliteTransaction(tCtx);
		try
		{
			recordList = dbTransaction.executeStatementAndReadArray(query);
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		if(recordList != null)
		{
			try
			{
				for( Iterator<HashMap<String, Object>> i = recordList.iterator() ; i.hasNext() ; )
				{
					HashMap<String,Object> record = i.next();
					Entity entity = getEntity( (String)record.get("tablename"), (String)record.get("uniqid") );
					if(entity != null)
						list.add( entity );
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return list;
	}
	
	/**
	 * Returns live stress logs, joined with their base log rows, whose date lies between the two
	 * times inclusive after both are converted to Unix seconds.
	 */
	public List<Entity> loadLogStressInRange(Date date1, Date date2)
	{
		String date1UnixTimestamp = String.valueOf(date1.getTime()/1000);
		String date2UnixTimestamp = String.valueOf(date2.getTime()/1000);
		String query = "SELECT * FROM hae_log_stress s  INNER JOIN hae_log l ON s.uniqid=l.uniqid WHERE s.live=1 AND s.date BETWEEN \""+date1UnixTimestamp+"\" AND \""+date2UnixTimestamp+"\"";
		List<Entity> list = readEntities("hae_log_stress", query);
		return list == null ? new ArrayList<Entity>() : list;
	}
	
	/**
	 * Returns live current medications whose period overlaps the range, meaning started by date2
	 * and either open-ended or ended on or after date1. For example, start 100 and end 200 overlap
	 * a range of 150 to 300 seconds.
	 */
	public List<Entity> loadCurrentMedicationsInRange(Date date1, Date date2)
	{
		String date1UnixTimestamp = String.valueOf(date1.getTime()/1000);
		String date2UnixTimestamp = String.valueOf(date2.getTime()/1000);
		String query = "SELECT * FROM hae_current_med WHERE live=1 AND datetime(start, 'unixepoch') <= datetime("+date2UnixTimestamp+", 'unixepoch') AND (end='' OR datetime(end, 'unixepoch') >= datetime("+date1UnixTimestamp+", 'unixepoch'))";
		List<Entity> list = readEntities("hae_current_med", query);
		return list == null ? new ArrayList<Entity>() : list;
	}
	
	/**
	 * Returns live custom symptom logs dated within the range inclusive, read without the base log
	 * join used for stress logs.
	 */
	public List<Entity> loadLogCustomSymptomsInRange(Date date1, Date date2)
	{
		String date1UnixTimestamp = String.valueOf(date1.getTime()/1000);
		String date2UnixTimestamp = String.valueOf(date2.getTime()/1000);
		String query = "SELECT * FROM hae_log_custom_symptom WHERE live=1 AND date BETWEEN \""+date1UnixTimestamp+"\" AND \""+date2UnixTimestamp+"\"";
		List<Entity> list = readEntities("hae_log_custom_symptom", query);
		return list == null ? new ArrayList<Entity>() : list;
	}
	
	/**
	 * Returns live custom symptoms sorted by name, each flagged with whether any live log
	 * references it.
	 */
	public List<Entity> getAllCustomSymptomEntities()
	{
		String query = "select * from hae_custom_symptom WHERE live=1 order by UPPER(name) asc";
		List<Entity> customSymptomList = readEntities("hae_custom_symptom", query);

		//mark every custom symptom that has at least one live log
		for(int i= 0; i<customSymptomList.size(); i++)
		{
			// The cast holds because readEntities builds only CustomSymptomEntity objects for this
			// table.
			CustomSymptomEntity customSymptomEntity = (CustomSymptomEntity)customSymptomList.get(i);
			
			List<HashMap<String,Object>> listSymptomLogs = null;
			
			// Runs one query and transaction per symptom. A failed query leaves the list null, so
			// that symptom is flagged false.
			SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
			try
			{
				listSymptomLogs = dbTransaction.executeStatementAndReadArray("select * from hae_log_custom_symptom WHERE live=1 AND refCustomSymptom="+DatabaseUtils.sqlEscapeString(customSymptomEntity.getEntityKey().asString()));
				dbTransaction.commitAndClose();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
				dbTransaction.abortAndClose();
			}
			if(listSymptomLogs != null && listSymptomLogs.size()!=0)
			{
				customSymptomEntity.setLogged(true);
			}
			else
			{
				customSymptomEntity.setLogged(false);
			}
		}
		
		return customSymptomList;
	}
	
	/**
	 * Returns live questions in the pending state, newest base log date first.
	 */
	public List<Entity> getAllPendingQuestionEntities()
	{
		String query = "select * from hae_question q "+ 
						" INNER JOIN hae_log l ON q.uniqid=l.uniqid WHERE q.live=1 AND state=\"pending\" ORDER BY date DESC";
		
		return readEntities("hae_question", query);
	}
	
	/**
	 * Works like getAllPendingQuestionEntities, but for answered questions.
	 */
	public List<Entity> getAllAnsweredQuestionEntities()
	{
		String query = "select * from hae_question q "+ 
						" INNER JOIN hae_log l ON q.uniqid=l.uniqid WHERE q.live=1 AND state=\"answered\" ORDER BY date DESC";
		
		return readEntities("hae_question", query);
	}
	
	/**
	 * Returns live current medications whose refill reminder time, in Unix seconds, has passed. A
	 * stored 0 means no reminder and is excluded.
	 */
	public List<Entity> loadMedicationsWithRefillReminderExpired()
	{
		long currentTimestamp = System.currentTimeMillis()/1000;
		
		String query = "SELECT * FROM hae_current_med m "+ 
			" INNER JOIN hae_log l ON m.uniqid=l.uniqid where refillReminder < "+currentTimestamp+" AND refillReminder <> 0 AND m.live=1";
		
		return readEntities("hae_current_med", query);
	}
	
	/**
	 * Returns the creation time of the newest live base log, or null when there is none or the
	 * query fails. The value is read as a string of Unix seconds and scaled to milliseconds.
	 */
	public Date getLatestLogDate()
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		Date latest = null;
		try
		{
			List<HashMap<String,Object>> list = dbTransaction.executeStatementAndReadArray("SELECT created AS log_timestamp FROM hae_log WHERE live=1 ORDER BY log_timestamp desc LIMIT 0,1");
			if (list!=null && list.size()>0){
				Object latestTimestamp = list.get(0).get("log_timestamp");
				if (latestTimestamp!=null) {
					latest = new Date(Long.parseLong((String)latestTimestamp)*1000);
				}
			}
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		return latest;		
	}
	
	/**
	 * Works like getLatestLogDate, limited to base logs whose type is 'attack'.
	 */
	public Date getLatestAttackLogDate()
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		Date latest = null;
		try
		{
			List<HashMap<String,Object>> list = dbTransaction.executeStatementAndReadArray("SELECT created AS log_timestamp FROM hae_log WHERE live=1 AND type='attack' ORDER BY log_timestamp desc LIMIT 0,1");
			if (list!=null && list.size()>0){
				Object latestTimestamp = list.get(0).get("log_timestamp");
				if (latestTimestamp!=null) {
					latest = new Date(Long.parseLong((String)latestTimestamp)*1000);
				}
			}
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		return latest;		
	}

	/**
	 * Builds, for each day touched by a changed or still-open attack, the list of attacks active
	 * that day, keyed by DateManagement.stringFromDate for the day. Attack rows come from one
	 * cursor. For each row, the days from its start to the end of its end day are walked in steps
	 * of 86400 seconds. A day already in the map is not queried again, and all reads share one
	 * transaction committed at the end.
	 */
	public HashMap<String, List<Entity>> getLogEntitiesForStatusUpdate(Date statusLastUpdateTimestamp )
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		HashMap<String, List<Entity>> logEntities = new HashMap<String, List<Entity>>();
		long mystatusLastUpdate = statusLastUpdateTimestamp.getTime()/1000;
		String sql = "SELECT "+"start"+","+"end"+","+"lastUpdate"+" "+"FROM hae_log_attack"
		+" "+"WHERE "+"lastUpdate"+" > "+mystatusLastUpdate+" "+"OR "+"end"+" IS NULL OR "+"end"+"=0 OR "+"end"+"=''"+"AND "+"start"+">1200000000";
		try
		{
			SQLiteCursor cursor = dbTransaction.executeStatementAndReadCursor(sql);
			
			if(cursor.moveToFirst())
			{
				do
				{
					long lastUpdate;
					long startTimestamp;
					{
						int index = cursor.getColumnIndex("lastUpdate");
						lastUpdate = cursor.getLong(index);
					}
					
					{
						int index = cursor.getColumnIndex("start");
						startTimestamp = cursor.getLong(index);
						// A row last updated before the status update starts its walk at that
						// update time instead, so earlier days are not recomputed.
						if( lastUpdate < mystatusLastUpdate )
							startTimestamp = mystatusLastUpdate;
					}
					
					long endTimestamp;
					{
						int index = cursor.getColumnIndex("end");
						endTimestamp = cursor.getLong( index );
					}
					// An end earlier than the start, such as 0, makes the walk run up to the
					// current time. For example, start 1000 and end 0 give endDate as now, and
					// days are walked to the end of today.
					Date endDate = endTimestamp < startTimestamp? new Date(System.currentTimeMillis()): new Date(endTimestamp*1000);
					
					endTimestamp = DateManagement.getEndOfDay(endDate).getTime()/1000;
					
					for(long i=startTimestamp; i<=endTimestamp; i+=60*60*24)
					{
						String strDate = DateManagement.stringFromDate(new Date(i*1000));
						if( logEntities.get(strDate) == null )
						{
							List<Entity> logAttackEntitiesForDay = getLogAttackEntitiesForDay( strDate, dbTransaction);
							logEntities.put( strDate, logAttackEntitiesForDay);
						}
					}
				}while( cursor.moveToNext() );
			}
			
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
			
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		return logEntities;
	}
	
	/**
	 * Returns attacks active on one local calendar day, read inside the caller's transaction so
	 * getLogEntitiesForStatusUpdate can reuse it for every day. strDay must match the
	 * ten-character form the query compares against.
	 */
	private List<Entity> getLogAttackEntitiesForDay( String strDay, SqliteTransaction dbTransaction )
	{
		// Days are compared as the first ten characters of the formatted datetime, which are in
		// yyyy-mm-dd form. Both start and end are formatted in local time.
		String sql = "SELECT * FROM hae_log_attack a INNER JOIN hae_log l ON a.uniqid=l.uniqid WHERE SUBSTR(DATETIME(start, 'unixepoch', 'localtime'), 1, 10)<='"+strDay+"'"+
					" AND (end IS NULL OR end=0 OR end='' OR SUBSTR(DATETIME(end, 'unixepoch', 'localtime'), 1, 10)>='"+strDay+"' ) AND a.live=1";
		return readEntitiesWithTransaction( "hae_log_attack", sql, dbTransaction );
	}
	
	/**
	 * Counts live attacks per level that overlap the range by local calendar day: started on or
	 * before the end day and either open or ended on or after the start day. Counts come back as
	 * strings keyed by level, and an attack spanning the whole range counts once.
	 */
	public HashMap<String,String> getNumAttacksInRange(Date startDate, Date endDate)
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		
		String startStrDate = DateManagement.stringFromDate(startDate);
		String endStrDate = DateManagement.stringFromDate(endDate);
		String sql = "SELECT level, count(level) AS num FROM hae_log_attack a "+
						"WHERE SUBSTR(DATETIME(start, 'unixepoch', 'localtime'), 1, 10)<='"+endStrDate+"' AND (end IS NULL OR end=0 OR end='' "+
							"OR SUBSTR(DATETIME(end, 'unixepoch', 'localtime'), 1, 10)>='"+startStrDate+"' ) AND live=1 "+
						"GROUP BY level";
		
		HashMap<String,String> result = new HashMap<String, String>();
		try
		{
			List<HashMap<String,Object>> list = dbTransaction.executeStatementAndReadArray(sql);
			if(list!=null)
			{
				for(HashMap<String,Object> map:list)
				{
					result.put( (String)map.get( "level" ) , (String)map.get( "num" ) );
				}
			}
			
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		
		return result;
	}
	
	/**
	 * Returns, per level, the longest attack duration in seconds among attacks overlapping the
	 * range, with open attacks (end empty, 0 or NULL) measured up to now. For example, start 1000
	 * and end 4600 give 3600, and an open attack started 600 seconds ago gives 600.
	 */
	public HashMap<String,String> getWorseAttacksInRange(Date startDate, Date endDate)
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		
		String startStrDate = DateManagement.stringFromDate(startDate);
		String endStrDate = DateManagement.stringFromDate(endDate);
		String sql = "SELECT level, MAX((CASE WHEN end='' THEN" +
				" strftime('%s','now') ELSE (CASE WHEN end=0 THEN strftime('%s','now')" +
				" ELSE (CASE WHEN end IS NULL THEN strftime('%s','now') "+
				"ELSE end END) END) END)-start) AS worse FROM hae_log_attack a "+
						"WHERE SUBSTR(DATETIME(start, 'unixepoch', 'localtime'), 1, 10)<='"+endStrDate+"' AND (end IS NULL OR end=0 OR end='' "+
							"OR SUBSTR(DATETIME(end, 'unixepoch', 'localtime'), 1, 10)>='"+startStrDate+"' ) AND live=1 "+
						"GROUP BY level";
		
		HashMap<String,String> result = new HashMap<String, String>();
		try
		{
			List<HashMap<String,Object>> list = dbTransaction.executeStatementAndReadArray(sql);
			if(list!=null)
			{
				for(HashMap<String,Object> map:list)
				{
					result.put( (String)map.get( "level" ) , (String)map.get( "worse" ) );
				}
			}
			
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		
		return result;
	}

	
	/**
	 * Computes an average wellness value over the range from cml_status, which holds one row per
	 * day. The start is moved forward to the first recorded day, so days before any data do not
	 * count as missing. An empty table returns an empty map early, and only the wellness key is
	 * ever filled.
	 */
	public HashMap<String,Double> getStatusValuesInRange(Date startDate, Date endDate)
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		HashMap<String,Double> result = new HashMap<String,Double>(7);
		String sql = "SELECT MIN(day) AS min_day FROM cml_status";
		
		try {
			SQLiteCursor cursor = dbTransaction.executeStatementAndReadCursor(sql);			
			if(cursor.moveToFirst()) {
				do {
					String firstLogDateStr = cursor.getString(0);
					if (firstLogDateStr == null) {
						if (cursor != null && !cursor.isClosed()) {
							cursor.close();
						}
						dbTransaction.commitAndClose();
						return result;
					}
					Date firstLogDate = DateManagement.dateFromString(cursor.getString(0));
					if (DateManagement.getStartOfDay(startDate).getTime() < DateManagement.getStartOfDay(firstLogDate).getTime()) {
						startDate = firstLogDate;
					}
				} while (cursor.moveToNext());
			}			
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			
			// The end bound is one millisecond past the end of endDate, which is the start of the
			// following day. numTotalDays is the period count FAQCalendar.diffDayPeriods gives
			// between the start day and that bound.
			FAQCalendar endCal = new FAQCalendar(DateManagement.getEndOfDay(endDate).getTime()+1);
			FAQCalendar startCal = new FAQCalendar(DateManagement.getStartOfDay(startDate).getTime());
			long numTotalDays = startCal.diffDayPeriods(endCal);
			
			sql = "SELECT count(*) AS num_days, SUM(attacks_avg) AS attacks_level FROM cml_status s "+
					"WHERE day>='"+DateManagement.stringFromDate(startDate)+"' AND day<='"+DateManagement.stringFromDate(endDate)+"'";
			cursor = dbTransaction.executeStatementAndReadCursor(sql);
			if(cursor.moveToFirst())
			{
				do
				{
					// For example, if numTotalDays is 7 and five rows sum attacks_avg to 10,
					// wellness is (10 + 10 × 2) / 7, about 4.29. A null sum, as when no rows
					// match, counts as 0.
					String numDaysStr = cursor.getString(0);
					String numWorstAttackLevelStr = cursor.getString(1);
					// days without a status row count as level 10
					double wellnessCalculated = (Double.valueOf(numWorstAttackLevelStr == null ? "0" : numWorstAttackLevelStr)+(10.0*(numTotalDays-Double.valueOf(numDaysStr))))/(double)numTotalDays;
					result.put("wellness", wellnessCalculated);
				}while(cursor.moveToNext());
			}			
			
			if(cursor!=null && !cursor.isClosed())
				cursor.close();
			
			dbTransaction.commitAndClose();
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}
		
		return result;
	}
	
	
	/**
	 * Returns the localized description of an attack location, or an empty string when the
	 * location is not found or the read fails. The transaction is committed before localizing,
	 * since only the row read needs it.
	 */
	public String getAttackLocation(EntityKey uniqidLocation)
	{
		SqliteTransaction dbTransaction = new SqliteTransaction(tCtx);
		String result = "";
		
		try
		{
			HashMap<String,Object> map = readRecordFromDbTable("hae_attack_location", uniqidLocation.asString(), dbTransaction);
			dbTransaction.commitAndClose();
			
			if(map != null)
			{
				result = EncoderDecoder.getLocalizedString((String)map.get("desc"), tCtx);
			}		
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			dbTransaction.abortAndClose();
		}

		
		return result;
	}

	/**
	 * Returns live attacks with no end yet (end empty, NULL or 0), joined with their base log
	 * rows.
	 */
	public List<Entity> getOngoingAttacks()
	{
		String query = "SELECT * FROM hae_log_attack a INNER JOIN hae_log l ON a.uniqid=l.uniqid WHERE (end='' OR end IS NULL OR end=0) AND a.live=1";
		
		return readEntities("hae_log_attack", query);
	}

	/**
	 * Returns live doctors, most recently updated first.
	 */
	public List<Entity> getDoctorEntities() {
		String query = "select * from hae_doctor WHERE live=1 order by lastUpdate desc";		
		return readEntities("hae_doctor", query);
	}
}
