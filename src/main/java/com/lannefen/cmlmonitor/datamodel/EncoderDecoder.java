/*
 * Translates in both directions between the fixed codes the app stores and the text shown to the
 * user. The codes cover units, dose schedules, diagnoses, demographic labels, reasons, body
 * locations and state abbreviations. getLocalizedString turns a code into display text, and
 * getOriginalString turns display text back into a code. Each direction has its own static
 * HashMap, filled on that method's first call from the Context's resources and reused for the rest
 * of the process. A string with no entry comes back unchanged, so callers can pass any value
 * through either method.
 */
package com.lannefen.cmlmonitor.datamodel;

import android.content.Context;
import android.content.res.Resources;

import com.lannefen.cmlmonitor.R;

import java.util.HashMap;

/**
 * All members are static, so both lookup tables are shared by every caller in the process and
 * survive across activities.
 */
public class EncoderDecoder {

	/**
	 * Code-to-display table. It is null until the first getLocalizedString call builds it, and it
	 * is never rebuilt after that.
	 */
	private static HashMap<String,String> localizedStrings = null;
	/**
	 * Display-to-code table, keyed by resolved resource text. It is null until the first
	 * getOriginalString call builds it, and it is built separately from localizedStrings, so
	 * either can exist without the other.
	 */
	private static HashMap<String,String> originalStrings = null;
	
