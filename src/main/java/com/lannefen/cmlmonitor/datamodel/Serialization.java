package com.lannefen.cmlmonitor.datamodel;

import java.util.Date;

/**
 * Utility used to serialize entity fields
 */
public class Serialization {
    
    /**
     * For everything else there is standard toString function
     * @param value
     * @return empty string if value is null
     */
    public static String toString(Object value) {
        // Returns an empty string for null, whereas getString returns null.
        if(value == null) {
            return "";
        } else {
            return value.toString();
        }
    }
    
    /**
     * Used to handle database and service data
     */
    public static String getString(Object value) {
        if(value == null) {
            return null;
        } else {
            return (value.getClass().equals(String.class)) ? (String)value // service data
                : String.valueOf(value); // database data
        }
    }

    /**
     * Used to handle database and service data
     */
    public static Double getDouble(Object value) {
        if(value == null) {
            return null;
        } else {
            // A non-empty value that is neither a Double nor a String causes a ClassCastException;
            // a non-numeric string causes a NumberFormatException.
            return (value.getClass().equals(Double.class)) ? (Double)value : // service data 
                (((String)value).length() > 0) ? Double.valueOf((String)value) : // database data
                    null;
        }
    }

    /**
     * Used to handle database and service data
     */
    public static Integer getInteger(Object value) {
        if(value == null) {
            return null;
        } else {
            // Other types cause a ClassCastException; an empty string gives null.
            return (value.getClass().equals(Integer.class)) ? (Integer)value : // service data 
                (((String)value).length() > 0) ? Integer.valueOf((String)value) : // database data
                    null;
        }
    }
    
    public static Long getLong(Object value) {
        if(value == null) {
            return null;
        } else if(value.getClass().equals(String.class)) {
            return (((String)value).length() > 0) ? Long.valueOf((String)value) : // string data
                null;
        } else if(value.getClass().equals(Long.class)) {
            return (Long)value;
        } else if(value.getClass().equals(Integer.class)) {
            // Only String, Long and Integer are converted; any other type gives null.
            return Long.valueOf((int)value);
        } else {
            return null;
        }
    }

    /**
     * Represents boolean as 1 in database and as "1" from service
     * @param value
     * @return false if value is null or not equal to 1
     */
    public static boolean getBoolean(Object value) {
        if(value == null) {
            return false;
        } else {
            // Accepts only the String "1" or the Integer 1; everything else is false.
            return (value.getClass().equals(String.class)) ? (((String)value).equals("1")) : // service data
                (value.getClass().equals(Integer.class)) ? (((Integer)value).intValue() == 1) : // database data
                    false;
        }
    }

    /**
     * Represents date as UNIX_TIMESTAMP
     * @param value
     * @return date or null if value is null
     */
    public static Date getDate(Object value) {
        if(value == null) {
            return null;
        } else if(value.getClass().equals(Long.class)) { // service data
            // Seconds are multiplied by 1000, so 1700000000 becomes 1700000000000 ms.
            return new Date((Long)value * 1000); // unix timestamp to java date
        } else if(value.getClass().equals(Integer.class)) { // service data
            return new Date(Long.valueOf((int)value) * 1000); // unix timestamp to java date
        } else if(value.getClass().equals(String.class)) {
            return (((String)value).length() > 0) ? new Date(Long.valueOf((String)value) * 1000) : null;
        } else {
            return null;
        }
    }
    
    /**
     * Converts java date to unix timestamp
     * @param date
     * @return null if date is null, else timestamp
     */
    public static Integer getUnixTime(Date date) {
        // Whole seconds are kept in an int, so 1500 ms becomes 1.
        return date == null ? null : (int)(date.getTime() / 1000);
    }
}
