/*
 * Static storage helpers that sit between callers and the DAO objects handed out by
 * Factory.getInstance(), covering the user record, medicines, doctors, custom symptoms, daily
 * statuses and a family of log kinds. Each log kind written here is stored as two rows that share
 * one uniqid. The insert method fills the uniqid, writes a kind-specific row built from the log
 * entity, sets the LogType and then writes the common log row through insertLogEntity; the update
 * method writes the kind row and then calls updateLogEntity. The write helpers for user info,
 * medicines, custom symptoms, doctors and log rows start a SynchronizeAsyncTask after writing,
 * while daily statuses are written without one. retrieveSyncData gathers everything whose
 * lastUpdate is later than the stored client sync time into a Sync, and processSyncData merges a
 * received Sync back by uniqid, keeping the newer lastUpdate, then stores both sync times as
 * seconds in the general SharedPreferences for the next retrieveSyncData.
 */
package com.lannefen.commons.core;

import android.content.SharedPreferences;

import com.torvifen.commons.dal.util.DAOException;
import com.torvifen.commons.utils.Fields;
import com.torvifen.commons.utils.Sorts;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.core.entity.enumeration.LogType;
import com.lannefen.commons.core.entity.impl.LogEntityImpl;
import com.lannefen.commons.core.filter.impl.LogEntityFilterImpl;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntity;
import com.lannefen.commons.customsymptom.entity.CustomSymptomEntityLog;
import com.lannefen.commons.customsymptom.entity.CustomSymptomLogEntity;
import com.lannefen.commons.customsymptom.entity.impl.CustomSymptomEntityLogImpl;
import com.lannefen.commons.customsymptom.filter.CustomSymptomEntityFilter;
import com.lannefen.commons.customsymptom.filter.CustomSymptomLogEntityFilter;
import com.lannefen.commons.customsymptom.filter.impl.CustomSymptomEntityFilterImpl;
import com.lannefen.commons.customsymptom.filter.impl.CustomSymptomLogEntityFilterImpl;
import com.lannefen.commons.doctor.entity.DoctorEntity;
import com.lannefen.commons.doctor.entity.impl.DoctorEntityImpl;
import com.lannefen.commons.doctor.filter.DoctorEntityFilter;
import com.lannefen.commons.doctor.filter.impl.DoctorEntityFilterImpl;
import com.lannefen.commons.fatigue.entity.FatigueEntity;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.fatigue.entity.impl.FatigueEntityImpl;
import com.lannefen.commons.fatigue.filter.FatigueLogEntityFilter;
import com.lannefen.commons.fatigue.filter.impl.FatigueLogEntityFilterImpl;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueEntity;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.gistomachissue.entity.impl.GIStomachIssueEntityImpl;
import com.lannefen.commons.gistomachissue.filter.GIStomachIssueLogEntityFilter;
import com.lannefen.commons.gistomachissue.filter.impl.GIStomachIssueLogEntityFilterImpl;
import com.lannefen.commons.hospitalization.entity.HospitalizationEntity;
import com.lannefen.commons.hospitalization.entity.HospitalizationLogEntity;
import com.lannefen.commons.hospitalization.entity.impl.HospitalizationEntityImpl;
import com.lannefen.commons.hospitalization.filter.HospitalizationLogEntityFilter;
import com.lannefen.commons.hospitalization.filter.impl.HospitalizationLogEntityFilterImpl;
import com.lannefen.commons.jointpain.entity.JointPainEntity;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.jointpain.entity.impl.JointPainEntityImpl;
import com.lannefen.commons.jointpain.filter.JointPainLogEntityFilter;
import com.lannefen.commons.jointpain.filter.impl.JointPainLogEntityFilterImpl;
import com.lannefen.commons.labresult.entity.LabResultEntity;
import com.lannefen.commons.labresult.entity.LabResultLogEntity;
import com.lannefen.commons.labresult.entity.impl.LabResultEntityImpl;
import com.lannefen.commons.labresult.filter.LabResultLogEntityFilter;
import com.lannefen.commons.labresult.filter.impl.LabResultLogEntityFilterImpl;
import com.lannefen.commons.medication.entity.CurrentMedEntity;
import com.lannefen.commons.medication.entity.CurrentMedLogEntity;
import com.lannefen.commons.medication.entity.MedEntity;
import com.lannefen.commons.medication.entity.impl.CurrentMedEntityImpl;
import com.lannefen.commons.medication.filter.CurrentMedLogEntityFilter;
import com.lannefen.commons.medication.filter.MedEntityFilter;
import com.lannefen.commons.medication.filter.impl.CurrentMedLogEntityFilterImpl;
import com.lannefen.commons.medication.filter.impl.MedEntityFilterImpl;
import com.lannefen.commons.mood.entity.MoodEntity;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.mood.entity.impl.MoodEntityImpl;
import com.lannefen.commons.mood.filter.MoodLogEntityFilter;
import com.lannefen.commons.mood.filter.impl.MoodLogEntityFilterImpl;
import com.lannefen.commons.nausea.entity.NauseaEntity;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.nausea.entity.impl.NauseaEntityImpl;
import com.lannefen.commons.nausea.filter.NauseaLogEntityFilter;
import com.lannefen.commons.nausea.filter.impl.NauseaLogEntityFilterImpl;
import com.lannefen.commons.question.entity.QuestionEntity;
import com.lannefen.commons.question.entity.QuestionLogEntity;
import com.lannefen.commons.question.entity.impl.QuestionEntityImpl;
import com.lannefen.commons.question.filter.QuestionLogEntityFilter;
import com.lannefen.commons.question.filter.impl.QuestionLogEntityFilterImpl;
import com.lannefen.commons.rash.entity.RashEntity;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.rash.entity.impl.RashEntityImpl;
import com.lannefen.commons.rash.filter.RashLogEntityFilter;
import com.lannefen.commons.rash.filter.impl.RashLogEntityFilterImpl;
import com.lannefen.commons.shared.entity.BodyLocation;
import com.lannefen.commons.shared.filter.impl.BodyLocationFilterImpl;
import com.lannefen.commons.status.entity.DailyStatus;
import com.lannefen.commons.status.filter.impl.DailyStatusFilterImpl;
import com.lannefen.commons.stress.entity.StressEntity;
import com.lannefen.commons.stress.entity.StressLogEntity;
import com.lannefen.commons.stress.entity.impl.StressEntityImpl;
import com.lannefen.commons.stress.filter.impl.StressLogEntityFilterImpl;
import com.lannefen.commons.synchronize.entity.Sync;
import com.lannefen.commons.synchronize.entity.impl.SyncImpl;
import com.lannefen.commons.synchronize.service.SynchronizeAsyncTask;
import com.lannefen.commons.user.entity.UserInfoEntity;
import com.lannefen.commons.user.filter.UserInfoEntityFilter;
import com.lannefen.commons.user.filter.impl.UserInfoEntityFilterImpl;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.weight.entity.WeightEntity;
import com.lannefen.commons.weight.entity.WeightLogEntity;
import com.lannefen.commons.weight.entity.impl.WeightEntityImpl;
import com.lannefen.commons.weight.filter.WeightLogEntityFilter;
import com.lannefen.commons.weight.filter.impl.WeightLogEntityFilterImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Holds no state of its own: every method is static and reaches storage through
 * Factory.getInstance(). The only state kept outside the DAO layer is the pair of sync times in
 * the general SharedPreferences, which processSyncData writes and retrieveSyncData reads.
 */
public class StorageHandler {

	/**
	 * Reads with an empty user filter and no sort, then returns whichever record the iterator
	 * yields first, or null when the store holds none. processSyncData relies on that null to skip
	 * merging a received user record.
	 */
	public static UserInfoEntity retrieveUserInfoEntity() throws DAOException {
		Collection<UserInfoEntity> userInfoEntities = Factory.getInstance().getUserInfoEntityRetrieve().retrieve(null, null, null, null, new UserInfoEntityFilterImpl()).getRecords();
		Iterator<UserInfoEntity> userInfoEntitiesIterator = userInfoEntities.iterator();
		// The same first-or-null idiom is used by every single-record lookup below; an empty
		// result gives null and never throws here.
		return userInfoEntitiesIterator.hasNext() ? userInfoEntitiesIterator.next() : null;
	}

	/**
	 * Updates the user record selected by key, then starts a sync task. A lastUpdate the caller
	 * already set is kept as it is, so a record received from a sync keeps its remote timestamp;
	 * only a missing one is stamped with the current time.
	 */
	public static void updateUserInfoEntity(String key, UserInfoEntity userInfoEntity, Fields fields) throws DAOException {
		if (userInfoEntity.getLastUpdate() == null) {
			userInfoEntity.setLastUpdate(new Date());
			// With a non-null field set, lastUpdate is added so the freshly stamped date is
			// written along with the caller's chosen fields. A null field set is passed through
			// unchanged, and nothing is added to it.
			if (fields != null) {
				fields.put("lastUpdate", true);
			}
		}
		Factory.getInstance().getUserInfoEntityManage().update(new UserInfoEntityFilterImpl(key, null, null), userInfoEntity, fields);
		// The task is created only after the update call returns, so a DAOException from the
		// update leaves the method before any sync is started.
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}


	/**
	 * Looks a medicine up by its key through the key slot of the filter and returns the first
	 * match, or null when no medicine has that key.
	 */
	public static MedEntity retrieveMedEntity(String key) throws DAOException {
		Collection<MedEntity> medEntities = Factory.getInstance().getMedEntityRetrieve().retrieve(null, null, null, null, new MedEntityFilterImpl(key, null, null)).getRecords();
		Iterator<MedEntity> medEntitiesIterator = medEntities.iterator();
		return medEntitiesIterator.hasNext() ? medEntitiesIterator.next() : null;
	}

	/**
	 * Fills three defaults before writing: a random UUID when uniqid is null, live set to true
	 * when unset, and lastUpdate set to now when unset. Values the caller supplies are kept, which
	 * is how processSyncData stores a remote medicine under its own id and timestamp.
	 */
	public static void insertMedEntity(MedEntity medEntity) throws DAOException {
		if (medEntity.getUniqid() == null) {
			medEntity.setUniqid(UUID.randomUUID().toString());
		}
		if (medEntity.getLive() == null) {
			medEntity.setLive(true);
		}
		if (medEntity.getLastUpdate() == null) {
			medEntity.setLastUpdate(new Date());
		}
		// The insert runs before the sync task is created, so a failing insert throws out of the
		// method and no sync is started for it.
		Factory.getInstance().getMedEntityManage().insert(medEntity);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}


