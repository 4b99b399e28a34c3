/*
 * Base for status values that are shown as a number with one decimal, a text resource id and a
 * color code; subclasses fill these fields in their constructors and in setValue. The thresholds
 * here also set the stress bands and the fatigue bands used when StatusHandler scores a day.
 */
package com.lannefen.cmlmonitor.status;

import java.text.NumberFormat;

public abstract class StatusField {	
	public static final int COLOR_RED = 1;
	public static final int COLOR_YELLOW = 2;
	public static final int COLOR_GREEN = 3;	
	
	public static final double LEVEL_HIGH_MIN_VALUE = 7.0;
	public static final double LEVEL_MEDIUM_MIN_VALUE = 4.0;
	public static final double GREAT = 6.66;
	public static final double NOT_SO_GOOD = 3.33;
	
	protected double value;
	protected String formattedValue;
	protected NumberFormat formatter = NumberFormat.getNumberInstance();
	protected int textID;
	protected int color;
	
	public StatusField()
	{
		// Limits the shown decimals to one, so 6.66 is formatted as 6.7 with the default locale's
		// separator.
		formatter.setMaximumFractionDigits(1);		
	}
	
	public double getValue()
	{
		return value;
	}
	
	public String getFormattedValue()
	{
		return formattedValue;
	}
	
	public int getTextID()
	{
		return textID;
	}
	
	public int getColor()
	{
		return color;
	}
	
	public abstract void setValue(Double level, Double averageLevel);
}