	/**
	 * Returns the display text for a stored code, or the code itself when nothing matches. For
	 * example, "wk2" gives the text of R.string.every2weeks as resolved at build time, while an
	 * unknown code such as "xyz" comes back as "xyz".
	 */
	public static String getLocalizedString(String string, Context ctx) {
		// Resources are fetched on every call, but they are only read while the table is still
		// null.
		Resources resources = ctx.getResources();
		// One-time build: strings are resolved in the locale of the ctx passed on this first call.
		// Later calls, even with another Context or after a language change, reuse those strings.
		if (localizedStrings == null) {
			localizedStrings = new HashMap<String, String>();
			// Dose-unit codes. Keys are case-sensitive, so "Mg" matches but "mg" does not and is
			// returned as it is.
			localizedStrings.put("g", resources.getString(R.string.g));
			localizedStrings.put("Mg", resources.getString(R.string.mg));
			localizedStrings.put("mL",  resources.getString(R.string.ml));
			localizedStrings.put("pills", resources.getString(R.string.pills));
			localizedStrings.put("tspns", resources.getString(R.string.tspns));
			localizedStrings.put("enemas", resources.getString(R.string.enemas));
			localizedStrings.put("units", resources.getString(R.string.units));
			localizedStrings.put("infusions", resources.getString(R.string.infusions));
			localizedStrings.put("drops", resources.getString(R.string.drops));
			localizedStrings.put("injections", resources.getString(R.string.injections));
			localizedStrings.put("sachet", resources.getString(R.string.sachet));
			localizedStrings.put("suppositories", resources.getString(R.string.suppositories));
			
			// Schedule codes are a base unit plus an optional repeat count: "day2" is every two
			// days, "wk3" every three weeks, "mon6" every six months. Combinations not listed,
			// such as "day3" or "wk7", have no entry and pass through unchanged.
			localizedStrings.put("day",  resources.getString(R.string.day));
			localizedStrings.put("day2", resources.getString(R.string.every2days));
			
			localizedStrings.put("wk",  resources.getString(R.string.week));
			localizedStrings.put("wk2", resources.getString(R.string.every2weeks));
			localizedStrings.put("wk3", resources.getString(R.string.every3weeks));
			localizedStrings.put("wk4", resources.getString(R.string.every4weeks));
			localizedStrings.put("wk5", resources.getString(R.string.every5weeks));
			localizedStrings.put("wk6", resources.getString(R.string.every6weeks));
			
			localizedStrings.put("mon",  resources.getString(R.string.month));
			localizedStrings.put("mon2", resources.getString(R.string.every2months));
			localizedStrings.put("mon3", resources.getString(R.string.every3months));
			localizedStrings.put("mon4", resources.getString(R.string.every4months));
			localizedStrings.put("mon5", resources.getString(R.string.every5months));
			localizedStrings.put("mon6", resources.getString(R.string.every6months));
			
			// This key contains a space and must match exactly, including case.
			localizedStrings.put("one time", resources.getString(R.string.one_time));
			
			// Diagnosis codes are capitalised words; "Crohn" has no trailing letters, so a value
			// like "Crohns" would not match.
			localizedStrings.put("Crohn", resources.getString(R.string.crohns));
			localizedStrings.put("Colitis", resources.getString(R.string.colitis));
			
			// Demographic keys are the full English labels themselves, so exact spelling, commas
			// and hyphens must match the stored value.
			localizedStrings.put("White, Non-Hispanic", resources.getString(R.string.white_non_hispanic));
			localizedStrings.put("Hispanic or Latino", resources.getString(R.string.hispanic_or_latino));
			localizedStrings.put("Black or African-American", resources.getString(R.string.black_or_african_american));
			localizedStrings.put("Asian", resources.getString(R.string.asian));
			localizedStrings.put("Indian or Indian Sub-continent", resources.getString(R.string.indian_or_indian_sub_continent));
			localizedStrings.put("Arab or Middle Eastern", resources.getString(R.string.arab_or_middle_eastern));
			localizedStrings.put("Native American", resources.getString(R.string.native_american));
			localizedStrings.put("Multi-Racial", resources.getString(R.string.multi_racial));
			
			// Spacing matters: "Jewish(Ashkenazi)" has no space before the parenthesis, while
			// "Jewish (Sephardic)" has one.
			localizedStrings.put("Christian", resources.getString(R.string.christian));
			localizedStrings.put("Jewish(Ashkenazi)", resources.getString(R.string.jewish_ashkenazi));
			localizedStrings.put("Jewish (Sephardic)", resources.getString(R.string.jewish_sephardic));
			localizedStrings.put("Muslim", resources.getString(R.string.muslim));
			localizedStrings.put("Hindu", resources.getString(R.string.hindu));
			localizedStrings.put("Buddhist", resources.getString(R.string.buddhist));
			localizedStrings.put("Sikh", resources.getString(R.string.sikh));
			localizedStrings.put("Shinto", resources.getString(R.string.shinto));
			localizedStrings.put("Other", resources.getString(R.string.other));
			
			// Bowel-count frequency keys. "week-bowel" and "week" both resolve to per_week text.
			// "day-bowel" resolves to per_day, but plain "day" already maps to R.string.day above,
			// so a bare "day" shows the schedule wording instead.
			localizedStrings.put("day-bowel", resources.getString(R.string.per_day));
			localizedStrings.put("week-bowel", resources.getString(R.string.per_week));
			localizedStrings.put("week", resources.getString(R.string.per_week));
			
			// Level words used by log entries. getOriginalString has no entries for them, so their
			// display text is not turned back into these codes.
			localizedStrings.put("low", resources.getString(R.string.level_low));
			localizedStrings.put("medium", resources.getString(R.string.level_medium));
			localizedStrings.put("high", resources.getString(R.string.level_high));
			localizedStrings.put("good", resources.getString(R.string.level_good));
			localizedStrings.put("bad", resources.getString(R.string.level_bad));
			localizedStrings.put("none", resources.getString(R.string.level_none));
			localizedStrings.put("light", resources.getString(R.string.level_light));
			localizedStrings.put("heavy", resources.getString(R.string.level_heavy));
			localizedStrings.put("easy", resources.getString(R.string.level_easy));
			localizedStrings.put("moderate", resources.getString(R.string.level_moderate));
			localizedStrings.put("difficult", resources.getString(R.string.level_difficult));
			
			// Reason codes are bare digits "1" to "9". Any string that is exactly one of these
			// digits is shown as the matching reason text.
			localizedStrings.put("1", resources.getString(R.string.reason_forgot));
			localizedStrings.put("2", resources.getString(R.string.reason_busy));
			localizedStrings.put("3", resources.getString(R.string.reason_effects));
			localizedStrings.put("4", resources.getString(R.string.reason_cost));
			localizedStrings.put("5", resources.getString(R.string.reason_sick));
			localizedStrings.put("6", resources.getString(R.string.reason_not_available));
			localizedStrings.put("7", resources.getString(R.string.reason_reminds));
			localizedStrings.put("8", resources.getString(R.string.reason_dont_works));
			localizedStrings.put("9", resources.getString(R.string.reason_too_many));
			
			// Disease-location keys carry a "loc" suffix. Without it, these puts would overwrite
			// the reason entries that share the same digit. Only "3loc" to "9loc" exist, so "1loc"
			// and "2loc" pass through unchanged.
			localizedStrings.put("3loc", resources.getString(R.string.colon_alone));
			localizedStrings.put("4loc", resources.getString(R.string.small_bowel_alone));
			localizedStrings.put("5loc", resources.getString(R.string.colon_small_bowel));
			localizedStrings.put("6loc", resources.getString(R.string.fistula));
			localizedStrings.put("7loc", resources.getString(R.string.proctitis));
			localizedStrings.put("8loc", resources.getString(R.string.left_sided_disease));
			localizedStrings.put("9loc", resources.getString(R.string.pan_colitis));
			
			// Body-location codes are upper case, with a hyphen joining side and part, for example
			// "LEFT-HAND" or "PELVIC-AREA".
			localizedStrings.put("HEAD", resources.getString(R.string.attack_location_head));
			localizedStrings.put("LIPS", resources.getString(R.string.attack_location_lips));
			localizedStrings.put("MOUTH", resources.getString(R.string.attack_location_mouth_tongue));
			localizedStrings.put("THROAT", resources.getString(R.string.attack_location_throat));
			
			localizedStrings.put("CHEST", resources.getString(R.string.attack_location_chest));
			localizedStrings.put("ABDOMEN", resources.getString(R.string.attack_location_abdomen));
			
			localizedStrings.put("RIGHT-ARM", resources.getString(R.string.attack_location_right_arm));
			localizedStrings.put("RIGHT-HAND", resources.getString(R.string.attack_location_right_hand));
			localizedStrings.put("LEFT-ARM", resources.getString(R.string.attack_location_left_arm));
			localizedStrings.put("LEFT-HAND", resources.getString(R.string.attack_location_left_hand));
			
			localizedStrings.put("PELVIC-AREA", resources.getString(R.string.attack_location_pelvic_area));
			
			localizedStrings.put("RIGHT-LEG", resources.getString(R.string.attack_location_right_leg));
			localizedStrings.put("RIGHT-FOOT", resources.getString(R.string.attack_location_right_foot));
			localizedStrings.put("LEFT-LEG", resources.getString(R.string.attack_location_left_leg));
			localizedStrings.put("LEFT-FOOT", resources.getString(R.string.attack_location_left_foot));
			
			// State names are literal English rather than resources, so they display the same in
			// every locale. The list includes DC and VI alongside the states.
			localizedStrings.put("AL", "Alabama");
			localizedStrings.put("AK", "Alaska");
			localizedStrings.put("AZ", "Arizona");
			localizedStrings.put("AR", "Arkansas");
			localizedStrings.put("CA", "California");
			localizedStrings.put("CO", "Colorado");
			localizedStrings.put("CT", "Connecticut");
			localizedStrings.put("DE", "Delaware");
			localizedStrings.put("DC", "District Of Columbia");
			localizedStrings.put("FL", "Florida");
			localizedStrings.put("GA", "Georgia");
			localizedStrings.put("HI", "Hawaii");
			localizedStrings.put("ID", "Idaho");
			localizedStrings.put("IL", "Illinois");
			localizedStrings.put("IN", "Indiana");
			localizedStrings.put("IA", "Iowa");
			localizedStrings.put("KS", "Kansas");
			localizedStrings.put("KY", "Kentucky");
			localizedStrings.put("LA", "Louisiana");
			localizedStrings.put("ME", "Maine");
			localizedStrings.put("MD", "Maryland");
			localizedStrings.put("MA", "Massachusetts");
			localizedStrings.put("MI", "Michigan");
			localizedStrings.put("MN", "Minnesota");
			localizedStrings.put("MS", "Mississippi");
			localizedStrings.put("MO", "Missouri");
			localizedStrings.put("MT", "Montana");
			localizedStrings.put("NE", "Nebraska");
			localizedStrings.put("NV", "Nevada");
			localizedStrings.put("NH", "New Hampshire");
			localizedStrings.put("NJ", "New Jersey");
			localizedStrings.put("NM", "New Mexico");
			localizedStrings.put("NY", "New York");
			localizedStrings.put("NC", "North Carolina");
			localizedStrings.put("ND", "North Dakota");
			localizedStrings.put("OH", "Ohio");
			localizedStrings.put("OK", "Oklahoma");
			localizedStrings.put("OR", "Oregon");
			localizedStrings.put("PA", "Pennsylvania");
			localizedStrings.put("RI", "Rhode Island");
			localizedStrings.put("SC", "South Carolina");
			localizedStrings.put("SD", "South Dakota");
			localizedStrings.put("TN", "Tennessee");
			localizedStrings.put("TX", "Texas");
			localizedStrings.put("UT", "Utah");
			localizedStrings.put("VT", "Vermont");
			localizedStrings.put("VI", "Virgin Islands");
			localizedStrings.put("VA", "Virginia");
			localizedStrings.put("WA", "Washington");
			localizedStrings.put("WV", "West Virginia");
			localizedStrings.put("WI", "Wisconsin");
			localizedStrings.put("WY", "Wyoming");
		}
		// HashMap.get returns null both for a missing key and for a null argument, so a null code
		// falls through and null is returned.
		String localizedString = EncoderDecoder.localizedStrings.get(string);
		if (localizedString != null) {
			return localizedString;
		}
		// Fallback: unmapped codes, including free text typed by the user, are displayed
		// unchanged.
		return string;
	}
	