	/**
	 * Same stamping rule as the user update: lastUpdate is set only when missing and then added to
	 * a non-null field set, after which the row selected by key is updated and a sync task is
	 * started.
	 */
	public static void updateMedEntity(String key, MedEntity medEntity, Fields fields) throws DAOException {
		if (medEntity.getLastUpdate() == null) {
			medEntity.setLastUpdate(new Date());
			if (fields != null) {
				fields.put("lastUpdate", true);
			}
		}
		Factory.getInstance().getMedEntityManage().update(new MedEntityFilterImpl(key, null, null), medEntity, fields);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * Soft delete of a common log row. A blank LogEntityImpl carries only live=false and the
	 * current time, and the Fields set names just those two fields, so the update is asked to
	 * write live and lastUpdate rather than the blank entity's other values.
	 */
	public static void deleteLogEntity(String key) throws DAOException {
		LogEntity logEntity = new LogEntityImpl();
		logEntity.setLive(false);
		// Setting lastUpdate to now puts the deleted row past the lastUpdate bound used by
		// retrieveSyncData, so the change is gathered at the next sync.
		logEntity.setLastUpdate(new Date());
		Fields fields = new Fields();
		fields.put("live", true);
		fields.put("lastUpdate", true);
		// Only the common log row keyed by this uniqid is changed; the kind-specific row sharing
		// the same uniqid is left as it is.
		Factory.getInstance().getLogEntityManage().update(new LogEntityFilterImpl(key, null, null, null, null, null), logEntity, fields);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * Called at the end of every updateX log method, after the kind-specific row is written. A
	 * lastUpdate already on the entity is kept, so a remote entity merged by processSyncData keeps
	 * its own timestamp, and only a missing one gets the current time.
	 */
	private static void updateLogEntity(LogEntity logEntity) throws DAOException {
		if (logEntity.getLastUpdate() == null) {
			logEntity.setLastUpdate(new Date());
		}
		// The row is selected by the entity's own uniqid, not by the key the public update method
		// received, and a null field set is passed. Callers therefore pass the entity's uniqid as
		// key, as processSyncData does, so both rows refer to the same record.
		Factory.getInstance().getLogEntityManage().update(new LogEntityFilterImpl(logEntity.getUniqid(), null, null, null, null, null), logEntity, null);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * Called by every insertX log method after the kind-specific row is written and the LogType is
	 * set. The uniqid branch only fills a value when a caller did not, since each caller here has
	 * already set it before building the kind row.
	 */
	private static void insertLogEntity(LogEntity logEntity) throws DAOException {
		if (logEntity.getUniqid() == null) {
			logEntity.setUniqid(UUID.randomUUID().toString());
		}
		if (logEntity.getCreated() == null) {
			// created and lastUpdate come from two separate new Date() calls, so on a fresh insert
			// they can differ by a millisecond or so.
			logEntity.setCreated(new Date());
		}
		if (logEntity.getLive() == null) {
			logEntity.setLive(true);
		}
		if (logEntity.getLastUpdate() == null) {
			logEntity.setLastUpdate(new Date());
		}
		// The common row is written last; if this insert fails, the kind-specific row written by
		// the caller stays in place and nothing here removes it.
		Factory.getInstance().getLogEntityManage().insert(logEntity);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * Finds the newest common log row among ten log types by sorting on created and reading a
	 * single record. Entries written here as CURRENT_MED, QUESTION or STRESS are not in the type
	 * list, so they never count as the latest entry.
	 */
	public static LogEntity retrieveLastLogEntity() throws DAOException {
		Sorts sorts = new Sorts();
		// A value of -1 sorts created in descending order, so the one record read is the most
		// recently created one; the ascending 1 used below gives the oldest instead.
		sorts.put("created", -1);
		String[] logTypes = { LogType.CUSTOM_SYMPTOM.toString(), LogType.FATIGUE.toString(), LogType.GI_STOMACH_ISSUE.toString(), LogType.JOINT_PAIN.toString(), LogType.LAB_RESULT.toString(),
			LogType.MOOD.toString(), LogType.NAUSEA.toString(), LogType.RASH.toString(), LogType.WEIGHT.toString(), LogType.HOSPITALIZATION.toString() };
		// The 0 and 1 in the first two slots ask for one record starting at the first position,
		// where the single-record lookups above pass null; the result is still read with the
		// first-or-null idiom.
		Collection<LogEntity> logEntities = Factory.getInstance().getLogEntityRetrieve().retrieve(0, 1, null, sorts, new LogEntityFilterImpl(null, true, null, logTypes, null, null)).getRecords();
		Iterator<LogEntity> logEntitiesIterator = logEntities.iterator();
		return logEntitiesIterator.hasNext() ? logEntitiesIterator.next() : null;
	}

	/**
	 * Returns the created date of the oldest common log row among six symptom types, or null when
	 * there is none. Compared with retrieveLastLogEntity, the lab result, weight, custom symptom
	 * and hospitalization types are left out of this list.
	 */
	public static Date retrieveFirstLogDateForMystatus() throws DAOException {
		Sorts sorts = new Sorts();
		sorts.put("created", 1);
		String[] logTypes = { LogType.FATIGUE.toString(), LogType.GI_STOMACH_ISSUE.toString(), LogType.JOINT_PAIN.toString(),
			LogType.MOOD.toString(), LogType.NAUSEA.toString(), LogType.RASH.toString() };
		Collection<LogEntity> logEntities = Factory.getInstance().getLogEntityRetrieve().retrieve(0, 1, null, sorts, new LogEntityFilterImpl(null, true, null, logTypes, null, null)).getRecords();
		Iterator<LogEntity> logEntitiesIterator = logEntities.iterator();
		// The entity itself is not returned, only its created date; an empty result yields null
		// rather than a date.
		return logEntitiesIterator.hasNext() ? logEntitiesIterator.next().getCreated() : null;
	}

	/**
	 * The uniqid is filled first because it is copied into the kind row, so both the kind row and
	 * the common log row end up with the same id. If the kind insert throws, the common row is
	 * never written.
	 */
	public static void insertCurrentMedLogEntity(CurrentMedLogEntity currentMedLogEntity) throws DAOException {
		if (currentMedLogEntity.getUniqid() == null) {
			currentMedLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		// The kind row is built field by field from the log entity, ten values in all; a field
		// added to the log entity is stored only if it is added here and in the matching update as
		// well.
		CurrentMedEntity currentMedEntity = new CurrentMedEntityImpl(currentMedLogEntity.getUniqid(), currentMedLogEntity.getAmount(), currentMedLogEntity.getUnit(), currentMedLogEntity.getTimes(),
			currentMedLogEntity.getFrequency(), currentMedLogEntity.getStart(), currentMedLogEntity.getEnd(), currentMedLogEntity.getRefMed(), currentMedLogEntity.getRefillReminder(),
			currentMedLogEntity.getReminderRecurrence());
		Factory.getInstance().getCurrentMedLogEntityManage().insert(currentMedEntity);
		// The type is set after the kind insert and before the common insert, so the common row
		// carries CURRENT_MED in its type field.
		currentMedLogEntity.setLogType(LogType.CURRENT_MED);
		insertLogEntity(currentMedLogEntity);
	}

	/**
	 * The caller's field set is applied only to the kind row selected by key; the common row is
	 * then updated through updateLogEntity with no field set at all.
	 */
	public static void updateCurrentMedLogEntity(String key, CurrentMedLogEntity currentMedLogEntity, Fields fields) throws DAOException {
		CurrentMedEntity currentMedEntity = new CurrentMedEntityImpl(currentMedLogEntity.getUniqid(), currentMedLogEntity.getAmount(), currentMedLogEntity.getUnit(), currentMedLogEntity.getTimes(),
			currentMedLogEntity.getFrequency(), currentMedLogEntity.getStart(), currentMedLogEntity.getEnd(), currentMedLogEntity.getRefMed(), currentMedLogEntity.getRefillReminder(),
			currentMedLogEntity.getReminderRecurrence());
		Factory.getInstance().getCurrentMedLogEntityManage().update(new CurrentMedLogEntityFilterImpl(key, null, null, null, null), currentMedEntity, fields);
		updateLogEntity(currentMedLogEntity);
	}

	/**
	 * Key lookup of a single current-medication entry, returning the first match or null;
	 * processSyncData uses this to decide between insert and update.
	 */
	public static CurrentMedLogEntity retrieveCurrentMedLogEntity(String key) throws DAOException {
		Collection<CurrentMedLogEntity> currentMedLogEntitys = Factory.getInstance().getCurrentMedLogEntityRetrieve()
			.retrieve(null, null, null, null, new CurrentMedLogEntityFilterImpl(key, null, null, null, null)).getRecords();
		Iterator<CurrentMedLogEntity> currentMedLogEntitysIterator = currentMedLogEntitys.iterator();
		return currentMedLogEntitysIterator.hasNext() ? currentMedLogEntitysIterator.next() : null;
	}

	/**
	 * Differs from retrieveMedicationsHistoryEntities only by true in the fourth filter slot and
	 * by passing no sort.
	 */
	public static Collection<CurrentMedLogEntity> retrieveCurrentMedLogEntities() throws DAOException {
		return Factory.getInstance().getCurrentMedLogEntityRetrieve().retrieve(null, null, null, null, new CurrentMedLogEntityFilterImpl(null, true, null, true, null)).getRecords();
	}

	public static Collection<CurrentMedLogEntity> retrieveMedicationsHistoryEntities() throws DAOException {
		Sorts sorts = new Sorts();
		// Sorted by start in ascending order, so the earliest-started medication comes first in
		// the returned collection.
		sorts.put("start", 1);
		return Factory.getInstance().getCurrentMedLogEntityRetrieve().retrieve(null, null, null, sorts, new CurrentMedLogEntityFilterImpl(null, true, null, null, null)).getRecords();
	}

	/**
	 * Same two-row insert as the other log kinds: the uniqid is filled, a question row with
	 * question, answer, date and state is written, then the common row is written with
	 * LogType.QUESTION.
	 */
	public static void insertQuestionLogEntity(QuestionLogEntity questionLogEntity) throws DAOException {
		if (questionLogEntity.getUniqid() == null) {
			questionLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		QuestionEntity questionEntity = new QuestionEntityImpl(questionLogEntity.getUniqid(), questionLogEntity.getQuestion(), questionLogEntity.getAnswer(), questionLogEntity.getDate(),
			questionLogEntity.getState());
		Factory.getInstance().getQuestionLogEntityManage().insert(questionEntity);
		questionLogEntity.setLogType(LogType.QUESTION);
		insertLogEntity(questionLogEntity);
	}

	/**
	 * The question row is updated by key with the caller's fields, then the common row is updated
	 * by the entity's uniqid.
	 */
	public static void updateQuestionLogEntity(String key, QuestionLogEntity questionLogEntity, Fields fields) throws DAOException {
		QuestionEntity questionEntity = new QuestionEntityImpl(questionLogEntity.getUniqid(), questionLogEntity.getQuestion(), questionLogEntity.getAnswer(), questionLogEntity.getDate(),
			questionLogEntity.getState());
		Factory.getInstance().getQuestionLogEntityManage().update(new QuestionLogEntityFilterImpl(key, null, null, null, null, null), questionEntity, fields);
		updateLogEntity(questionLogEntity);
	}

	/**
	 * Key lookup of a single question, returning null when the key matches nothing.
	 */
	public static QuestionLogEntity retrieveQuestionLogEntity(String key) throws DAOException {
		Collection<QuestionLogEntity> questionLogEntitys = Factory.getInstance().getQuestionLogEntityRetrieve().retrieve(null, null, null, null, new QuestionLogEntityFilterImpl(key, null, null, null, null, null))
			.getRecords();
		Iterator<QuestionLogEntity> questionLogEntitysIterator = questionLogEntitys.iterator();
		return questionLogEntitysIterator.hasNext() ? questionLogEntitysIterator.next() : null;
	}

	/**
	 * The pending and answered lists differ only in the last filter argument, false here and true
	 * in retrieveAnsweredQuestionLogEntities.
	 */
	public static Collection<QuestionLogEntity> retrievePendingQuestionLogEntities() throws DAOException {
		return Factory.getInstance().getQuestionLogEntityRetrieve().retrieve(null, null, null, null, new QuestionLogEntityFilterImpl(null, true, null, null, null, false)).getRecords();
	}

	public static Collection<QuestionLogEntity> retrieveAnsweredQuestionLogEntities() throws DAOException {
		return Factory.getInstance().getQuestionLogEntityRetrieve().retrieve(null, null, null, null, new QuestionLogEntityFilterImpl(null, true, null, null, null, true)).getRecords();
	}

	/**
	 * Stress entries follow the same two-row insert with LogType.STRESS. No stress list is part of
	 * the Sync built or read in this class.
	 */
	public static void insertStressLogEntity(StressLogEntity stressLogEntity) throws DAOException {
		if (stressLogEntity.getUniqid() == null) {
			stressLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		StressEntity stressEntity = new StressEntityImpl(stressLogEntity.getUniqid(), stressLogEntity.getDate(), stressLogEntity.getLevel(), stressLogEntity.getNote());
		Factory.getInstance().getStressLogEntityManage().insert(stressEntity);
		stressLogEntity.setLogType(LogType.STRESS);
		insertLogEntity(stressLogEntity);
	}

	/**
	 * Writes the stress row by key, then the common row through updateLogEntity.
	 */
	public static void updateStressLogEntity(String key, StressLogEntity stressLogEntity, Fields fields) throws DAOException {
		StressEntity stressEntity = new StressEntityImpl(stressLogEntity.getUniqid(), stressLogEntity.getDate(), stressLogEntity.getLevel(), stressLogEntity.getNote());
		Factory.getInstance().getStressLogEntityManage().update(new StressLogEntityFilterImpl(key, null, null, null, null), stressEntity, fields);
		updateLogEntity(stressLogEntity);
	}

	/**
	 * Key lookup of a single stress entry, returning the first match or null.
	 */
	public static StressLogEntity retrieveStressLogEntity(String key) throws DAOException {
		Collection<StressLogEntity> stressLogEntities = Factory.getInstance().getStressLogEntityRetrieve().retrieve(null, null, null, null, new StressLogEntityFilterImpl(key, null, null, null, null))
			.getRecords();
		Iterator<StressLogEntity> stressLogEntitiesIterator = stressLogEntities.iterator();
		return stressLogEntitiesIterator.hasNext() ? stressLogEntitiesIterator.next() : null;
	}

	/**
	 * Custom symptom definitions are single rows with no common log row; this lookup returns the
	 * first definition matching the key, or null.
	 */
	public static CustomSymptomEntity retrieveCustomSymptomEntity(String key) throws DAOException {
		Collection<CustomSymptomEntity> customSymptomEntities = Factory.getInstance().getCustomSymptomEntityRetrieve().retrieve(null, null, null, null, new CustomSymptomEntityFilterImpl(key, null, null))
			.getRecords();
		Iterator<CustomSymptomEntity> customSymptomEntitiesIterator = customSymptomEntities.iterator();
		return customSymptomEntitiesIterator.hasNext() ? customSymptomEntitiesIterator.next() : null;
	}

	/**
	 * Only uniqid and lastUpdate are defaulted here; unlike insertMedEntity, live is not set, so
	 * it stays whatever the caller put on the entity.
	 */
	public static void insertCustomSymptomEntity(CustomSymptomEntity customSymptomEntity) throws DAOException {
		if (customSymptomEntity.getUniqid() == null) {
			customSymptomEntity.setUniqid(UUID.randomUUID().toString());
		}
		if (customSymptomEntity.getLastUpdate() == null) {
			customSymptomEntity.setLastUpdate(new Date());
		}
		Factory.getInstance().getCustomSymptomEntityManage().insert(customSymptomEntity);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * lastUpdate is stamped only when missing and, if a field set was given, is added to it before
	 * the definition row selected by key is updated and a sync task is started.
	 */
	public static void updateCustomSymptomEntity(String key, CustomSymptomEntity customSymptomEntity, Fields fields) throws DAOException {
		if (customSymptomEntity.getLastUpdate() == null) {
			customSymptomEntity.setLastUpdate(new Date());
			if (fields != null) {
				fields.put("lastUpdate", true);
			}
		}
		Factory.getInstance().getCustomSymptomEntityManage().update(new CustomSymptomEntityFilterImpl(key, null, null), customSymptomEntity, fields);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * A logged occurrence of a custom symptom: it copies date, level, note and the reference to
	 * its definition into the kind row before the common row is written with
	 * LogType.CUSTOM_SYMPTOM.
	 */
	public static void insertCustomSymptomLogEntity(CustomSymptomLogEntity customSymptomLogEntity) throws DAOException {
		if (customSymptomLogEntity.getUniqid() == null) {
			customSymptomLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		CustomSymptomEntityLog customSymptomEntity = new CustomSymptomEntityLogImpl(customSymptomLogEntity.getUniqid(), customSymptomLogEntity.getDate(), customSymptomLogEntity.getLevel(),
			customSymptomLogEntity.getNote(), customSymptomLogEntity.getRefCustomSymptom());
		Factory.getInstance().getCustomSymptomLogEntityManage().insert(customSymptomEntity);
		customSymptomLogEntity.setLogType(LogType.CUSTOM_SYMPTOM);
		insertLogEntity(customSymptomLogEntity);
	}

	/**
	 * The kind row is rebuilt from the log entity and written by key, then the common row is
	 * updated by uniqid.
	 */
	public static void updateCustomSymptomLogEntity(String key, CustomSymptomLogEntity customSymptomLogEntity, Fields fields) throws DAOException {
		CustomSymptomEntityLog customSymptomEntity = new CustomSymptomEntityLogImpl(customSymptomLogEntity.getUniqid(), customSymptomLogEntity.getDate(), customSymptomLogEntity.getLevel(),
			customSymptomLogEntity.getNote(), customSymptomLogEntity.getRefCustomSymptom());
		Factory.getInstance().getCustomSymptomLogEntityManage().update(new CustomSymptomLogEntityFilterImpl(key, null, null, null, null), customSymptomEntity, fields);
		updateLogEntity(customSymptomLogEntity);
	}

	/**
	 * Key lookup of a single custom symptom log entry.
	 */
	public static CustomSymptomLogEntity retrieveCustomSymptomLogEntity(String key) throws DAOException {
		Collection<CustomSymptomLogEntity> customSymptomEntities = Factory.getInstance().getCustomSymptomLogEntityRetrieve()
			.retrieve(null, null, null, null, new CustomSymptomLogEntityFilterImpl(key, null, null, null, null)).getRecords();
		Iterator<CustomSymptomLogEntity> customSymptomEntitiesIterator = customSymptomEntities.iterator();
		return customSymptomEntitiesIterator.hasNext() ? customSymptomEntitiesIterator.next() : null;
	}

	/**
	 * The mood row carries date, level, note, mood and otherMood, all copied from the log entity
	 * after its uniqid is filled.
	 */
	public static void insertMoodLogEntity(MoodLogEntity moodLogEntity) throws DAOException {
		if (moodLogEntity.getUniqid() == null) {
			moodLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		MoodEntity moodEntity = new MoodEntityImpl(moodLogEntity.getUniqid(), moodLogEntity.getDate(), moodLogEntity.getLevel(), moodLogEntity.getNote(), moodLogEntity.getMood(),
			moodLogEntity.getOtherMood());
		Factory.getInstance().getMoodLogEntityManage().insert(moodEntity);
		moodLogEntity.setLogType(LogType.MOOD);
		insertLogEntity(moodLogEntity);
	}

	/**
	 * Writes the mood row by key with the caller's fields, then updates the common row.
	 */
	public static void updateMoodLogEntity(String key, MoodLogEntity moodLogEntity, Fields fields) throws DAOException {
		MoodEntity moodEntity = new MoodEntityImpl(moodLogEntity.getUniqid(), moodLogEntity.getDate(), moodLogEntity.getLevel(), moodLogEntity.getNote(), moodLogEntity.getMood(),
			moodLogEntity.getOtherMood());
		Factory.getInstance().getMoodLogEntityManage().update(new MoodLogEntityFilterImpl(key, null, null, null, null), moodEntity, fields);
		updateLogEntity(moodLogEntity);
	}

	/**
	 * Key lookup of a single mood entry, returning null when none matches.
	 */
	public static MoodLogEntity retrieveMoodLogEntity(String key) throws DAOException {
		Collection<MoodLogEntity> moodLogEntities = Factory.getInstance().getMoodLogEntityRetrieve().retrieve(null, null, null, null, new MoodLogEntityFilterImpl(key, null, null, null, null))
			.getRecords();
		Iterator<MoodLogEntity> moodLogEntitiesIterator = moodLogEntities.iterator();
		return moodLogEntitiesIterator.hasNext() ? moodLogEntitiesIterator.next() : null;
	}

	/**
	 * Nausea uses the common four-value shape of uniqid, date, level and note.
	 */
	public static void insertNauseaLogEntity(NauseaLogEntity nauseaLogEntity) throws DAOException {
		if (nauseaLogEntity.getUniqid() == null) {
			nauseaLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		NauseaEntity nauseaEntity = new NauseaEntityImpl(nauseaLogEntity.getUniqid(), nauseaLogEntity.getDate(), nauseaLogEntity.getLevel(), nauseaLogEntity.getNote());
		Factory.getInstance().getNauseaLogEntityManage().insert(nauseaEntity);
		nauseaLogEntity.setLogType(LogType.NAUSEA);
		insertLogEntity(nauseaLogEntity);
	}

	/**
	 * Kind row first, then common row; a DAOException from the first write stops before the
	 * second.
	 */
	public static void updateNauseaLogEntity(String key, NauseaLogEntity nauseaLogEntity, Fields fields) throws DAOException {
		NauseaEntity nauseaEntity = new NauseaEntityImpl(nauseaLogEntity.getUniqid(), nauseaLogEntity.getDate(), nauseaLogEntity.getLevel(), nauseaLogEntity.getNote());
		Factory.getInstance().getNauseaLogEntityManage().update(new NauseaLogEntityFilterImpl(key, null, null, null, null), nauseaEntity, fields);
		updateLogEntity(nauseaLogEntity);
	}

	public static NauseaLogEntity retrieveNauseaLogEntity(String key) throws DAOException {
		Collection<NauseaLogEntity> nauseaLogEntities = Factory.getInstance().getNauseaLogEntityRetrieve().retrieve(null, null, null, null, new NauseaLogEntityFilterImpl(key, null, null, null, null))
			.getRecords();
		Iterator<NauseaLogEntity> nauseaLogEntitiesIterator = nauseaLogEntities.iterator();
		return nauseaLogEntitiesIterator.hasNext() ? nauseaLogEntitiesIterator.next() : null;
	}

	/**
	 * Fatigue is stored with the same four values as nausea and tagged LogType.FATIGUE on the
	 * common row.
	 */
	public static void insertFatigueLogEntity(FatigueLogEntity fatigueLogEntity) throws DAOException {
		if (fatigueLogEntity.getUniqid() == null) {
			fatigueLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		FatigueEntity fatigueEntity = new FatigueEntityImpl(fatigueLogEntity.getUniqid(), fatigueLogEntity.getDate(), fatigueLogEntity.getLevel(), fatigueLogEntity.getNote());
		Factory.getInstance().getFatigueLogEntityManage().insert(fatigueEntity);
		fatigueLogEntity.setLogType(LogType.FATIGUE);
		insertLogEntity(fatigueLogEntity);
	}

	/**
	 * Writes the fatigue row by key, then updates the common row by uniqid.
	 */
	public static void updateFatigueLogEntity(String key, FatigueLogEntity fatigueLogEntity, Fields fields) throws DAOException {
		FatigueEntity fatigueEntity = new FatigueEntityImpl(fatigueLogEntity.getUniqid(), fatigueLogEntity.getDate(), fatigueLogEntity.getLevel(), fatigueLogEntity.getNote());
		Factory.getInstance().getFatigueLogEntityManage().update(new FatigueLogEntityFilterImpl(key, null, null, null, null), fatigueEntity, fields);
		updateLogEntity(fatigueLogEntity);
	}

	public static FatigueLogEntity retrieveFatigueLogEntity(String key) throws DAOException {
		Collection<FatigueLogEntity> fatigueLogEntities = Factory.getInstance().getFatigueLogEntityRetrieve().retrieve(null, null, null, null, new FatigueLogEntityFilterImpl(key, null, null, null, null))
			.getRecords();
		Iterator<FatigueLogEntity> fatigueLogEntitiesIterator = fatigueLogEntities.iterator();
		return fatigueLogEntitiesIterator.hasNext() ? fatigueLogEntitiesIterator.next() : null;
	}

	/**
	 * The stomach issue row stores note, value and otherValue instead of a level.
	 */
	public static void insertGIStomachIssueLogEntity(GIStomachIssueLogEntity gIStomachIssueLogEntity) throws DAOException {
		if (gIStomachIssueLogEntity.getUniqid() == null) {
			gIStomachIssueLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		GIStomachIssueEntity gIStomachIssueEntity = new GIStomachIssueEntityImpl(gIStomachIssueLogEntity.getUniqid(), gIStomachIssueLogEntity.getDate(), gIStomachIssueLogEntity.getNote(),
			gIStomachIssueLogEntity.getValue(), gIStomachIssueLogEntity.getOtherValue());
		Factory.getInstance().getGIStomachIssueLogEntityManage().insert(gIStomachIssueEntity);
		gIStomachIssueLogEntity.setLogType(LogType.GI_STOMACH_ISSUE);
		insertLogEntity(gIStomachIssueLogEntity);
	}

	/**
	 * Kind row written by key with the caller's fields, then the common row.
	 */
	public static void updateGIStomachIssueLogEntity(String key, GIStomachIssueLogEntity gIStomachIssueLogEntity, Fields fields) throws DAOException {
		GIStomachIssueEntity gIStomachIssueEntity = new GIStomachIssueEntityImpl(gIStomachIssueLogEntity.getUniqid(), gIStomachIssueLogEntity.getDate(), gIStomachIssueLogEntity.getNote(),
			gIStomachIssueLogEntity.getValue(), gIStomachIssueLogEntity.getOtherValue());
		Factory.getInstance().getGIStomachIssueLogEntityManage().update(new GIStomachIssueLogEntityFilterImpl(key, null, null, null, null), gIStomachIssueEntity, fields);
		updateLogEntity(gIStomachIssueLogEntity);
	}

	public static GIStomachIssueLogEntity retrieveGIStomachIssueLogEntity(String key) throws DAOException {
		Collection<GIStomachIssueLogEntity> gIStomachIssueLogEntities = Factory.getInstance().getGIStomachIssueLogEntityRetrieve()
			.retrieve(null, null, null, null, new GIStomachIssueLogEntityFilterImpl(key, null, null, null, null)).getRecords();
		Iterator<GIStomachIssueLogEntity> gIStomachIssueLogEntitiesIterator = gIStomachIssueLogEntities.iterator();
		return gIStomachIssueLogEntitiesIterator.hasNext() ? gIStomachIssueLogEntitiesIterator.next() : null;
	}

	/**
	 * Reads live stomach issue entries with start and end in the two date slots and copies them
	 * into a new ArrayList, so the caller gets a List it can change without touching the
	 * collection returned by the DAO.
	 */
	public static List<GIStomachIssueLogEntity> retrieveGIStomachIssueLogEntitiesInRange(Date start, Date end) throws DAOException {
		List<GIStomachIssueLogEntity> gIStomachIssueLogEntityList = new ArrayList<GIStomachIssueLogEntity>();
		Collection<GIStomachIssueLogEntity> gIStomachIssueLogEntities = Factory.getInstance().getGIStomachIssueLogEntityRetrieve()
			.retrieve(null, null, null, null, new GIStomachIssueLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		gIStomachIssueLogEntityList.addAll(gIStomachIssueLogEntities);
		return gIStomachIssueLogEntityList;
	}

	/**
	 * The lab result row copies date, note and three measured values from the log entity under the
	 * shared uniqid.
	 */
	public static void insertLabResultLogEntity(LabResultLogEntity labResultLogEntity) throws DAOException {
		if (labResultLogEntity.getUniqid() == null) {
			labResultLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		LabResultEntity labResultEntity = new LabResultEntityImpl(labResultLogEntity.getUniqid(), labResultLogEntity.getDate(), labResultLogEntity.getNote(), labResultLogEntity.getB2a2(),
			labResultLogEntity.getB3a2(), labResultLogEntity.getBcrabl());
		Factory.getInstance().getLabResultLogEntityManage().insert(labResultEntity);
		labResultLogEntity.setLogType(LogType.LAB_RESULT);
		insertLogEntity(labResultLogEntity);
	}

	/**
	 * Writes the lab result row by key, then the common row.
	 */
	public static void updateLabResultLogEntity(String key, LabResultLogEntity labResultLogEntity, Fields fields) throws DAOException {
		LabResultEntity labResultEntity = new LabResultEntityImpl(labResultLogEntity.getUniqid(), labResultLogEntity.getDate(), labResultLogEntity.getNote(), labResultLogEntity.getB2a2(),
			labResultLogEntity.getB3a2(), labResultLogEntity.getBcrabl());
		Factory.getInstance().getLabResultLogEntityManage().update(new LabResultLogEntityFilterImpl(key, null, null, null, null), labResultEntity, fields);
		updateLogEntity(labResultLogEntity);
	}

	public static LabResultLogEntity retrieveLabResultLogEntity(String key) throws DAOException {
		Collection<LabResultLogEntity> labResultLogEntities = Factory.getInstance().getLabResultLogEntityRetrieve()
			.retrieve(null, null, null, null, new LabResultLogEntityFilterImpl(key, null, null, null, null)).getRecords();
		Iterator<LabResultLogEntity> labResultLogEntitiesIterator = labResultLogEntities.iterator();
		return labResultLogEntitiesIterator.hasNext() ? labResultLogEntitiesIterator.next() : null;
	}

	/**
	 * All lab results in ascending date order, copied into a new ArrayList.
	 */
	public static List<LabResultLogEntity> retrieveLabResultLogEntities() throws DAOException {
		Sorts sorts = new Sorts();
		sorts.put("date", 1);
		List<LabResultLogEntity> labResultLogEntityList = new ArrayList<LabResultLogEntity>();
		Collection<LabResultLogEntity> labResultLogEntities = Factory.getInstance().getLabResultLogEntityRetrieve()
			.retrieve(null, null, null, sorts, new LabResultLogEntityFilterImpl(null, true, null, null, null)).getRecords();
		labResultLogEntityList.addAll(labResultLogEntities);
		return labResultLogEntityList;
	}

	/**
	 * Sorts by date in descending order and returns the first record, so the latest lab result
	 * comes back, or null when there is none. Unlike retrieveLastLogEntity, no one-record window
	 * is requested, so the whole sorted result is read before the first is taken.
	 */
	public static LabResultLogEntity retrieveLatestLabResultLogEntity() throws DAOException {
		Sorts sorts = new Sorts();
		sorts.put("date", -1);
		Collection<LabResultLogEntity> labResultLogEntities = Factory.getInstance().getLabResultLogEntityRetrieve()
			.retrieve(null, null, null, sorts, new LabResultLogEntityFilterImpl(null, true, null, null, null)).getRecords();
		Iterator<LabResultLogEntity> labResultLogEntitiesIterator = labResultLogEntities.iterator();
		return labResultLogEntitiesIterator.hasNext() ? labResultLogEntitiesIterator.next() : null;
	}

	/**
	 * The weight row stores date, value and note and is tagged LogType.WEIGHT on the common row.
	 */
	public static void insertWeightLogEntity(WeightLogEntity weightLogEntity) throws DAOException {
		if (weightLogEntity.getUniqid() == null) {
			weightLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		WeightEntity weightEntity = new WeightEntityImpl(weightLogEntity.getUniqid(), weightLogEntity.getDate(), weightLogEntity.getValue(), weightLogEntity.getNote());
		Factory.getInstance().getWeightLogEntityManage().insert(weightEntity);
		weightLogEntity.setLogType(LogType.WEIGHT);
		insertLogEntity(weightLogEntity);
	}

	/**
	 * Writes the weight row by key, then the common row.
	 */
	public static void updateWeightLogEntity(String key, WeightLogEntity weightLogEntity, Fields fields) throws DAOException {
		WeightEntity weightEntity = new WeightEntityImpl(weightLogEntity.getUniqid(), weightLogEntity.getDate(), weightLogEntity.getValue(), weightLogEntity.getNote());
		Factory.getInstance().getWeightLogEntityManage().update(new WeightLogEntityFilterImpl(key, null, null, null, null), weightEntity, fields);
		updateLogEntity(weightLogEntity);
	}

	public static WeightLogEntity retrieveWeightLogEntity(String key) throws DAOException {
		Collection<WeightLogEntity> weightLogEntities = Factory.getInstance().getWeightLogEntityRetrieve().retrieve(null, null, null, null, new WeightLogEntityFilterImpl(key, null, null, null, null))
			.getRecords();
		Iterator<WeightLogEntity> weightLogEntitiesIterator = weightLogEntities.iterator();
		return weightLogEntitiesIterator.hasNext() ? weightLogEntitiesIterator.next() : null;
	}

	/**
	 * The given date is first moved to the start of its day, so an afternoon time still includes
	 * that morning's entries; only the lower date slot is filled and the upper one is left null.
	 */
	public static List<WeightLogEntity> retrieveWeightLogEntitiesFromDate(Date date) throws DAOException {
		List<WeightLogEntity> weightLogEntityList = new ArrayList<WeightLogEntity>();
		date = DateManagement.getStartOfDay(date);
		Collection<WeightLogEntity> weightLogEntities = Factory.getInstance().getWeightLogEntityRetrieve()
			.retrieve(null, null, null, null, new WeightLogEntityFilterImpl(null, true, null, date, null)).getRecords();
		weightLogEntityList.addAll(weightLogEntities);
		return weightLogEntityList;
	}

	/**
	 * The joint pain row keeps level, note and a location alongside the date.
	 */
	public static void insertJointPainLogEntity(JointPainLogEntity jointPainLogEntity) throws DAOException {
		if (jointPainLogEntity.getUniqid() == null) {
			jointPainLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		JointPainEntity labResultEntity = new JointPainEntityImpl(jointPainLogEntity.getUniqid(), jointPainLogEntity.getDate(), jointPainLogEntity.getLevel(), jointPainLogEntity.getNote(),
			jointPainLogEntity.getLocation());
		Factory.getInstance().getJointPainLogEntityManage().insert(labResultEntity);
		jointPainLogEntity.setLogType(LogType.JOINT_PAIN);
		insertLogEntity(jointPainLogEntity);
	}

	/**
	 * Writes the joint pain row by key, then the common row.
	 */
	public static void updateJointPainLogEntity(String key, JointPainLogEntity jointPainLogEntity, Fields fields) throws DAOException {
		JointPainEntity jointPainEntity = new JointPainEntityImpl(jointPainLogEntity.getUniqid(), jointPainLogEntity.getDate(), jointPainLogEntity.getLevel(), jointPainLogEntity.getNote(),
			jointPainLogEntity.getLocation());
		Factory.getInstance().getJointPainLogEntityManage().update(new JointPainLogEntityFilterImpl(key, null, null, null, null), jointPainEntity, fields);
		updateLogEntity(jointPainLogEntity);
	}

	public static JointPainLogEntity retrieveJointPainLogEntity(String key) throws DAOException {
		Collection<JointPainLogEntity> jointPainLogEntities = Factory.getInstance().getJointPainLogEntityRetrieve()
			.retrieve(null, null, null, null, new JointPainLogEntityFilterImpl(key, null, null, null, null)).getRecords();
		Iterator<JointPainLogEntity> jointPainLogEntitiesIterator = jointPainLogEntities.iterator();
		return jointPainLogEntitiesIterator.hasNext() ? jointPainLogEntitiesIterator.next() : null;
	}

	/**
	 * Reads live joint pain entries between start and end and copies them into a new list.
	 */
	public static List<JointPainLogEntity> retrieveJointPainLogEntitiesInRange(Date start, Date end) throws DAOException {
		List<JointPainLogEntity> jointPainLogEntityList = new ArrayList<JointPainLogEntity>();
		Collection<JointPainLogEntity> jointPainLogEntities = Factory.getInstance().getJointPainLogEntityRetrieve()
			.retrieve(null, null, null, null, new JointPainLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		jointPainLogEntityList.addAll(jointPainLogEntities);
		return jointPainLogEntityList;
	}

	/**
	 * The rash row stores date, location and note, with no level.
	 */
	public static void insertRashLogEntity(RashLogEntity rashLogEntity) throws DAOException {
		if (rashLogEntity.getUniqid() == null) {
			rashLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		RashEntity rashEntity = new RashEntityImpl(rashLogEntity.getUniqid(), rashLogEntity.getDate(), rashLogEntity.getLocation(), rashLogEntity.getNote());
		Factory.getInstance().getRashLogEntityManage().insert(rashEntity);
		rashLogEntity.setLogType(LogType.RASH);
		insertLogEntity(rashLogEntity);
	}

	/**
	 * Writes the rash row by key, then the common row.
	 */
	public static void updateRashLogEntity(String key, RashLogEntity rashLogEntity, Fields fields) throws DAOException {
		RashEntity rashEntity = new RashEntityImpl(rashLogEntity.getUniqid(), rashLogEntity.getDate(), rashLogEntity.getLocation(), rashLogEntity.getNote());
		Factory.getInstance().getRashLogEntityManage().update(new RashLogEntityFilterImpl(key, null, null, null, null), rashEntity, fields);
		updateLogEntity(rashLogEntity);
	}
	
	public static RashLogEntity retrieveRashLogEntity(String key) throws DAOException {
		Collection<RashLogEntity> rashLogEntities = Factory.getInstance().getRashLogEntityRetrieve()
			.retrieve(null, null, null, null, new RashLogEntityFilterImpl(key, null, null, null, null)).getRecords();
		Iterator<RashLogEntity> rashLogEntitiesIterator = rashLogEntities.iterator();
		return rashLogEntitiesIterator.hasNext() ? rashLogEntitiesIterator.next() : null;
	}
	
	/**
	 * Reads live rash entries between start and end into a new list.
	 */
	public static List<RashLogEntity> retrieveRashLogEntitiesInRange(Date start, Date end) throws DAOException {
		List<RashLogEntity> rashLogEntityList = new ArrayList<RashLogEntity>();
		Collection<RashLogEntity> rashLogEntities = Factory.getInstance().getRashLogEntityRetrieve()
			.retrieve(null, null, null, null, new RashLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogEntityList.addAll(rashLogEntities);
		return rashLogEntityList;
	}


	/**
	 * Hospitalization stores a start, an end and the icu value instead of a single date; its
	 * filter constructor takes seven arguments rather than five.
	 */
	public static void insertHospitalizationLogEntity(HospitalizationLogEntity hospitalizationLogEntity) throws DAOException {
		if (hospitalizationLogEntity.getUniqid() == null) {
			hospitalizationLogEntity.setUniqid(UUID.randomUUID().toString());
		}
		HospitalizationEntity hospitalizationEntity = new HospitalizationEntityImpl(hospitalizationLogEntity.getUniqid(), hospitalizationLogEntity.getStart(), hospitalizationLogEntity.getEnd(),
			hospitalizationLogEntity.getIcu(), hospitalizationLogEntity.getNote());
		Factory.getInstance().getHospitalizationLogEntityManage().insert(hospitalizationEntity);
		hospitalizationLogEntity.setLogType(LogType.HOSPITALIZATION);
		insertLogEntity(hospitalizationLogEntity);
	}

	/**
	 * Writes the hospitalization row by key through the seven-argument filter, then updates the
	 * common row.
	 */
	public static void updateHospitalizationLogEntity(String key, HospitalizationLogEntity hospitalizationLogEntity, Fields fields) throws DAOException {
		HospitalizationEntity hospitalizationEntity = new HospitalizationEntityImpl(hospitalizationLogEntity.getUniqid(), hospitalizationLogEntity.getStart(), hospitalizationLogEntity.getEnd(),
			hospitalizationLogEntity.getIcu(), hospitalizationLogEntity.getNote());
		Factory.getInstance().getHospitalizationLogEntityManage().update(new HospitalizationLogEntityFilterImpl(key, null, null, null, null, null, null), hospitalizationEntity, fields);
		updateLogEntity(hospitalizationLogEntity);
	}

	public static HospitalizationLogEntity retrieveHospitalizationLogEntity(String key) throws DAOException {
		Collection<HospitalizationLogEntity> hospitalizationLogEntities = Factory.getInstance().getHospitalizationLogEntityRetrieve()
			.retrieve(null, null, null, null, new HospitalizationLogEntityFilterImpl(key, null, null, null, null, null, null)).getRecords();
		Iterator<HospitalizationLogEntity> hospitalizationLogEntitiesIterator = hospitalizationLogEntities.iterator();
		return hospitalizationLogEntitiesIterator.hasNext() ? hospitalizationLogEntitiesIterator.next() : null;
	}
	
	
	/**
	 * Looks a body location up by the filter's single key argument and returns the first match or
	 * null.
	 */
	public static BodyLocation retrieveBodyLocation(String key) throws DAOException {
		Collection<BodyLocation> bodyLocations = Factory.getInstance().getBodyLocationRetrieve().retrieve(null, null, null, null, new BodyLocationFilterImpl(key)).getRecords();
		Iterator<BodyLocation> bodyLocationsIterator = bodyLocations.iterator();
		return bodyLocationsIterator.hasNext() ? bodyLocationsIterator.next() : null;
	}
	
	/**
	 * Gathers one day's entries from ten log kinds into a single List of LogEntity. Current
	 * medications, questions and stress entries are not included.
	 */
	public static List<LogEntity> retrieveDailyLogEntities(Date date) throws DAOException {
		List<LogEntity> logEntityList = new ArrayList<LogEntity>();
		// The filters compare whole seconds strictly: a second either side keeps 00:00:00 and 23:59:59 in.
		Date start = new Date(DateManagement.getStartOfDay(date).getTime() - 1000);
		Date end = new Date(DateManagement.getEndOfDay(date).getTime() + 1);
		// Results are appended kind by kind in the order mood, nausea, fatigue, stomach issue, lab
		// result, weight, joint pain, rash, custom symptom, hospitalization; the combined list is
		// not sorted by date.
		Collection<MoodLogEntity> moodLogEntities = Factory.getInstance().getMoodLogEntityRetrieve()
			.retrieve(null, null, null, null, new MoodLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(moodLogEntities);
		Collection<NauseaLogEntity> nauseaLogEntities = Factory.getInstance().getNauseaLogEntityRetrieve()
				.retrieve(null, null, null, null, new NauseaLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(nauseaLogEntities);
		Collection<FatigueLogEntity> fatigueLogEntities = Factory.getInstance().getFatigueLogEntityRetrieve()
				.retrieve(null, null, null, null, new FatigueLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(fatigueLogEntities);
		Collection<GIStomachIssueLogEntity> gIStomachIssueLogEntities = Factory.getInstance().getGIStomachIssueLogEntityRetrieve()
				.retrieve(null, null, null, null, new GIStomachIssueLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(gIStomachIssueLogEntities);
		Collection<LabResultLogEntity> labResultLogEntities = Factory.getInstance().getLabResultLogEntityRetrieve()
				.retrieve(null, null, null, null, new LabResultLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(labResultLogEntities);
		Collection<WeightLogEntity> weightLogEntities = Factory.getInstance().getWeightLogEntityRetrieve()
				.retrieve(null, null, null, null, new WeightLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(weightLogEntities);
		Collection<JointPainLogEntity> jointPainLogEntities = Factory.getInstance().getJointPainLogEntityRetrieve()
				.retrieve(null, null, null, null, new JointPainLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(jointPainLogEntities);
		Collection<RashLogEntity> rashLogEntities = Factory.getInstance().getRashLogEntityRetrieve()
				.retrieve(null, null, null, null, new RashLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(rashLogEntities);
		Collection<CustomSymptomLogEntity> customSymptomLogEntities = Factory.getInstance().getCustomSymptomLogEntityRetrieve()
				.retrieve(null, null, null, null, new CustomSymptomLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		logEntityList.addAll(customSymptomLogEntities);
		// The hospitalization filter gets end in its fifth slot and start in its sixth, a
		// different layout from the five-argument filters above, so keep that order when editing
		// this call.
		Collection<HospitalizationLogEntity> hospitalizationLogEntities = Factory.getInstance().getHospitalizationLogEntityRetrieve()
				.retrieve(null, null, null, null, new HospitalizationLogEntityFilterImpl(null, true, null, null, end, start, null)).getRecords();
		logEntityList.addAll(hospitalizationLogEntities);
		
		
		return logEntityList;
	}
	
	/**
	 * Collects entries from the same ten kinds whose lastUpdate is later than the given date. The
	 * second filter slot is null here rather than true as in the daily query, so entries are not
	 * limited by it.
	 */
	public static List<LogEntity> retrieveLogEntitiesForStatusUpdate(Date lastUpdated) throws DAOException {
		List<LogEntity> logEntityList = new ArrayList<LogEntity>();

		Collection<MoodLogEntity> moodLogEntities = Factory.getInstance().getMoodLogEntityRetrieve()
			.retrieve(null, null, null, null, new MoodLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(moodLogEntities);
		Collection<NauseaLogEntity> nauseaLogEntities = Factory.getInstance().getNauseaLogEntityRetrieve()
				.retrieve(null, null, null, null, new NauseaLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(nauseaLogEntities);
		Collection<FatigueLogEntity> fatigueLogEntities = Factory.getInstance().getFatigueLogEntityRetrieve()
				.retrieve(null, null, null, null, new FatigueLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(fatigueLogEntities);
		Collection<GIStomachIssueLogEntity> gIStomachIssueLogEntities = Factory.getInstance().getGIStomachIssueLogEntityRetrieve()
				.retrieve(null, null, null, null, new GIStomachIssueLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(gIStomachIssueLogEntities);
		Collection<LabResultLogEntity> labResultLogEntities = Factory.getInstance().getLabResultLogEntityRetrieve()
				.retrieve(null, null, null, null, new LabResultLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(labResultLogEntities);
		Collection<WeightLogEntity> weightLogEntities = Factory.getInstance().getWeightLogEntityRetrieve()
				.retrieve(null, null, null, null, new WeightLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(weightLogEntities);
		Collection<JointPainLogEntity> jointPainLogEntities = Factory.getInstance().getJointPainLogEntityRetrieve()
				.retrieve(null, null, null, null, new JointPainLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(jointPainLogEntities);
		Collection<RashLogEntity> rashLogEntities = Factory.getInstance().getRashLogEntityRetrieve()
				.retrieve(null, null, null, null, new RashLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(rashLogEntities);
		Collection<CustomSymptomLogEntity> customSymptomLogEntities = Factory.getInstance().getCustomSymptomLogEntityRetrieve()
				.retrieve(null, null, null, null, new CustomSymptomLogEntityFilterImpl(null, null, lastUpdated, null, null)).getRecords();
		logEntityList.addAll(customSymptomLogEntities);
		Collection<HospitalizationLogEntity> hospitalizationLogEntities = Factory.getInstance().getHospitalizationLogEntityRetrieve()
				.retrieve(null, null, null, null, new HospitalizationLogEntityFilterImpl(null, null, lastUpdated, null, null, null, null)).getRecords();
		logEntityList.addAll(hospitalizationLogEntities);
		
		
	return logEntityList;
	}
	
	
	/**
	 * Unlike retrieveDailyLogEntities, the plain start and end of day are passed with no widening
	 * on either side. The result is typed as List of LogEntity so callers can mix it with other
	 * kinds.
	 */
	public static List<LogEntity> retrieveRashLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<RashLogEntity> rashLogEntities = Factory.getInstance().getRashLogEntityRetrieve()
			.retrieve(null, null, null, null, new RashLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}

	/**
	 * Same day-bounded read as the rash version, for stomach issue entries.
	 */
	public static List<LogEntity> retrieveGIStomachIssueLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<GIStomachIssueLogEntity> rashLogEntities = Factory.getInstance().getGIStomachIssueLogEntityRetrieve()
			.retrieve(null, null, null, null, new GIStomachIssueLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}
	
	/**
	 * Same day-bounded read for fatigue entries.
	 */
	public static List<LogEntity> retrieveFatigueLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<FatigueLogEntity> rashLogEntities = Factory.getInstance().getFatigueLogEntityRetrieve()
			.retrieve(null, null, null, null, new FatigueLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}
	
	/**
	 * Same day-bounded read for joint pain entries.
	 */
	public static List<LogEntity> retrieveJointPainLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<JointPainLogEntity> rashLogEntities = Factory.getInstance().getJointPainLogEntityRetrieve()
			.retrieve(null, null, null, null, new JointPainLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}
	
	/**
	 * Same day-bounded read for mood entries.
	 */
	public static List<LogEntity> retrieveMoodLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<MoodLogEntity> rashLogEntities = Factory.getInstance().getMoodLogEntityRetrieve()
			.retrieve(null, null, null, null, new MoodLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}
	
	
	/**
	 * Same day-bounded read for nausea entries.
	 */
	public static List<LogEntity> retrieveNauseaLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<NauseaLogEntity> rashLogEntities = Factory.getInstance().getNauseaLogEntityRetrieve()
			.retrieve(null, null, null, null, new NauseaLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}

	/**
	 * Same day-bounded read for weight entries.
	 */
	public static List<LogEntity> retrieveWeightLogEntitiesForDay(Date date) throws DAOException {
		List<LogEntity> rashLogList = new ArrayList<LogEntity>();
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<WeightLogEntity> rashLogEntities = Factory.getInstance().getWeightLogEntityRetrieve()
			.retrieve(null, null, null, null, new WeightLogEntityFilterImpl(null, true, null, start, end)).getRecords();
		rashLogList.addAll(rashLogEntities);
		return rashLogList;
	}

	/**
	 * Returns the first daily status falling within the start and end of the given day, or null
	 * when the day has none.
	 */
	public static DailyStatus retrieveDailyStatus(Date date) throws DAOException {
		Date start = DateManagement.getStartOfDay(date);
		Date end = DateManagement.getEndOfDay(date);
		Collection<DailyStatus> dailyStatuses = Factory.getInstance().getDailyStatusRetrieve().retrieve(null, null, null, null, new DailyStatusFilterImpl(null, start, end, null)).getRecords();
		Iterator<DailyStatus> iterator = dailyStatuses.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}

	/**
	 * Writes the status as given: no id, lastUpdate or live defaults are filled and no sync task
	 * is started.
	 */
	public static void insertDailyStatus(DailyStatus dailyStatus) throws DAOException {
		Factory.getInstance().getDailyStatusManage().insert(dailyStatus);
	}

	/**
	 * Unlike the other updates, the key is an Integer and goes into the first filter slot; no sync
	 * task follows.
	 */
	public static void updateDailyStatus(Integer key, DailyStatus dailyStatus, Fields fields) throws DAOException {
		Factory.getInstance().getDailyStatusManage().update(new DailyStatusFilterImpl(key, null, null, null), dailyStatus, fields);
	}

	/**
	 * Keys each status in the range by the string DateManagement.stringFromDate gives for its day.
	 * When two statuses map to the same string, the one met later in iteration replaces the
	 * earlier one.
	 */
	public static HashMap<String, DailyStatus> retrieveDailyStatusInRange(Date start, Date end) throws DAOException {
		HashMap<String, DailyStatus> dailyStatusHashMap = new HashMap<String, DailyStatus>();
		List<DailyStatus> dailyStatuss = new ArrayList<DailyStatus>();
		Collection<DailyStatus> dailyStatusesCollection = Factory.getInstance().getDailyStatusRetrieve().retrieve(null, null, null, null, new DailyStatusFilterImpl(null, start, end, null)).getRecords();
		dailyStatuss.addAll(dailyStatusesCollection);
		Iterator<DailyStatus> iterator = dailyStatusesCollection.iterator();
		while (iterator.hasNext()) {
			DailyStatus dailyStatus = iterator.next();
			dailyStatusHashMap.put(DateManagement.stringFromDate(dailyStatus.getDay()), dailyStatus);
		}
		return dailyStatusHashMap;
	}
	
	/**
	 * Looks a doctor up by key and returns the first match or null.
	 */
	public static DoctorEntity retrieveDoctorEntity(String key) throws DAOException {
		Collection<DoctorEntity> doctorEntities = Factory.getInstance().getDoctorEntityRetrieve().retrieve(null, null, null, null, new DoctorEntityFilterImpl(key, null, null, null)).getRecords();
		Iterator<DoctorEntity> doctorEntitiesIterator = doctorEntities.iterator();
		return doctorEntitiesIterator.hasNext() ? doctorEntitiesIterator.next() : null;
	}

	/**
	 * Lists doctors with true in the second filter slot, the same slot deleteDoctorEntity's soft
	 * delete leaves a record marked live=false in.
	 */
	public static Collection<DoctorEntity> retrieveDoctorEntities() throws DAOException {
		return Factory.getInstance().getDoctorEntityRetrieve().retrieve(null, null, null, null, new DoctorEntityFilterImpl(null, true, null, null)).getRecords();
	}
	
	/**
	 * Defaults uniqid and lastUpdate only, then inserts and starts a sync task; a remote doctor
	 * from processSyncData keeps both of its own values.
	 */
	public static void insertDoctorEntity(DoctorEntity doctorEntity) throws DAOException {
		if (doctorEntity.getUniqid() == null) {
			doctorEntity.setUniqid(UUID.randomUUID().toString());
		}
		if (doctorEntity.getLastUpdate() == null) {
			doctorEntity.setLastUpdate(new Date());
		}
		Factory.getInstance().getDoctorEntityManage().insert(doctorEntity);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * Stamps lastUpdate only when missing, adds it to a non-null field set, updates by key and
	 * starts a sync task.
	 */
	public static void updateDoctorEntity(String key, DoctorEntity doctorEntity, Fields fields) throws DAOException {
		if (doctorEntity.getLastUpdate() == null) {
			doctorEntity.setLastUpdate(new Date());
			if (fields != null) {
				fields.put("lastUpdate", true);
			}
		}
		Factory.getInstance().getDoctorEntityManage().update(new DoctorEntityFilterImpl(key, null, null, null), doctorEntity, fields);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}

	/**
	 * Soft delete for doctors: only live=false and the current lastUpdate are named in the field
	 * set, and the fresh lastUpdate puts the change into the next retrieveSyncData.
	 */
	public static void deleteDoctorEntity(String key) throws DAOException {
		DoctorEntity doctorEntity = new DoctorEntityImpl();
		doctorEntity.setLive(false);
		doctorEntity.setLastUpdate(new Date());
		Fields fields = new Fields();
		fields.put("live", true);
		fields.put("lastUpdate", true);
		Factory.getInstance().getDoctorEntityManage().update(new DoctorEntityFilterImpl(key, null, null, null), doctorEntity, fields);
		SynchronizeAsyncTask synch = new SynchronizeAsyncTask();
		synch.execute();
	}


	/**
	 * Builds the outgoing Sync from the stored sync times and one lastUpdate-bounded query per
	 * kind. Nothing here writes the preferences; that is left to processSyncData once a reply has
	 * been merged.
	 */
	public static Sync retrieveSyncData() {
		Sync sync = new SyncImpl();
		SharedPreferences sharedPreferences = Factory.getInstance().getGeneralPrefs();
		// Sync times are stored as whole seconds in an int. The cast to long comes before the
		// multiply by 1000 so the product cannot overflow int. The filters below keep rows whose
		// lastUpdate second is strictly later than this date, and the stored mark is the second in
		// which the last sync read its rows, so one second is taken off: rows written later in
		// that same second are sent too (a row sent twice merges as unchanged). For example, a
		// stored 1700000000 becomes 1699999999000 ms. When nothing is stored yet, the default of 1
		// gives the epoch, so every record whose lastUpdate is later than that qualifies as
		// changed.
		Date clientTimeAtLastSynch = new Date(((long) sharedPreferences.getInt("clientTimeAtLastSync", 1) - 1) * 1000);
		// The server mark is converted the same way but without the one-second step back; a
		// default of 1 gives 1000 ms.
		Date serverTimeAtLastSynch = new Date((long) sharedPreferences.getInt("serverTimeAtLastSync", 1) * 1000);
		// The client time put into the Sync is taken before any query runs.
		sync.setClientTimeAtLastSynch(new Date());
		sync.setServerTimeAtLastSynch(serverTimeAtLastSynch);
		// A DAOException from any query is printed and the method still returns the Sync: lists
		// set before the failure are present and later ones stay unset.
		try {
			UserInfoEntityFilter userInfoEntityFilter = new UserInfoEntityFilterImpl(null, null, clientTimeAtLastSynch);
			Collection<UserInfoEntity> userInfoEntities = Factory.getInstance().getUserInfoEntityRetrieve().retrieve(null, null, null, null, userInfoEntityFilter).getRecords();
			Iterator<UserInfoEntity> userInfoEntitiesIterator = userInfoEntities.iterator();
			// At most one user record is sent, and only when it changed after the mark.
			if (userInfoEntitiesIterator.hasNext()) {
				UserInfoEntity userInfoEntity = userInfoEntitiesIterator.next();
				sync.setUserInfoEntity(userInfoEntity);
			}
			// Each kind follows the same pattern: a filter with the mark in its third slot, the
			// records copied into an ArrayList, and the list set on the Sync. Stress entries and
			// daily statuses are not gathered.
			List<CurrentMedLogEntity> currentMedLogEntityList = new ArrayList<CurrentMedLogEntity>();
			CurrentMedLogEntityFilter currentMedLogEntityFilter = new CurrentMedLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			currentMedLogEntityList.addAll(Factory.getInstance().getCurrentMedLogEntityRetrieve().retrieve(null, null, null, null, currentMedLogEntityFilter).getRecords());
			sync.setCurrentMedLogEntities(currentMedLogEntityList);
			List<CustomSymptomEntity> customSymptomEntityList = new ArrayList<CustomSymptomEntity>();
			CustomSymptomEntityFilter customSymptomEntityFilter = new CustomSymptomEntityFilterImpl(null, null, clientTimeAtLastSynch);
			customSymptomEntityList.addAll(Factory.getInstance().getCustomSymptomEntityRetrieve().retrieve(null, null, null, null, customSymptomEntityFilter).getRecords());
			sync.setCustomSymptomEntities(customSymptomEntityList);
			List<CustomSymptomLogEntity> customSymptomLogEntityList = new ArrayList<CustomSymptomLogEntity>();
			CustomSymptomLogEntityFilter customSymptomLogEntityFilter = new CustomSymptomLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			customSymptomLogEntityList.addAll(Factory.getInstance().getCustomSymptomLogEntityRetrieve().retrieve(null, null, null, null, customSymptomLogEntityFilter).getRecords());
			sync.setCustomSymptomLogEntities(customSymptomLogEntityList);
			List<DoctorEntity> doctorEntityList = new ArrayList<DoctorEntity>();
			DoctorEntityFilter doctorEntityFilter = new DoctorEntityFilterImpl(null, null, clientTimeAtLastSynch, null);
			doctorEntityList.addAll(Factory.getInstance().getDoctorEntityRetrieve().retrieve(null, null, null, null, doctorEntityFilter).getRecords());
			sync.setDoctorEntities(doctorEntityList);
			List<MedEntity> medEntityList = new ArrayList<MedEntity>();
			MedEntityFilter medEntityFilter = new MedEntityFilterImpl(null, null, clientTimeAtLastSynch);
			medEntityList.addAll(Factory.getInstance().getMedEntityRetrieve().retrieve(null, null, null, null, medEntityFilter).getRecords());
			sync.setMedEntities(medEntityList);
			List<QuestionLogEntity> questionLogEntityList = new ArrayList<QuestionLogEntity>();
			QuestionLogEntityFilter questionLogEntityFilter = new QuestionLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null, null);
			questionLogEntityList.addAll(Factory.getInstance().getQuestionLogEntityRetrieve().retrieve(null, null, null, null, questionLogEntityFilter).getRecords());
			sync.setQuestionLogEntities(questionLogEntityList);
			List<FatigueLogEntity> fatigueLogEntityList = new ArrayList<FatigueLogEntity>();
			FatigueLogEntityFilter fatigueLogEntityFilter = new FatigueLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			fatigueLogEntityList.addAll(Factory.getInstance().getFatigueLogEntityRetrieve().retrieve(null, null, null, null, fatigueLogEntityFilter).getRecords());
			sync.setFatigueLogEntities(fatigueLogEntityList);
			List<HospitalizationLogEntity> hospitalizationLogEntityList = new ArrayList<HospitalizationLogEntity>();
			// The hospitalization filter takes seven arguments, with the mark in the same third
			// slot as the others.
			HospitalizationLogEntityFilter hospitalizationLogEntityFilter = new HospitalizationLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null, null, null);
			hospitalizationLogEntityList.addAll(Factory.getInstance().getHospitalizationLogEntityRetrieve().retrieve(null, null, null, null, hospitalizationLogEntityFilter).getRecords());
			sync.setHospitalizationLogEntities(hospitalizationLogEntityList);
			List<JointPainLogEntity> jointPainLogEntityList = new ArrayList<JointPainLogEntity>();
			JointPainLogEntityFilter jointPainLogEntityFilter = new JointPainLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			jointPainLogEntityList.addAll(Factory.getInstance().getJointPainLogEntityRetrieve().retrieve(null, null, null, null, jointPainLogEntityFilter).getRecords());
			sync.setJointPainLogEntities(jointPainLogEntityList);
			List<LabResultLogEntity> labResultsLogEntityList = new ArrayList<LabResultLogEntity>();
			LabResultLogEntityFilter labResultsLogEntityFilter = new LabResultLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			labResultsLogEntityList.addAll(Factory.getInstance().getLabResultLogEntityRetrieve().retrieve(null, null, null, null, labResultsLogEntityFilter).getRecords());
			sync.setLabResultsLogEntities(labResultsLogEntityList);
			List<MoodLogEntity> moodLogEntityList = new ArrayList<MoodLogEntity>();
			MoodLogEntityFilter moodLogEntityFilter = new MoodLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			moodLogEntityList.addAll(Factory.getInstance().getMoodLogEntityRetrieve().retrieve(null, null, null, null, moodLogEntityFilter).getRecords());
			sync.setMoodLogEntities(moodLogEntityList);
			List<NauseaLogEntity> nauseaLogEntityList = new ArrayList<NauseaLogEntity>();
			NauseaLogEntityFilter nauseaLogEntityFilter = new NauseaLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			nauseaLogEntityList.addAll(Factory.getInstance().getNauseaLogEntityRetrieve().retrieve(null, null, null, null, nauseaLogEntityFilter).getRecords());
			sync.setNauseaLogEntities(nauseaLogEntityList);
			List<RashLogEntity> rashLogEntityList = new ArrayList<RashLogEntity>();
			RashLogEntityFilter rashLogEntityFilter = new RashLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			rashLogEntityList.addAll(Factory.getInstance().getRashLogEntityRetrieve().retrieve(null, null, null, null, rashLogEntityFilter).getRecords());
			sync.setRashLogEntities(rashLogEntityList);
			List<GIStomachIssueLogEntity> gIStomachIssueLogEntityList = new ArrayList<GIStomachIssueLogEntity>();
			GIStomachIssueLogEntityFilter gIStomachIssueLogEntityFilter = new GIStomachIssueLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			gIStomachIssueLogEntityList.addAll(Factory.getInstance().getGIStomachIssueLogEntityRetrieve().retrieve(null, null, null, null, gIStomachIssueLogEntityFilter).getRecords());
			// The stomach issue list goes through setStomachIssueLogEntities, the name
			// processSyncData reads back with getStomachIssueLogEntities.
			sync.setStomachIssueLogEntities(gIStomachIssueLogEntityList);
			List<WeightLogEntity> weightLogEntityList = new ArrayList<WeightLogEntity>();
			WeightLogEntityFilter weightLogEntityFilter = new WeightLogEntityFilterImpl(null, null, clientTimeAtLastSynch, null, null);
			weightLogEntityList.addAll(Factory.getInstance().getWeightLogEntityRetrieve().retrieve(null, null, null, null, weightLogEntityFilter).getRecords());
			sync.setWeightLogEntities(weightLogEntityList);
		} catch (DAOException e) {
			e.printStackTrace();
		}
		return sync;
	}


	/**
	 * Merges a received Sync kind by kind: each remote record is looked up locally by uniqid,
	 * inserted when missing, and written over the local one only when its lastUpdate is strictly
	 * later. With equal timestamps, say 10:00:05 on both sides, compareTo gives 0 and the local
	 * record is kept. Each insert or update helper called here also starts its own
	 * SynchronizeAsyncTask.
	 */
	public static void processSyncData(Sync sync, Date synchTime) {
		try {
			UserInfoEntity userInfoEntity = sync.getUserInfoEntity();
			if (userInfoEntity != null) {
				UserInfoEntity currentUserInfoentity = retrieveUserInfoEntity();
				// Newer remote wins. This dereferences both lastUpdate values, so it expects the
				// received entity to carry a lastUpdate. It is skipped when no local user record
				// exists yet.
				if (currentUserInfoentity != null && userInfoEntity.getLastUpdate().compareTo(currentUserInfoentity.getLastUpdate()) > 0) {
					Factory.getInstance().getUserInfoEntityManage().update(null, userInfoEntity, null);
				}
			}
			// Kinds are merged in a fixed order, and a null list for a kind skips that kind
			// entirely.
			List<CurrentMedLogEntity> currentMedLogEntities = sync.getCurrentMedLogEntities();
			if (currentMedLogEntities != null) {
				for (CurrentMedLogEntity currentMedLogEntity : currentMedLogEntities) {
					CurrentMedLogEntity currentLocalLogEntity = retrieveCurrentMedLogEntity(currentMedLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						// Both records are expected to carry a lastUpdate. Local rows get one when
						// inserted through this class, while a remote record without one fails
						// here.
						if (currentMedLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							// The update helpers keep a lastUpdate that is already set, so the
							// local row takes on the remote timestamp rather than the time of the
							// merge.
							updateCurrentMedLogEntity(currentMedLogEntity.getUniqid(), currentMedLogEntity, null);
						}
					} else {
						// The remote uniqid is not null, so insertCurrentMedLogEntity keeps it and
						// both rows are stored under the remote id; created, live and lastUpdate
						// are filled only if the remote record lacks them.
						insertCurrentMedLogEntity(currentMedLogEntity);
					}
				}
			}
			List<CustomSymptomEntity> customSymptomEntities = sync.getCustomSymptomEntities();
			if (customSymptomEntities != null) {
				for (CustomSymptomEntity customSymptomEntity : customSymptomEntities) {
					// Custom symptom definitions are matched by uniqid like the log kinds, though
					// they have no common log row.
					CustomSymptomEntity currentLocalLogEntity = retrieveCustomSymptomEntity(customSymptomEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (customSymptomEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateCustomSymptomEntity(customSymptomEntity.getUniqid(), customSymptomEntity, null);
						}
					} else {
						insertCustomSymptomEntity(customSymptomEntity);
					}
				}
			}
			List<CustomSymptomLogEntity> customSymptomLogEntities = sync.getCustomSymptomLogEntities();
			if (customSymptomLogEntities != null) {
				for (CustomSymptomLogEntity customSymptomLogEntity : customSymptomLogEntities) {
					CustomSymptomLogEntity currentLocalLogEntity = retrieveCustomSymptomLogEntity(customSymptomLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (customSymptomLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateCustomSymptomLogEntity(customSymptomLogEntity.getUniqid(), customSymptomLogEntity, null);
						}
					} else {
						insertCustomSymptomLogEntity(customSymptomLogEntity);
					}
				}
			}
			List<DoctorEntity> doctorEntities = sync.getDoctorEntities();
			if (doctorEntities != null) {
				for (DoctorEntity doctorEntity : doctorEntities) {
					// Doctors merge the same way; a remote soft-deleted doctor with a newer
					// lastUpdate carries its live=false over the local row.
					DoctorEntity currentLocalLogEntity = retrieveDoctorEntity(doctorEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (doctorEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateDoctorEntity(doctorEntity.getUniqid(), doctorEntity, null);
						}
					} else {
						insertDoctorEntity(doctorEntity);
					}
				}
			}
			List<MedEntity> medEntities = sync.getMedEntities();
			if (medEntities != null) {
				for (MedEntity medEntity : medEntities) {
					// Medicines whose remote lastUpdate is newer replace the local row through
					// updateMedEntity with no field set.
					MedEntity currentLocalLogEntity = retrieveMedEntity(medEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (medEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateMedEntity(medEntity.getUniqid(), medEntity, null);
						}
					} else {
						insertMedEntity(medEntity);
					}
				}
			}
			List<QuestionLogEntity> questionLogEntities = sync.getQuestionLogEntities();
			if (questionLogEntities != null) {
				for (QuestionLogEntity questionLogEntity : questionLogEntities) {
					QuestionLogEntity currentLocalLogEntity = retrieveQuestionLogEntity(questionLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (questionLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateQuestionLogEntity(questionLogEntity.getUniqid(), questionLogEntity, null);
						}
					} else {
						insertQuestionLogEntity(questionLogEntity);
					}
				}
			}
			List<FatigueLogEntity> fatigueLogEntities = sync.getFatigueLogEntities();
			if (fatigueLogEntities != null) {
				for (FatigueLogEntity fatigueLogEntity : fatigueLogEntities) {
					FatigueLogEntity currentLocalLogEntity = retrieveFatigueLogEntity(fatigueLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (fatigueLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateFatigueLogEntity(fatigueLogEntity.getUniqid(), fatigueLogEntity, null);
						}
					} else {
						insertFatigueLogEntity(fatigueLogEntity);
					}
				}
			}
			List<HospitalizationLogEntity> hospitalizationLogEntities = sync.getHospitalizationLogEntities();
			if (hospitalizationLogEntities != null) {
				for (HospitalizationLogEntity hospitalizationLogEntity : hospitalizationLogEntities) {
					// Looked up through the seven-argument hospitalization filter in
					// retrieveHospitalizationLogEntity.
					HospitalizationLogEntity currentLocalLogEntity = retrieveHospitalizationLogEntity(hospitalizationLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (hospitalizationLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateHospitalizationLogEntity(hospitalizationLogEntity.getUniqid(), hospitalizationLogEntity, null);
						}
					} else {
						insertHospitalizationLogEntity(hospitalizationLogEntity);
					}
				}
			}
			List<JointPainLogEntity> jointPainLogEntities = sync.getJointPainLogEntities();
			if (jointPainLogEntities != null) {
				for (JointPainLogEntity jointPainLogEntity : jointPainLogEntities) {
					JointPainLogEntity currentLocalLogEntity = retrieveJointPainLogEntity(jointPainLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (jointPainLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateJointPainLogEntity(jointPainLogEntity.getUniqid(), jointPainLogEntity, null);
						}
					} else {
						insertJointPainLogEntity(jointPainLogEntity);
					}
				}
			}
			List<LabResultLogEntity> labResultLogEntities = sync.getLabResultsLogEntities();
			if (labResultLogEntities != null) {
				for (LabResultLogEntity labResultLogEntity : labResultLogEntities) {
					LabResultLogEntity currentLocalLogEntity = retrieveLabResultLogEntity(labResultLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (labResultLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateLabResultLogEntity(labResultLogEntity.getUniqid(), labResultLogEntity, null);
						}
					} else {
						insertLabResultLogEntity(labResultLogEntity);
					}
				}
			}
			List<MoodLogEntity> moodLogEntities = sync.getMoodLogEntities();
			if (moodLogEntities != null) {
				for (MoodLogEntity moodLogEntity : moodLogEntities) {
					MoodLogEntity currentLocalLogEntity = retrieveMoodLogEntity(moodLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (moodLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateMoodLogEntity(moodLogEntity.getUniqid(), moodLogEntity, null);
						}
					} else {
						insertMoodLogEntity(moodLogEntity);
					}
				}
			}
			List<NauseaLogEntity> nauseaLogEntities = sync.getNauseaLogEntities();
			if (nauseaLogEntities != null) {
				for (NauseaLogEntity nauseaLogEntity : nauseaLogEntities) {
					NauseaLogEntity currentLocalLogEntity = retrieveNauseaLogEntity(nauseaLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (nauseaLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateNauseaLogEntity(nauseaLogEntity.getUniqid(), nauseaLogEntity, null);
						}
					} else {
						insertNauseaLogEntity(nauseaLogEntity);
					}
				}
			}
			List<RashLogEntity> rashLogEntities = sync.getRashLogEntities();
			if (rashLogEntities != null) {
				for (RashLogEntity rashLogEntity : rashLogEntities) {
					RashLogEntity currentLocalLogEntity = retrieveRashLogEntity(rashLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (rashLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateRashLogEntity(rashLogEntity.getUniqid(), rashLogEntity, null);
						}
					} else {
						insertRashLogEntity(rashLogEntity);
					}
				}
			}
			List<GIStomachIssueLogEntity> gIStomachIssueLogEntities = sync.getStomachIssueLogEntities();
			if (gIStomachIssueLogEntities != null) {
				for (GIStomachIssueLogEntity gIStomachIssueLogEntity : gIStomachIssueLogEntities) {
					GIStomachIssueLogEntity currentLocalLogEntity = retrieveGIStomachIssueLogEntity(gIStomachIssueLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (gIStomachIssueLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateGIStomachIssueLogEntity(gIStomachIssueLogEntity.getUniqid(), gIStomachIssueLogEntity, null);
						}
					} else {
						insertGIStomachIssueLogEntity(gIStomachIssueLogEntity);
					}
				}
			}
			List<WeightLogEntity> weightLogEntities = sync.getWeightLogEntities();
			if (weightLogEntities != null) {
				for (WeightLogEntity weightLogEntity : weightLogEntities) {
					WeightLogEntity currentLocalLogEntity = retrieveWeightLogEntity(weightLogEntity.getUniqid());
					if (currentLocalLogEntity != null) {
						if (weightLogEntity.getLastUpdate().compareTo(currentLocalLogEntity.getLastUpdate()) > 0) {
							updateWeightLogEntity(weightLogEntity.getUniqid(), weightLogEntity, null);
						}
					} else {
						insertWeightLogEntity(weightLogEntity);
					}
				}
			}

			// sync timestamps are stored in seconds
			SharedPreferences sharedPreferences = Factory.getInstance().getGeneralPrefs();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Division by 1000 drops the milliseconds before the int cast, so a synchTime of
			// 1710000000500 ms is stored as 1710000000.
			editor.putInt("clientTimeAtLastSync", (int) (synchTime.getTime() / 1000));
			// The server time must be present on the received Sync, because it is read without a
			// null check and converted the same way.
			editor.putInt("serverTimeAtLastSync", (int) (sync.getServerTimeAtLastSynch().getTime() / 1000));
			// commit() writes the preferences before returning. It is reached only after every
			// kind has merged; a DAOException earlier jumps to the catch, so the old marks stay
			// and the next retrieveSyncData reads from the older point.
			editor.commit();
		} catch (DAOException e) {
			// The exception is printed and not rethrown, so the caller cannot tell a partial merge
			// from a complete one.
			e.printStackTrace();
		}

	}
}
