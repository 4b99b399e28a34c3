package com.lannefen.commons.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateManagement {

	static final String TAG = "DateManagement";
	
    /**
     * 86400000 ms; fits in int, but multiplying it by large factors relies on the other operand
     * being long.
     */
    public static final long ONE_DAY_MILLIS = 1000*60*60*24; //Timestamp in millisecond of one day 


	/* Public Methods */
	/** 
	 * We enforce a yyyy-mm-dd format in our date application
	 */
    public static String stringFromDate(Date date) {
        String s; 
        
        if (date == null) 
        	s = "";
        
        else{
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        	s =  sdf.format(date);
        }
        
        return s;
    }      
   
    /**
     * Returns null for null, empty or unparseable input rather than throwing.
     */
    public static Date dateFromString(String strDate) {   	
    	Date date= null;
    	if (strDate != null && strDate.length() != 0) {
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    		try {
				 date = sdf.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}    		
    	}
    	return date;
    }
    
    /**
     * Works in the default time zone; e.g. 14:30:12.500 becomes 00:00:00.000 of the same day.
     */
    public static Date getStartOfDay(Date date)
    {
	     Calendar cal = Calendar.getInstance();
	     cal.setTime(date);
	     //set to midnight.	
	     cal.set(Calendar.HOUR_OF_DAY, 0);
	     cal.set(Calendar.MILLISECOND, 0);
	     cal.set(Calendar.SECOND, 0);
	     cal.set(Calendar.MINUTE, 0);
	
	     return cal.getTime();
    }
    
    /**
     * E.g. 14:30 becomes 23:59:59.999 of the same day, the inclusive end of the day.
     */
    public static Date getEndOfDay(Date date)
    {
	     Calendar cal = Calendar.getInstance();
	     cal.setTime(date);
	     //set to 23:59:59.999	
	     cal.set(Calendar.HOUR_OF_DAY, 23);
	     cal.set(Calendar.MILLISECOND, 999);
	     cal.set(Calendar.SECOND, 59);
	     cal.set(Calendar.MINUTE, 59);
	
	     return cal.getTime();
    }
    
    public static SimpleDateFormat getLogDateTimeFormatter() {
        return (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT);
    }

    public static SimpleDateFormat getSettingsDateFormatter() {
        return (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG);
    }

    /**
     * Date arguments may arrive in either order; both must be non-null.
     */
    public static boolean areNotTheSameWeek(Date date1, Date date2){    	
    	/* 
    	 * Returns true if the dates are more than one week apart, 
    	 * or the later date's day of the week comes before the earlier one's, 
    	 * or both fall on the same day of the week more than one day apart.
    	 * */
        Calendar calLatest = Calendar.getInstance();
        Calendar calEarlier = Calendar.getInstance();
    	
    	calLatest.setTime(date1);
    	calEarlier.setTime(date2);
    	
    	// Make sure calLatest holds the later of the two dates
        if (date1.getTime() < date2.getTime()) {     	
        	calLatest.setTime(date2);
        	calEarlier.setTime(date1);
        } 
        
    	// Weeks run Sunday to Saturday because DAY_OF_WEEK goes 1 (Sunday) to 7; e.g. Saturday
    	// then Sunday gives 1 < 7, so true.
    	if (calLatest.getTime().getTime()-calEarlier.getTime().getTime() > ONE_DAY_MILLIS*7 || 
    			calLatest.get(Calendar.DAY_OF_WEEK) < calEarlier.get(Calendar.DAY_OF_WEEK) || 
    			(calLatest.get(Calendar.DAY_OF_WEEK) == calEarlier.get(Calendar.DAY_OF_WEEK) && calLatest.getTime().getTime()-calEarlier.getTime().getTime() > ONE_DAY_MILLIS))    		
    			return true;

    	else
    		return false;
    }
    
    public static Date lastSunday(Date date){
    	
    	/*If date's day is sunday it should return the date. Otherwise it should return the last sunday*/
    	Calendar cal = Calendar.getInstance();
     	cal.setTime(date);
     	int weekDay = cal.get(Calendar.DAY_OF_WEEK);
     	if(weekDay != Calendar.SUNDAY){ //Calendar.SUNDAY == 1
     		// Steps back whole days in milliseconds; e.g. Wednesday (4) moves back 3 days. Time of
     		// day is kept.
     		cal.setTime(new Date(cal.getTime().getTime()-((weekDay-Calendar.SUNDAY) * ONE_DAY_MILLIS)));
     		date = cal.getTime();
     	}
    	return date;
    }
    
    /*
     * Returns null if either date is null, otherwise whether both dates fall on the same day 
     */
    public static Boolean isTheSameDay(Date date1, Date date2) {
    	if (date1 == null || date2 == null) {
    		return null;
    	}
    	// Compares the yyyy-MM-dd strings, so the same calendar day in the default time zone
    	// matches at any time.
    	if (stringFromDate(date1).equals(stringFromDate(date2)))
    		return true;
    	else
    		return false;
    }
}