	/**
	 * Inverse of getLocalizedString: takes text shown to the user and returns the code to store,
	 * or the input unchanged when nothing matches. For example, the text of R.string.every3months
	 * becomes "mon3", and the state name "Texas" becomes "TX".
	 */
	public static String getOriginalString(String string, Context ctx) {
		Resources resources = ctx.getResources();
		
		// Built once, like localizedStrings, from ctx's resources at the first call. If the
		// language changes later, labels in the new language find no key and are stored as typed.
		if (EncoderDecoder.originalStrings == null) {
			EncoderDecoder.originalStrings = new HashMap<String, String>();
			// Keys here are resolved resource text. If two resources resolve to the same text in a
			// locale, the later put wins and the earlier code can no longer be recovered from that
			// label.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.g), "g");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.mg), "Mg");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.ml), "mL");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.pills), "pills");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.tspns), "tspns");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.enemas), "enemas");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.units), "units");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.infusions), "infusions");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.drops), "drops");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.injections), "injections");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.sachet), "sachet");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.suppositories), "suppositories");
			
			// Schedule labels map back to the same codes used as keys in the localizing table, so
			// localizing "wk4" and then calling this method returns "wk4".
			EncoderDecoder.originalStrings.put(resources.getString(R.string.day), "day");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every2days), "day2");
			
