/*
 * Converts between grams, kilograms and pounds with fixed factors.
 */
package com.lannefen.commons.util;

public class UnitConverter {
	public static double convertGramsToKilograms(double g){
		return g * 0.001;
	}
	
	public static double convertGramsToPounds(double g){
		// 1000 g gives 2.2046 lb; the pounds-to-grams method divides by this factor.
		return g * 0.0022046;
	}
	
	public static double convertKilogramsToGrams(double kg){
		return kg / 0.001;
	}
	
	public static double convertPoundsToGrams(double lbs){
		return lbs / 0.0022046;
	}
}
