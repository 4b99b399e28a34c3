/*
 * Holds fixed settings for the agent: logging switches and tag, the database naming and version,
 * and session timing.
 */
package com.torvifen.canone;

public final class Constants {
    
   
    // Setup
    public final static String CLIENT_LIBRARY_VERSION = "android_2.3.3";
    public final static boolean IS_LOGGABLE = true;
    public final static boolean IS_EXCEPTION_SUPPRESSION_ENABLED = true; 
    public final static String LOG_TAG = "CanOne";
    /**
     * %s is filled with the app token, so each token gets its own database.
     */
    public final static String DATA_BASE_FILE_NAME = "com.torvifen.canone.%s";
    public final static int DATA_BASE_VERSION = 1;
    /**
     * The delay in milliseconds between the last close and the free of all resources.
     */
    public final static long SESSION_EXPIRATION = 5000L;
    
    // Constructors
    private Constants() 
    {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
    
}