			EncoderDecoder.originalStrings.put(resources.getString(R.string.week), "wk");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every2weeks), "wk2");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every3weeks), "wk3");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every4weeks), "wk4");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every5weeks), "wk5");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every6weeks), "wk6");
			
			EncoderDecoder.originalStrings.put(resources.getString(R.string.month), "mon");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every2months), "mon2");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every3months), "mon3");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every4months), "mon4");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every5months), "mon5");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.every6months), "mon6");
			
			// The stored code keeps its space: the label maps back to "one time".
			EncoderDecoder.originalStrings.put(resources.getString(R.string.one_time), "one time");
			
			// Diagnosis labels map back to "Crohn" and "Colitis", the same keys the localizing
			// table reads.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.crohns), "Crohn");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.colitis), "Colitis");
			
			// Disease-location labels map back to bare digits "3" to "9", not to the "3loc"-style
			// keys the localizing table reads. Passing the result straight to getLocalizedString
			// therefore gives a reason text, e.g. "3" gives reason_effects.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.colon_alone), "3");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.small_bowel_alone), "4");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.colon_small_bowel), "5");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.fistula), "6");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.proctitis), "7");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.left_sided_disease), "8");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.pan_colitis), "9");
			
			// Demographic labels map back to the exact English keys, with spacing and punctuation
			// included.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.white_non_hispanic), "White, Non-Hispanic");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.hispanic_or_latino), "Hispanic or Latino");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.black_or_african_american), "Black or African-American");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.asian), "Asian");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.indian_or_indian_sub_continent), "Indian or Indian Sub-continent");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.arab_or_middle_eastern), "Arab or Middle Eastern");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.native_american), "Native American");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.multi_racial), "Multi-Racial");
			
			// Religion labels likewise return the English keys, including the differently spaced
			// Jewish entries.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.christian), "Christian");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.jewish_ashkenazi), "Jewish(Ashkenazi)");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.jewish_sephardic), "Jewish (Sephardic)");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.muslim), "Muslim");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.hindu), "Hindu");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.buddhist), "Buddhist");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.sikh), "Sikh");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.shinto), "Shinto");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.other), "Other");

			// per_day and per_week map back to "day" and "week". Localizing the result again gives
			// R.string.day for "day", while "week" returns to per_week text.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.per_day), "day");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.per_week), "week");
			
			// Body-location labels return the same upper-case hyphenated codes the localizing
			// table uses.
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_head), "HEAD");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_lips), "LIPS");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_mouth_tongue), "MOUTH");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_throat), "THROAT");
			
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_chest), "CHEST");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_abdomen), "ABDOMEN");
			
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_right_arm), "RIGHT-ARM");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_right_hand), "RIGHT-HAND");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_left_arm), "LEFT-ARM");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_left_hand), "LEFT-HAND");
			
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_pelvic_area), "PELVIC-AREA");
			
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_right_leg), "RIGHT-LEG");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_right_foot), "RIGHT-FOOT");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_left_leg), "LEFT-LEG");
			EncoderDecoder.originalStrings.put(resources.getString(R.string.attack_location_left_foot), "LEFT-FOOT");
			
			// Full state names map to two-letter codes. Matching is exact and case-sensitive, so
			// "new york" is returned unchanged.
			EncoderDecoder.originalStrings.put("Alabama", "AL");
			EncoderDecoder.originalStrings.put("Alaska", "AK");
			EncoderDecoder.originalStrings.put("Arizona", "AZ");
			EncoderDecoder.originalStrings.put("Arkansas", "AR");
			EncoderDecoder.originalStrings.put("California", "CA");
			EncoderDecoder.originalStrings.put("Colorado", "CO");
			EncoderDecoder.originalStrings.put("Connecticut", "CT");
			EncoderDecoder.originalStrings.put("Delaware", "DE");
			EncoderDecoder.originalStrings.put("District Of Columbia", "DC");
			EncoderDecoder.originalStrings.put("Florida", "FL");
			EncoderDecoder.originalStrings.put("Georgia", "GA");
			EncoderDecoder.originalStrings.put("Hawaii", "HI");
			EncoderDecoder.originalStrings.put("Idaho", "ID");
			EncoderDecoder.originalStrings.put("Illinois", "IL");
			EncoderDecoder.originalStrings.put("Indiana", "IN");
			EncoderDecoder.originalStrings.put("Iowa", "IA");
			EncoderDecoder.originalStrings.put("Kansas", "KS");
			EncoderDecoder.originalStrings.put("Kentucky", "KY");
			EncoderDecoder.originalStrings.put("Louisiana", "LA");
			EncoderDecoder.originalStrings.put("Maine", "ME");
			EncoderDecoder.originalStrings.put("Maryland", "MD");
			EncoderDecoder.originalStrings.put("Massachusetts", "MA");
			EncoderDecoder.originalStrings.put("Michigan", "MI");
			EncoderDecoder.originalStrings.put("Minnesota", "MN");
			EncoderDecoder.originalStrings.put("Mississippi", "MS");
			EncoderDecoder.originalStrings.put("Missouri", "MO");
			EncoderDecoder.originalStrings.put("Montana", "MT");
			EncoderDecoder.originalStrings.put("Nebraska", "NE");
			EncoderDecoder.originalStrings.put("Nevada", "NV");
			EncoderDecoder.originalStrings.put("New Hampshire", "NH");
			EncoderDecoder.originalStrings.put("New Jersey", "NJ");
			EncoderDecoder.originalStrings.put("New Mexico", "NM");
			EncoderDecoder.originalStrings.put("New York", "NY");
			EncoderDecoder.originalStrings.put("North Carolina", "NC");
			EncoderDecoder.originalStrings.put("North Dakota", "ND");
			EncoderDecoder.originalStrings.put("Ohio", "OH");
			EncoderDecoder.originalStrings.put("Oklahoma", "OK");
			EncoderDecoder.originalStrings.put("Oregon", "OR");
			EncoderDecoder.originalStrings.put("Pennsylvania", "PA");
			EncoderDecoder.originalStrings.put("Rhode Island", "RI");
			EncoderDecoder.originalStrings.put("South Carolina", "SC");
			EncoderDecoder.originalStrings.put("South Dakota", "SD");
			EncoderDecoder.originalStrings.put("Tennessee", "TN");
			EncoderDecoder.originalStrings.put("Texas", "TX");
			EncoderDecoder.originalStrings.put("Utah", "UT");
			EncoderDecoder.originalStrings.put("Vermont", "VT");
			EncoderDecoder.originalStrings.put("Virgin Islands", "VI");
			EncoderDecoder.originalStrings.put("Virginia", "VA");
			EncoderDecoder.originalStrings.put("Washington", "WA");
			EncoderDecoder.originalStrings.put("West Virginia", "WV");
			EncoderDecoder.originalStrings.put("Wisconsin", "WI");
			EncoderDecoder.originalStrings.put("Wyoming", "WY");
		}
		
		// Same lookup-then-fallback as getLocalizedString; a null argument yields null.
		String originalString = EncoderDecoder.originalStrings.get(string);
		if (originalString != null) {
			return originalString;
		}
		else {
			return string;
		}
	}
	
}
