/*
 * Names the built-in field keys and tells them apart from user-defined ones. Sampling code and the
 * public logging calls use this check to route or reject a field by name.
 */
package com.torvifen.canone;

public class BaseFieldModel {

    /*****
     * Constants.
     ****/
    public final static String OS = "OS";
    public final static String OS_VERSION = "OSVersion";
    public final static String APP_VERSION = "AppVersion";
    public final static String DEVICE_MODEL = "DeviceModel";
    public final static String LANGUAGE = "Language";
    public final static String NAVIGATION_TREE = "NavigationTree";  
    public final static String LOCATION = "Location";


    /*****
     * Boolean who-am-i functions.
     ****/
    public static boolean isBaseField(String fieldName) {
        // The match is exact and case-sensitive, so "os" is not a base field. A null name throws
        // NullPointerException.
        return fieldName.equals(OS) || fieldName.equals(OS_VERSION)
                || fieldName.equals(APP_VERSION) 
                || fieldName.equals(DEVICE_MODEL)
                || fieldName.equals(LANGUAGE)
                || fieldName.equals(NAVIGATION_TREE)
                || fieldName.equals(LOCATION);
    }

    /*****
     * Private constructors.
     ****/
    private BaseFieldModel() {
        // Throws even when reached by reflection, so no instance can be made.
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

}
