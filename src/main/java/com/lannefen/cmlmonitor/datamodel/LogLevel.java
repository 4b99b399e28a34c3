/*
 * Holds one level value in several forms: the raw database string, a numeric value with its
 * rounded display text, a localized string resource ID and one of three color codes. Subclasses
 * parse the raw string in their constructors and fill in the rest through the setters.
 */
package com.lannefen.cmlmonitor.datamodel;

import java.text.NumberFormat;

/**
 * This class tracks log levels and color and its number and string representations
 */
public class LogLevel {

    /**
     * Format double value to string to manage displaying value and rounding number
     */
    protected NumberFormat formatter;
    
    /**
     * Color codes returned by getColor. A level whose value matched no case keeps the default 0.
     */
    public final static int COLOR_RED = 1;
    public final static int COLOR_YELLOW = 2;
    public final static int COLOR_GREEN = 3;
    
    public LogLevel(String _valueForDB) {
        setValueForDB(_valueForDB);
        formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(0);
    }
    
    public void setValueForDB(String _valueForDB) {
        valueForDB = _valueForDB;
    }
    
    public String getValueForDB() {
        return valueForDB;
    }
    
    public void setLocalizedStringID(int _localizedStringID) {
        localizedStringID = _localizedStringID;
    }
    
    public int getLocalizedStringID() {
        return localizedStringID;
    }
    
    /**
     * Must run after the constructor, since it uses the formatter. The display text is rounded to
     * a whole number, so 5.0 gives "5". Until this is called, getFormattedNumericValue returns
     * null.
     */
    public void setNumericValue(double _numericValue) {
        numericValue = _numericValue;
        formattedNumericValue = formatter.format(numericValue);
    }
    
    public double getNumericValue() {
        return numericValue;
    }
    
    public void setColor(int _color) {
        color = _color;
    }
    
    public int getColor() {
        return color;
    }
    
    public String getFormattedNumericValue() {
        return formattedNumericValue;
    }


    private int localizedStringID;
    private String valueForDB;
    private double numericValue;
    protected String formattedNumericValue;
    protected int color;
}
