/*
 * Turns symptom logs stored through StorageHandler into per-day DailyStatus records, then averages
 * those records over a date range into a MyStatus. getStatusInRange calls update() first, so every
 * day that has logs newer than the last recorded update is rescored and saved before the range is
 * read. The StatusPreferences instance is the only state kept between calls: it holds the last
 * update time and time zone. A change of time zone resets that time to the epoch, so every day is
 * regrouped under the new zone. Weight logs feed a separate penalty and an average computed
 * directly from the weight entries.
 */
package com.lannefen.cmlmonitor.status;

import android.content.Context;
import android.util.Log;

import com.torvifen.commons.dal.util.DAOException;
import com.lannefen.commons.core.StorageHandler;
import com.lannefen.commons.core.entity.LogEntity;
import com.lannefen.commons.fatigue.entity.FatigueLogEntity;
import com.lannefen.commons.gistomachissue.entity.GIStomachIssueLogEntity;
import com.lannefen.commons.jointpain.entity.JointPainLogEntity;
import com.lannefen.commons.mood.entity.MoodLogEntity;
import com.lannefen.commons.nausea.entity.NauseaLogEntity;
import com.lannefen.commons.rash.entity.RashLogEntity;
import com.lannefen.commons.status.entity.DailyStatus;
import com.lannefen.commons.status.entity.MyStatus;
import com.lannefen.commons.status.entity.impl.DailyStatusImpl;
import com.lannefen.commons.status.entity.impl.MyStatusImpl;
import com.lannefen.commons.util.DateManagement;
import com.lannefen.commons.weight.entity.WeightLogEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class StatusHandler 
{	
	private static final String TAG = "StatusHandler";
	/**
	 * Fraction of the weight nearest the range start that the weight change must exceed before the
	 * range score loses one point; for example 80.0 gives a threshold of 4.0.
	 */
	private static final double PERCENTAGE_OF_WEIGHT_GAINED_OR_LOSSED_BEFORE_TO_SET_NEGATIVE_WEIGHT_FACTOR = 0.05;
	private StatusPreferences statusPref;

	public StatusHandler(Context ctx)
	{
		statusPref = new StatusPreferences(ctx);
	}

	/**
	 * Builds the range status in steps: it clips the start to the first log day when needed,
	 * counts calendar days, sums the stored per-day values (using defaults for days without a
	 * record), divides by the day count and then applies the weight penalty. Each storage failure
	 * is printed and that step continues with no data.
	 */
	public	MyStatus getStatusInRange(Date from, Date to)
	{
		// Must run before the daily statuses are read, so the stored records include every log
		// saved since the previous call.
		update();
		
		// check if the start date is before the date of the first Log item saved into the Database
		Date firstLogDate = null; 
		try {
			// If this lookup fails, firstLogDate stays null and the range is not clipped.
			firstLogDate = StorageHandler.retrieveFirstLogDateForMystatus();
		} catch (DAOException e1) {
			e1.printStackTrace();
		}
		
		// Keeps the caller's start because from may be replaced below; the weight window and the
		// log nearest the start are measured from this unclipped value.
		Date originalFrom = (Date)from.clone();
		Date startOfFrom = DateManagement.getStartOfDay(from);

		Date normalizedFrom = null;
		if (firstLogDate != null)
		{
			normalizedFrom = DateManagement.getStartOfDay(firstLogDate);
		}
		
		// A range that starts before the first log and reaches that log's day is shortened to begin
		// on it, so empty days before it don't count as perfect 10.0 days.
		if (normalizedFrom != null && startOfFrom.getTime() < normalizedFrom.getTime() && normalizedFrom.getTime() <= to.getTime())
			from = firstLogDate;
		
		
		Date endOfTo = DateManagement.getEndOfDay(to);
		
		
		// Counts whole calendar days from the start of the first (possibly clipped) day to the end
		// of the last. The +1 ms moves the end-of-day instant onto the next midnight, and rounding
		// absorbs 23- or 25-hour DST days; Monday 00:00 through the end of Wednesday is 72 hours,
		// so 3 days.
		int numDays = (int) Math.round(((endOfTo.getTime()+1) - DateManagement.getStartOfDay(from).getTime()) / (1000 * 60 * 60 * 24.0));	

		HashMap<String, DailyStatus> precalculatedDailyStatus = new HashMap<String, DailyStatus>();
		try {
			// The map is keyed by the same day string that update() uses to group logs; if the
			// lookup fails it stays empty and every day counts as having no record.
			precalculatedDailyStatus = StorageHandler.retrieveDailyStatusInRange(DateManagement.getStartOfDay(from), to);
		} catch (DAOException e1) {
			e1.printStackTrace();
		}

		// MyQOL of the current day
		double dayMyQOL;
		
		// variables for MyStatus of the range
		double myQOL = 0;  		
		double averageFatigue = 0;		
		double averageMood = 0;		
		double averageNausea = 0;
		Integer logJointPainCount = 0;
		Integer logStomachIssuesCount = 0;
		Integer logRashCount = 0; 
	       
		// The cursor starts at the end of the first day; each pass turns it into that day's key.
		long temp = DateManagement.getEndOfDay(from).getTime();
		for (int x = 0; x < numDays; x++)
		{
			String isoDay = DateManagement.stringFromDate(new Date(temp));
	
			DailyStatus dayStatus = precalculatedDailyStatus.get(isoDay); 
			if (dayStatus != null)
			{
				dayMyQOL = dayStatus.getMyqol();
				
				Log.d(TAG, isoDay + " - MyQOL: " + dayStatus.getMyqol());
				
				if (dayStatus.getFatigueAverage() != null) 
					averageFatigue += dayStatus.getFatigueAverage();
				
				if( dayStatus.getNauseaAverage() != null) 
					averageNausea += dayStatus.getNauseaAverage();
				
				// A day with no mood average counts as mood 10.0. For fatigue and nausea such a
				// day adds nothing, but it is still counted in the division by numDays.
				if( dayStatus.getMoodAverage() != null ) 
					averageMood += dayStatus.getMoodAverage();
				else 
					averageMood += 10.0;
				
				if (dayStatus.getLogsJointPainNumber() != null)	
					logJointPainCount += dayStatus.getLogsJointPainNumber();											
				
				if (dayStatus.getLogsRashNumber() != null)
					logRashCount += dayStatus.getLogsRashNumber();

				if (dayStatus.getLogsGIStomachIssueNumber() != null)	
					logStomachIssuesCount += dayStatus.getLogsGIStomachIssueNumber();
				
			}
			else
			{
				// A day without a stored record gets the best score, 10.0, and the best mood,
				// 10.0; its symptom counts add nothing.
				dayMyQOL = 10.0;	      
				
				Log.d(TAG, isoDay + " - MyQOL: 10.0");
	       
				averageMood += 10.0;    
			}													
			myQOL += dayMyQOL; 
	        
	        // The cursor moves to the end of the next calendar day, so a DST shift never skips
	        // or repeats a day.
	        temp = DateManagement.getEndOfDay(new Date(temp + 1)).getTime();
		}      
	       
		// MyQOL	    	       
		myQOL = myQOL / (double)numDays;
	       
		// Average MyQOL, Fatigue, Nausea and Mood on the range	    
		averageFatigue = averageFatigue / (double)numDays;
		// The divisor is numDays, not the number of days with records: one stored day with mood
		// 4.0 in a 3-day range gives (4 + 10 + 10) / 3 = 8.0.
		averageMood = averageMood / (double)numDays;
		// In the same way, one day with nausea 6.0 in a 3-day range averages 2.0.
		averageNausea = averageNausea / (double)numDays;
	       
		

		// variable for check the weight factor is effective or not.
		Integer weightFactor = 0;
		
		// variables for calculating the average weight
		double averageWeight = 0.0;				

		// Weight Factor  
		
		long rangeWidth = to.getTime() - originalFrom.getTime(); 
		// Half the width of the unclipped range; weight logs are fetched from this far before the
		// start, for example 7 days before a 14-day range.
		long lastHalfOfRange = rangeWidth / 2;
		
		WeightLogEntity logWeight1 = null;
		WeightLogEntity logWeight2 = null;
		
		// retrieve WeightLogEntity(s) from half a range before the start date onwards
		List<WeightLogEntity> logWeightRange = new ArrayList<WeightLogEntity>();
		try {
			logWeightRange = StorageHandler.retrieveWeightLogEntitiesFromDate(new Date(originalFrom.getTime() - lastHalfOfRange));
		} catch (DAOException e) {
			e.printStackTrace();
		}	
		
		// One pass sums the weights for the average and tracks two logs: the one whose time is
		// nearest the unclipped start, before or after it, and the latest one. Both begin as the
		// first entry.
		for (WeightLogEntity weightLog : logWeightRange)
		{				
			averageWeight += weightLog.getValue();											
						
			if (logWeight1 == null)
				logWeight1 = weightLog;
			
			if (logWeight2 == null)
				logWeight2 = weightLog;											
			
			// log closest to the start of the range
			if (Math.abs(weightLog.getDate().getTime() - originalFrom.getTime()) < Math.abs(logWeight1.getDate().getTime() - originalFrom.getTime()) )
				logWeight1 = weightLog;				
				
			// most recent log
			if (weightLog.getDate().getTime() > logWeight2.getDate().getTime())
				logWeight2 = weightLog;																
		}	
		
		// With fewer than two weight logs no change is measured. Even with two or more, the two
		// tracked logs can be the same entry, which gives a change of 0.
		if (logWeightRange != null && logWeightRange.size() >= 2 )
		{
			double weightDelta = Math.abs(logWeight1.getValue() - logWeight2.getValue());											
			// Gains and losses count the same: going from 80.0 to 85.0 is a change of 5.0, above
			// the 4.0 threshold, so one point is taken off.
			if (weightDelta > logWeight1.getValue() * PERCENTAGE_OF_WEIGHT_GAINED_OR_LOSSED_BEFORE_TO_SET_NEGATIVE_WEIGHT_FACTOR)
			{
				weightFactor = -1;
			}
			// The penalty is applied to the averaged range score, after the per-day 1.0 floor, so
			// a range averaging 1.0 ends at 0.0.
			myQOL = myQOL + weightFactor;
		}
		
		MyStatus myStatus = new MyStatusImpl();

		myStatus.setMyqol(myQOL); 	       	       
		myStatus.setFatigueLevel(averageFatigue);
		myStatus.setNauseaLevel(averageNausea);
		myStatus.setMoodLevel(averageMood);

		myStatus.setLogsJointPainCount(logJointPainCount);
		myStatus.setLogsGIStomachIssueCount(logStomachIssuesCount);
		myStatus.setLogsRashCount(logRashCount);	

		// The average weight is set only when weight logs exist; otherwise it is left unset.
		if (logWeightRange != null && logWeightRange.size() > 0)
		{
			myStatus.setAverageWeight(averageWeight / logWeightRange.size());
		}

		return myStatus;			
	}

	/**
	 * Rescores each day that has a log saved after the stored update time. Logs are grouped by day
	 * key; each day is then read back in full from storage, scored, and its DailyStatus is
	 * replaced or created. Finally the stored timestamp moves to now.
	 */
	private void update()
	{
		TimeZone currentTimeZone = TimeZone.getDefault();
		
		Log.d(TAG, "current timezone: " + currentTimeZone.toString());
		
		// A time zone change moves the day each log falls on, so the update time is reset to the
		// epoch and every log is regrouped.
		if (!statusPref.getLastTimeZone().getID().equals(currentTimeZone.getID()))
		{
			Log.d(TAG, "timezone changed");
			
			statusPref.setLastTimeZone(currentTimeZone);
			statusPref.setLastUpdateTimestamp(new Date(0));
		}
		
		List<LogEntity> listLogEntities = new ArrayList<LogEntity>();
		try {
			// Only logs after the stored timestamp are fetched; if the fetch fails the list stays
			// empty and no day is rescored.
			listLogEntities = StorageHandler.retrieveLogEntitiesForStatusUpdate(statusPref.getLastUpdateTimestamp());
		} catch (DAOException e) {
			e.printStackTrace();
		}
		
		HashMap<String, List<LogEntity>> days = new HashMap<String, List<LogEntity>>();
		// Only the seven listed log types give a date; any other entity is skipped. A weight log
		// alone still marks its day for rescoring, although weight plays no part in the day score.
		for (LogEntity logEntity : listLogEntities)
		{
			// logEntity istance of one of the following classes:
			// RashLogEntity, GIStomachIssueLogEntity, JointPainLogEntity, FatigueLogEntity, MoodLogEntity, NauseaLogEntity, WeightLogEntity
			
			Date logDate = null;
			if (logEntity instanceof FatigueLogEntity)
				logDate = ((FatigueLogEntity) logEntity).getDate();
			else if (logEntity instanceof MoodLogEntity)
				logDate = ((MoodLogEntity) logEntity).getDate();
			else if (logEntity instanceof JointPainLogEntity) 
				logDate = ((JointPainLogEntity) logEntity).getDate();
			else if (logEntity instanceof RashLogEntity)
				logDate = ((RashLogEntity) logEntity).getDate();
			else if (logEntity instanceof GIStomachIssueLogEntity)
				logDate = ((GIStomachIssueLogEntity) logEntity).getDate();
			else if (logEntity instanceof NauseaLogEntity)
				logDate = ((NauseaLogEntity) logEntity).getDate();
			else if (logEntity instanceof WeightLogEntity)
				logDate = ((WeightLogEntity) logEntity).getDate();

			if (logDate != null)
			{
				String isoDate = DateManagement.stringFromDate(logDate);

				// The day's list is created the first time the day appears, so several new logs on
				// one day lead to a single rescoring.
				if (days.get(isoDate) == null)
					days.put(isoDate, new ArrayList<LogEntity>());

				days.get(isoDate).add(logEntity);
			}			
		}
		
		
		// The new logs only mark which days to redo. The scores below come from all of that day's
		// logs read back from storage, so earlier logs on the same day still count.
		Iterator<Map.Entry<String,List<LogEntity>>> it = days.entrySet().iterator();
		while (it.hasNext()) 
		{
			Map.Entry<String,List<LogEntity>> item = it.next();
			Date day = DateManagement.dateFromString(item.getKey());
			
			
			DailyStatus dayStatus = new DailyStatusImpl();
			dayStatus.setDay(day);
			
			Log.d(TAG, "day to be uptated: " + day.toString());
		
			// log items of each kind for the day
			List<LogEntity> listLogRash = new ArrayList<LogEntity>(); 
			List<LogEntity> listLogGIStomachIssue = new ArrayList<LogEntity>();		
			List<LogEntity> listLogJointPain = new ArrayList<LogEntity>(); 
			List<LogEntity> listLogFatigue = new ArrayList<LogEntity>();
			List<LogEntity> listLogMood = new ArrayList<LogEntity>();
			List<LogEntity> listLogNausea = new ArrayList<LogEntity>();
			
			try 
			{	
				// If one of these lookups fails, the lists fetched before it keep their data and
				// the rest stay empty, so the day is scored from partial data.
				listLogRash = StorageHandler.retrieveRashLogEntitiesForDay(day);			
				listLogGIStomachIssue = StorageHandler.retrieveGIStomachIssueLogEntitiesForDay(day);
				listLogJointPain = StorageHandler.retrieveJointPainLogEntitiesForDay(day);
				listLogFatigue = StorageHandler.retrieveFatigueLogEntitiesForDay(day);
				listLogMood = StorageHandler.retrieveMoodLogEntitiesForDay(day);
				listLogNausea = StorageHandler.retrieveNauseaLogEntitiesForDay(day);
			} 
			catch (DAOException e1) 
			{			
				e1.printStackTrace();
			}
								
			// Only stomach issues and rashes lower the score; the joint pain count is only stored.
			int logsRashNumber = listLogRash.size();	       
			int logsGIStomachIssueNumber = listLogGIStomachIssue.size();
			int logsJointPainNumber = listLogJointPain.size();			
			
			
			dayStatus.setLogsRashNumber(logsRashNumber);		        
			dayStatus.setLogsGIStomachIssueNumber(logsGIStomachIssueNumber);
			dayStatus.setLogsJointPainNumber(logsJointPainNumber);			
			            
	       	       
			//average Fatigue for day	    	       		
			
			double fatigueSum = 0.0;
	       		    	   
			Iterator<LogEntity> i = listLogFatigue.iterator();	    	   
			while (i.hasNext()) 
			{
				FatigueLogEntity fatigueEntry = (FatigueLogEntity)i.next();	    		   
				fatigueSum = fatigueSum + fatigueEntry.getLevel();
			}	      
	       		    		    
			// With no fatigue logs this is 0/0, which is NaN, so the average is stored and scored
			// only when the list has entries; mood and nausea below work the same way.
			double averageFatigue = fatigueSum / listLogFatigue.size();
		
			if (listLogFatigue.size() > 0)
				dayStatus.setFatigueAverage(averageFatigue);
				
	       		
			//average Mood for day

			double moodSum = 0.0;
			i = listLogMood.iterator();	    	   
			while (i.hasNext()) 
			{
				MoodLogEntity moodEntry = (MoodLogEntity)i.next();	    		   
				moodSum = moodSum + moodEntry.getLevel();
			}	      

			double averageMood = moodSum / listLogMood.size();
	       	
			if (listLogMood.size() > 0)	 
				dayStatus.setMoodAverage(averageMood);
			
			//average Nausea for day

			double nauseaSum = 0.0;
			i = listLogNausea.iterator();	    	   
			while (i.hasNext()) 
			{
				NauseaLogEntity nauseaEntry = (NauseaLogEntity) i.next();	    		   
				nauseaSum = nauseaSum + nauseaEntry.getLevel();
			}	      

			double averageNausea = nauseaSum / listLogNausea.size();
	       	
			if (listLogNausea.size() > 0)					
				dayStatus.setNauseaAverage(averageNausea);
			
			// MyQOL Value assignment
			double dayMyQOL = 10.0;

			// Each day starts at 10.0 and loses points: 1 for any stomach issue, 1 for any rash, 1
			// for mood under 5, 2 for nausea over 3, and 1 to 3 by fatigue band. A stomach issue,
			// nausea 4.0 and fatigue 5.0 give 10 - 1 - 2 - 2 = 5.0.
			if (logsGIStomachIssueNumber > 0)
				dayMyQOL = dayMyQOL - 1.0;
							
			if (logsRashNumber > 0)
				dayMyQOL = dayMyQOL - 1.0;
							
			if (listLogMood.size() > 0 && averageMood < 5)
				 dayMyQOL = dayMyQOL - 1.0;

			if (listLogNausea.size() > 0 && averageNausea > 3)               
				dayMyQOL = dayMyQOL - 2.0;

			if (listLogFatigue.size() > 0)
			{
				// Fatigue bands use the StatusField limits: an average above 0 up to 3.33 costs 1,
				// above 3.33 up to 6.66 costs 2, and any other average costs 3.
				if (averageFatigue > 0 && averageFatigue <= StatusField.NOT_SO_GOOD)
					dayMyQOL = dayMyQOL - 1.0;

				else if (averageFatigue > StatusField.NOT_SO_GOOD && averageFatigue <= StatusField.GREAT) 
					dayMyQOL = dayMyQOL - 2.0;
			
				else 
					dayMyQOL = dayMyQOL - 3.0;
			}

			if (dayMyQOL < 1.0) 
				dayMyQOL = 1.0;
			
			dayStatus.setMyqol(dayMyQOL);
						
			dayStatus.setLastUpdate(new Date());
			
			DailyStatus existingDayStatus = null;
			try {
				existingDayStatus = StorageHandler.retrieveDailyStatus(day);
			} catch (DAOException e1) {
				e1.printStackTrace();
			}

			// If a record already exists for the day, it is overwritten under its own id;
			// otherwise a new one is inserted. A failed lookup also leads to an insert.
			if (existingDayStatus != null)
			{
				dayStatus.setId(existingDayStatus.getId());
				
				try {
					StorageHandler.updateDailyStatus(existingDayStatus.getId(), dayStatus, null);
				} catch (DAOException e) {
					e.printStackTrace();
				}
				
			}
			else
			{
				try {
					StorageHandler.insertDailyStatus(dayStatus);
				} catch (DAOException e) {
					e.printStackTrace();
				}
			}						
		}
		
		// Set only after all days are processed; logs saved from now on are picked up by the next
		// call.
		statusPref.setLastUpdateTimestamp(new Date());		
	}	
}
