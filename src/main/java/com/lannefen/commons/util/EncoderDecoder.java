/*
 * Translates between the short codes stored for medication units, dose frequencies, diagnoses,
 * ethnicities, religions, levels, reasons, disease locations, US states, countries and body
 * locations and the text shown to the user, in both directions. getLocalizedString looks a code up
 * in one static map, and getOriginalString looks display text up in a second map that is built
 * separately. Each map is filled on the first call to its own method, using the Resources of the
 * Context passed then, and is reused on every later call. The maps are not exact inverses, because
 * some groups appear in only one of them and some codes differ between directions. Any lookup that
 * finds nothing returns its input unchanged.
 */
package com.lannefen.commons.util;

import android.content.Context;
import android.content.res.Resources;

import com.lannefen.commons.R;

import java.util.HashMap;

/**
 * Holds only static fields and static methods with no instance members, so callers use it through
 * the class name. The two maps are filled independently, so calling one method does not prepare
 * the other.
 */
public class EncoderDecoder {
    /**
     * Display text to stored code, read and filled only by getOriginalString. It stays null until
     * that method's first call, and nothing in the class sets it back to null. Its keys are the
     * resource texts of the locale active at that first call, plus fixed English state and country
     * names.
     */
    private static HashMap<String, String> originalStrings;
    /**
     * Stored code to display text, read and filled only by getLocalizedString. It stays null until
     * that method's first call and is never reset here. Values may repeat across keys, for example
     * two codes both giving "Georgia". Keys must be unique, so groups that reuse a word carry a
     * suffix or prefix.
     */
    private static HashMap<String, String> localizedStrings;


    /**
     * Returns the display text for a stored code, or the code itself when the map has no entry.
     * For example, "wk2" gives the text of R.string.every2weeks and "ZZ" gives "ZZ". ctx must be
     * non-null, because getResources is called before the map is checked, even when the map is
     * already built. A null baseString gets null back, because HashMap.get(null) finds no entry
     * here and the fallback returns the null argument.
     */
    public static String getLocalizedString(String baseString, Context ctx) {
        // The Resources are fetched on every call but used only while building the map. Once the
        // map exists, the Context passed in has no effect on the result.
        Resources res = ctx.getResources();
        // The map is built once, from the locale of the first caller's Context. A later call made
        // under a different language still gets the texts cached from that first build, because
        // this branch is skipped once the field is non-null.
        if (localizedStrings == null){
            localizedStrings = new HashMap<String, String>();
            // Dose-unit codes. Keys are case-sensitive String matches, so "Mg" finds R.string.mg
            // but "mg" or "ML" miss and are returned unchanged by the fallback below.
            localizedStrings.put("g",res.getString(R.string.g));
            localizedStrings.put("Mg",res.getString(R.string.mg));
            localizedStrings.put("mL",res.getString(R.string.ml));
            localizedStrings.put("pills",res.getString(R.string.pills));
            localizedStrings.put("tspns",res.getString(R.string.tspns));
            localizedStrings.put("enemas",res.getString(R.string.enemas));
            localizedStrings.put("units",res.getString(R.string.units));
            localizedStrings.put("infusions",res.getString(R.string.infusions));
            localizedStrings.put("drops",res.getString(R.string.drops));
            localizedStrings.put("injections",res.getString(R.string.injections));
            localizedStrings.put("sachet",res.getString(R.string.sachet));
            localizedStrings.put("suppositories",res.getString(R.string.suppositories));
            // Frequency codes are a base unit ("day", "wk", "mon") plus an optional repeat count.
            // For example, "mon4" gives the text of R.string.every4months and plain "wk" gives
            // R.string.week. No entry exists for counts beyond those listed, so "wk7" comes back
            // as "wk7".
            localizedStrings.put("day",res.getString(R.string.day));
            localizedStrings.put("day2",res.getString(R.string.every2days));
            localizedStrings.put("wk",res.getString(R.string.week));
            localizedStrings.put("wk2",res.getString(R.string.every2weeks));
            localizedStrings.put("wk3",res.getString(R.string.every3weeks));
            localizedStrings.put("wk4",res.getString(R.string.every4weeks));
            localizedStrings.put("wk5",res.getString(R.string.every5weeks));
            localizedStrings.put("wk6",res.getString(R.string.every6weeks));
            localizedStrings.put("mon",res.getString(R.string.month));
            localizedStrings.put("mon2",res.getString(R.string.every2months));
            localizedStrings.put("mon3",res.getString(R.string.every3months));
            localizedStrings.put("mon4",res.getString(R.string.every4months));
            localizedStrings.put("mon5",res.getString(R.string.every5months));
            localizedStrings.put("mon6",res.getString(R.string.every6months));
            // The key contains a space and must match "one time" exactly. "one-time" or "onetime"
            // fall through to the fallback.
            localizedStrings.put("one time",res.getString(R.string.one_time));
            // Diagnosis codes are capitalised words. getOriginalString maps the same resource
            // texts back to these same two keys, so these entries survive a round trip.
            localizedStrings.put("Crohn",res.getString(R.string.crohns));
            localizedStrings.put("Colitis",res.getString(R.string.colitis));
            // The ethnicity keys are the English phrases themselves. A forward lookup of the
            // phrase gives its translation, and getOriginalString on that translation restores the
            // phrase exactly, punctuation included.
            localizedStrings.put("White, Non-Hispanic",res.getString(R.string.white_non_hispanic));
            localizedStrings.put("Hispanic or Latino",res.getString(R.string.hispanic_or_latino));
            localizedStrings.put("Black or African-American",res.getString(R.string.black_or_african_american));
            localizedStrings.put("Asian",res.getString(R.string.asian));
            localizedStrings.put("Indian or Indian Sub-continent",res.getString(R.string.indian_or_indian_sub_continent));
            localizedStrings.put("Arab or Middle Eastern",res.getString(R.string.arab_or_middle_eastern));
            localizedStrings.put("Native American",res.getString(R.string.native_american));
            localizedStrings.put("Multi-Racial",res.getString(R.string.multi_racial));
            // Religion keys are matched character for character. "Jewish(Ashkenazi)" has no space
            // before the parenthesis while "Jewish (Sephardic)" has one, so a caller passing the
            // other spacing gets its input back unchanged.
            localizedStrings.put("Christian",res.getString(R.string.christian));
            localizedStrings.put("Jewish(Ashkenazi)",res.getString(R.string.jewish_ashkenazi));
            localizedStrings.put("Jewish (Sephardic)",res.getString(R.string.jewish_sephardic));
            localizedStrings.put("Muslim",res.getString(R.string.muslim));
            localizedStrings.put("Hindu",res.getString(R.string.hindu));
            localizedStrings.put("Buddhist",res.getString(R.string.buddhist));
            localizedStrings.put("Sikh",res.getString(R.string.sikh));
            localizedStrings.put("Shinto",res.getString(R.string.shinto));
            localizedStrings.put("Other",res.getString(R.string.other));
            // Bowel-frequency codes carry a "-bowel" suffix because a second put("day", …) would
            // replace the dose-frequency entry above. In reverse, per_day and per_week map to bare
            // "day" and "week". For example, getLocalizedString("day-bowel") gives the per_day
            // text, getOriginalString on that text gives "day", and getLocalizedString("day") then
            // gives the R.string.day text.
            localizedStrings.put("day-bowel",res.getString(R.string.per_day));
            localizedStrings.put("week-bowel",res.getString(R.string.per_week));
            // Level words have no entries in originalStrings. getOriginalString on any of these
            // translated texts therefore falls through and returns the text unchanged rather than
            // a code.
            localizedStrings.put("low",res.getString(R.string.level_low));
            localizedStrings.put("medium",res.getString(R.string.level_medium));
            localizedStrings.put("high",res.getString(R.string.level_high));
            localizedStrings.put("good",res.getString(R.string.level_good));
            localizedStrings.put("bad",res.getString(R.string.level_bad));
            localizedStrings.put("none",res.getString(R.string.level_none));
            localizedStrings.put("light",res.getString(R.string.level_light));
            localizedStrings.put("heavy",res.getString(R.string.level_heavy));
            localizedStrings.put("easy",res.getString(R.string.level_easy));
            localizedStrings.put("moderate",res.getString(R.string.level_moderate));
            localizedStrings.put("difficult",res.getString(R.string.level_difficult));
            // Reason codes are bare digits "1" to "9", and originalStrings holds no entry for any
            // reason text. getOriginalString on a reason text returns the text itself, while in
            // that map the digits "3" to "9" are the codes for disease locations.
            localizedStrings.put("1",res.getString(R.string.reason_forgot));
            localizedStrings.put("2",res.getString(R.string.reason_busy));
            localizedStrings.put("3",res.getString(R.string.reason_effects));
            localizedStrings.put("4",res.getString(R.string.reason_cost));
            localizedStrings.put("5",res.getString(R.string.reason_sick));
            localizedStrings.put("6",res.getString(R.string.reason_not_available));
            localizedStrings.put("7",res.getString(R.string.reason_reminds));
            localizedStrings.put("8",res.getString(R.string.reason_dont_works));
            localizedStrings.put("9",res.getString(R.string.reason_too_many));
            // Location codes carry a "loc" suffix so they do not overwrite the reason keys "3" to
            // "9" in this same map. getOriginalString maps these texts back to the bare digit. For
            // example, the colon_alone text gives "3", and getLocalizedString("3") then gives the
            // reason_effects text, not colon_alone.
            localizedStrings.put("3loc",res.getString(R.string.colon_alone));
            localizedStrings.put("4loc",res.getString(R.string.small_bowel_alone));
            localizedStrings.put("5loc",res.getString(R.string.colon_small_bowel));
            localizedStrings.put("6loc",res.getString(R.string.fistula));
            localizedStrings.put("7loc",res.getString(R.string.proctitis));
            localizedStrings.put("8loc",res.getString(R.string.left_sided_disease));
            localizedStrings.put("9loc",res.getString(R.string.pan_colitis));
            // From here on, state and country texts are fixed English strings rather than
            // resources, so they are identical in every locale. "--" is the code for a place
            // outside the US states listed below.
            localizedStrings.put("--","Outside the United States");
            // US states are keyed by their bare two-letter postal abbreviation with no prefix.
            // Country keys below begin with "c", so a state key and a country key with the same
            // two letters never meet in this map.
            localizedStrings.put("AL","Alabama");
            localizedStrings.put("AK","Alaska");
            localizedStrings.put("AZ","Arizona");
            localizedStrings.put("AR","Arkansas");
            localizedStrings.put("CA","California");
            localizedStrings.put("CO","Colorado");
            localizedStrings.put("CT","Connecticut");
            localizedStrings.put("DE","Delaware");
            localizedStrings.put("DC","District Of Columbia");
            localizedStrings.put("FL","Florida");
            localizedStrings.put("GA","Georgia");
            localizedStrings.put("HI","Hawaii");
            localizedStrings.put("ID","Idaho");
            localizedStrings.put("IL","Illinois");
            localizedStrings.put("IN","Indiana");
            localizedStrings.put("IA","Iowa");
            localizedStrings.put("KS","Kansas");
            localizedStrings.put("KY","Kentucky");
            localizedStrings.put("LA","Louisiana");
            localizedStrings.put("ME","Maine");
            localizedStrings.put("MD","Maryland");
            localizedStrings.put("MA","Massachusetts");
            localizedStrings.put("MI","Michigan");
            localizedStrings.put("MN","Minnesota");
            localizedStrings.put("MS","Mississippi");
            localizedStrings.put("MO","Missouri");
            localizedStrings.put("MT","Montana");
            localizedStrings.put("NE","Nebraska");
            localizedStrings.put("NV","Nevada");
            localizedStrings.put("NH","New Hampshire");
            localizedStrings.put("NJ","New Jersey");
            localizedStrings.put("NM","New Mexico");
            localizedStrings.put("NY","New York");
            localizedStrings.put("NC","North Carolina");
            localizedStrings.put("ND","North Dakota");
            localizedStrings.put("OH","Ohio");
            localizedStrings.put("OK","Oklahoma");
            localizedStrings.put("OR","Oregon");
            localizedStrings.put("PA","Pennsylvania");
            localizedStrings.put("RI","Rhode Island");
            localizedStrings.put("SC","South Carolina");
            localizedStrings.put("SD","South Dakota");
            localizedStrings.put("TN","Tennessee");
            localizedStrings.put("TX","Texas");
            localizedStrings.put("UT","Utah");
            localizedStrings.put("VT","Vermont");
            // "VI" sits among the states and gives "Virgin Islands". The country key "cVI" gives
            // the different text "Virgin Islands, U.s.", so the two texts stay distinct even
            // though getOriginalString gives both the code "VI".
            localizedStrings.put("VI","Virgin Islands");
            localizedStrings.put("VA","Virginia");
            localizedStrings.put("WA","Washington");
            localizedStrings.put("WV","West Virginia");
            localizedStrings.put("WI","Wisconsin");
            localizedStrings.put("WY","Wyoming");
            // Country keys are "c" plus two letters. Without the prefix, "AL" for Albania would
            // replace Alabama, because HashMap.put overwrites an existing key and the later put
            // wins. Then getLocalizedString("AL") would return "Albania". The same holds for "AR",
            // "CA", "CO", "DE" and the other pairs shared with state codes.
            localizedStrings.put("cAF","Afghanistan");
            localizedStrings.put("cAL","Albania");
            localizedStrings.put("cDZ","Algeria");
            localizedStrings.put("cAS","American Samoa");
            localizedStrings.put("cAD","Andorra");
            localizedStrings.put("cAO","Angola");
            localizedStrings.put("cAI","Anguilla");
            localizedStrings.put("cAQ","Antarctica");
            localizedStrings.put("cAG","Antigua And Barbuda");
            localizedStrings.put("cAR","Argentina");
            localizedStrings.put("cAM","Armenia");
            localizedStrings.put("cAW","Aruba");
            localizedStrings.put("cAU","Australia");
            localizedStrings.put("cAT","Austria");
            localizedStrings.put("cAZ","Azerbaijan");
            localizedStrings.put("cBS","Bahamas");
            localizedStrings.put("cBH","Bahrain");
            localizedStrings.put("cBD","Bangladesh");
            localizedStrings.put("cBB","Barbados");
            localizedStrings.put("cBY","Belarus");
            localizedStrings.put("cBE","Belgium");
            localizedStrings.put("cBZ","Belize");
            localizedStrings.put("cBJ","Benin");
            localizedStrings.put("cBM","Bermuda");
            localizedStrings.put("cBT","Bhutan");
            localizedStrings.put("cBO","Bolivia");
            localizedStrings.put("cBA","Bosnia And Herzegovina");
            localizedStrings.put("cBW","Botswana");
            localizedStrings.put("cBV","Bouvet Island");
            localizedStrings.put("cBR","Brazil");
            localizedStrings.put("cIO","British Indian Ocean Territory");
            localizedStrings.put("cBN","Brunei Darussalam");
            localizedStrings.put("cBG","Bulgaria");
            localizedStrings.put("cBF","Burkina Faso");
            localizedStrings.put("cBI","Burundi");
            localizedStrings.put("cKH","Cambodia");
            localizedStrings.put("cCM","Cameroon");
            localizedStrings.put("cCA","Canada");
            localizedStrings.put("cCV","Cape Verde");
            localizedStrings.put("cKY","Cayman Islands");
            localizedStrings.put("cCF","Central African Republic");
            localizedStrings.put("cTD","Chad");
            localizedStrings.put("cCL","Chile");
            localizedStrings.put("cCN","China");
            localizedStrings.put("cCX","Christmas Island");
            localizedStrings.put("cCC","Cocos (keeling) Islands");
            localizedStrings.put("cCO","Colombia");
            localizedStrings.put("cKM","Comoros");
            localizedStrings.put("cCG","Congo");
            localizedStrings.put("cCD","Congo, The Democratic Republic Of The");
            localizedStrings.put("cCK","Cook Islands");
            localizedStrings.put("cCR","Costa Rica");
            localizedStrings.put("cCI","Cote D'ivoire");
            localizedStrings.put("cHR","Croatia");
            localizedStrings.put("cCU","Cuba");
            localizedStrings.put("cCY","Cyprus");
            localizedStrings.put("cCZ","Czech Republic");
            localizedStrings.put("cDK","Denmark");
            localizedStrings.put("cDJ","Djibouti");
            localizedStrings.put("cDM","Dominica");
            localizedStrings.put("cDO","Dominican Republic");
            localizedStrings.put("cTP","East Timor");
            localizedStrings.put("cEC","Ecuador");
            localizedStrings.put("cEG","Egypt");
            localizedStrings.put("cSV","El Salvador");
            localizedStrings.put("cGQ","Equatorial Guinea");
            localizedStrings.put("cER","Eritrea");
            localizedStrings.put("cEE","Estonia");
            localizedStrings.put("cET","Ethiopia");
            localizedStrings.put("cFK","Falkland Islands (malvinas)");
            localizedStrings.put("cFO","Faroe Islands");
            localizedStrings.put("cFJ","Fiji");
            localizedStrings.put("cFI","Finland");
            localizedStrings.put("cFR","France");
            localizedStrings.put("cGF","French Guiana");
            localizedStrings.put("cPF","French Polynesia");
            localizedStrings.put("cTF","French Southern Territories");
            localizedStrings.put("cGA","Gabon");
            localizedStrings.put("cGM","Gambia");
            // This gives the same text as the state key "GA". Repeated values are harmless in this
            // direction, but getOriginalString can hold only one code for "Georgia".
            localizedStrings.put("cGE","Georgia");
            localizedStrings.put("cDE","Germany");
            localizedStrings.put("cGH","Ghana");
            localizedStrings.put("cGI","Gibraltar");
            localizedStrings.put("cGR","Greece");
            localizedStrings.put("cGL","Greenland");
            localizedStrings.put("cGD","Grenada");
            localizedStrings.put("cGP","Guadeloupe");
            localizedStrings.put("cGU","Guam");
            localizedStrings.put("cGT","Guatemala");
            localizedStrings.put("cGN","Guinea");
            localizedStrings.put("cGW","Guinea-bissau");
            localizedStrings.put("cGY","Guyana");
            localizedStrings.put("cHT","Haiti");
            localizedStrings.put("cHM","Heard Island And Mcdonald Islands");
            localizedStrings.put("cVA","Holy See (vatican City State)");
            localizedStrings.put("cHN","Honduras");
            localizedStrings.put("cHK","Hong Kong");
            localizedStrings.put("cHU","Hungary");
            localizedStrings.put("cIS","Iceland");
            localizedStrings.put("cIN","India");
            localizedStrings.put("cID","Indonesia");
            localizedStrings.put("cIR","Iran, Islamic Republic Of");
            localizedStrings.put("cIQ","Iraq");
            localizedStrings.put("cIE","Ireland");
            localizedStrings.put("cIL","Israel");
            localizedStrings.put("cIT","Italy");
            localizedStrings.put("cJM","Jamaica");
            localizedStrings.put("cJP","Japan");
            localizedStrings.put("cJO","Jordan");
            localizedStrings.put("cKZ","Kazakstan");
            localizedStrings.put("cKE","Kenya");
            localizedStrings.put("cKI","Kiribati");
            localizedStrings.put("cKP","Korea, Democratic People's Republic Of");
            localizedStrings.put("cKR","Korea, Republic Of");
            localizedStrings.put("cKW","Kuwait");
            localizedStrings.put("cKG","Kyrgyzstan");
            localizedStrings.put("cLA","Lao People's Democratic Republic");
            localizedStrings.put("cLV","Latvia");
            localizedStrings.put("cLB","Lebanon");
            localizedStrings.put("cLS","Lesotho");
            localizedStrings.put("cLR","Liberia");
            localizedStrings.put("cLY","Libyan Arab Jamahiriya");
            localizedStrings.put("cLI","Liechtenstein");
            localizedStrings.put("cLT","Lithuania");
            localizedStrings.put("cLU","Luxembourg");
            localizedStrings.put("cMO","Macau");
            localizedStrings.put("cMK","Macedonia, The Former Yugoslav Republic Of");
            localizedStrings.put("cMG","Madagascar");
            localizedStrings.put("cMW","Malawi");
            localizedStrings.put("cMY","Malaysia");
            localizedStrings.put("cMV","Maldives");
            localizedStrings.put("cML","Mali");
            localizedStrings.put("cMT","Malta");
            localizedStrings.put("cMH","Marshall Islands");
            localizedStrings.put("cMQ","Martinique");
            localizedStrings.put("cMR","Mauritania");
            localizedStrings.put("cMU","Mauritius");
            localizedStrings.put("cYT","Mayotte");
            localizedStrings.put("cMX","Mexico");
            localizedStrings.put("cFM","Micronesia, Federated States Of");
            localizedStrings.put("cMD","Moldova, Republic Of");
            localizedStrings.put("cMC","Monaco");
            localizedStrings.put("cMN","Mongolia");
            localizedStrings.put("cMS","Montserrat");
            localizedStrings.put("cMA","Morocco");
            localizedStrings.put("cMZ","Mozambique");
            localizedStrings.put("cMM","Myanmar");
            localizedStrings.put("cNA","Namibia");
            localizedStrings.put("cNR","Nauru");
            localizedStrings.put("cNP","Nepal");
            localizedStrings.put("cNL","Netherlands");
            localizedStrings.put("cAN","Netherlands Antilles");
            localizedStrings.put("cNC","New Caledonia");
            localizedStrings.put("cNZ","New Zealand");
            localizedStrings.put("cNI","Nicaragua");
            localizedStrings.put("cNE","Niger");
            localizedStrings.put("cNG","Nigeria");
            localizedStrings.put("cNU","Niue");
            localizedStrings.put("cNF","Norfolk Island");
            localizedStrings.put("cMP","Northern Mariana Islands");
            localizedStrings.put("cNO","Norway");
            localizedStrings.put("cOM","Oman");
            localizedStrings.put("cPK","Pakistan");
            localizedStrings.put("cPW","Palau");
            localizedStrings.put("cPS","Palestinian Territory, Occupied");
            localizedStrings.put("cPA","Panama");
            localizedStrings.put("cPG","Papua New Guinea");
            localizedStrings.put("cPY","Paraguay");
            localizedStrings.put("cPE","Peru");
            localizedStrings.put("cPH","Philippines");
            localizedStrings.put("cPN","Pitcairn");
            localizedStrings.put("cPL","Poland");
            localizedStrings.put("cPT","Portugal");
            localizedStrings.put("cPR","Puerto Rico");
            localizedStrings.put("cQA","Qatar");
            localizedStrings.put("cRE","Reunion");
            localizedStrings.put("cRO","Romania");
            localizedStrings.put("cRU","Russian Federation");
            localizedStrings.put("cRW","Rwanda");
            localizedStrings.put("cSH","Saint Helena");
            localizedStrings.put("cKN","Saint Kitts And Nevis");
            localizedStrings.put("cLC","Saint Lucia");
            localizedStrings.put("cPM","Saint Pierre And Miquelon");
            localizedStrings.put("cVC","Saint Vincent And The Grenadines");
            localizedStrings.put("cWS","Samoa");
            localizedStrings.put("cSM","San Marino");
            localizedStrings.put("cST","Sao Tome And Principe");
            localizedStrings.put("cSA","Saudi Arabia");
            localizedStrings.put("cSN","Senegal");
            localizedStrings.put("cSC","Seychelles");
            localizedStrings.put("cSL","Sierra Leone");
            localizedStrings.put("cSG","Singapore");
            localizedStrings.put("cSK","Slovakia");
            localizedStrings.put("cSI","Slovenia");
            localizedStrings.put("cSB","Solomon Islands");
            localizedStrings.put("cSO","Somalia");
            localizedStrings.put("cZA","South Africa");
            localizedStrings.put("cGS","South Georgia And The South Sandwich Islands");
            localizedStrings.put("cES","Spain");
            localizedStrings.put("cLK","Sri Lanka");
            localizedStrings.put("cSD","Sudan");
            localizedStrings.put("cSR","Suriname");
            localizedStrings.put("cSJ","Svalbard And Jan Mayen");
            localizedStrings.put("cSZ","Swaziland");
            localizedStrings.put("cSE","Sweden");
            localizedStrings.put("cCH","Switzerland");
            localizedStrings.put("cSY","Syrian Arab Republic");
            localizedStrings.put("cTW","Taiwan, Province Of China");
            localizedStrings.put("cTJ","Tajikistan");
            localizedStrings.put("cTZ","Tanzania, United Republic Of");
            localizedStrings.put("cTH","Thailand");
            localizedStrings.put("cTG","Togo");
            localizedStrings.put("cTK","Tokelau");
            localizedStrings.put("cTO","Tonga");
            localizedStrings.put("cTT","Trinidad And Tobago");
            localizedStrings.put("cTN","Tunisia");
            localizedStrings.put("cTR","Turkey");
            localizedStrings.put("cTM","Turkmenistan");
            localizedStrings.put("cTC","Turks And Caicos Islands");
            localizedStrings.put("cTV","Tuvalu");
            localizedStrings.put("cUG","Uganda");
            localizedStrings.put("cUA","Ukraine");
            localizedStrings.put("cAE","United Arab Emirates");
            localizedStrings.put("cGB","United Kingdom");
            localizedStrings.put("cUS","United States");
            localizedStrings.put("cUM","United States Minor Outlying Islands");
            localizedStrings.put("cUY","Uruguay");
            localizedStrings.put("cUZ","Uzbekistan");
            localizedStrings.put("cVU","Vanuatu");
            localizedStrings.put("cVE","Venezuela");
            localizedStrings.put("cVN","Viet Nam");
            localizedStrings.put("cVG","Virgin Islands, British");
            localizedStrings.put("cVI","Virgin Islands, U.s.");
            localizedStrings.put("cWF","Wallis And Futuna");
            localizedStrings.put("cEH","Western Sahara");
            localizedStrings.put("cYE","Yemen");
            localizedStrings.put("cYU","Yugoslavia");
            localizedStrings.put("cZM","Zambia");
            localizedStrings.put("cZW","Zimbabwe");
            // Body-location codes are upper case with hyphens, such as "RIGHT-ARM", and their
            // texts come from resources. getOriginalString carries the exact reverse pairs, so
            // these codes survive a round trip.
            localizedStrings.put("HEAD",res.getString(R.string.body_location_head));
            localizedStrings.put("LIPS",res.getString(R.string.body_location_lips));
            localizedStrings.put("MOUTH",res.getString(R.string.body_location_mouth_tongue));
            localizedStrings.put("THROAT",res.getString(R.string.body_location_throat));
            localizedStrings.put("CHEST",res.getString(R.string.body_location_chest));
            localizedStrings.put("ABDOMEN",res.getString(R.string.body_location_abdomen));
            localizedStrings.put("RIGHT-ARM",res.getString(R.string.body_location_right_arm));
            localizedStrings.put("RIGHT-HAND",res.getString(R.string.body_location_right_hand));
            localizedStrings.put("LEFT-ARM",res.getString(R.string.body_location_left_arm));
            localizedStrings.put("LEFT-HAND",res.getString(R.string.body_location_left_hand));
            localizedStrings.put("PELVIC-AREA",res.getString(R.string.body_location_pelvic_area));
            localizedStrings.put("RIGHT-LEG",res.getString(R.string.body_location_right_leg));
            localizedStrings.put("RIGHT-FOOT",res.getString(R.string.body_location_right_foot));
            localizedStrings.put("LEFT-LEG",res.getString(R.string.body_location_left_leg));
            localizedStrings.put("LEFT-FOOT",res.getString(R.string.body_location_left_foot));
            localizedStrings.put("LEFT-ANKLE",res.getString(R.string.body_location_left_ankle));
            localizedStrings.put("RIGHT-ANKLE",res.getString(R.string.body_location_right_ankle));
            localizedStrings.put("LEFT-KNEE",res.getString(R.string.body_location_left_knee));
            localizedStrings.put("RIGHT-KNEE",res.getString(R.string.body_location_right_knee));
            localizedStrings.put("LEFT-HIP",res.getString(R.string.body_location_left_hip));
            localizedStrings.put("RIGHT-HIP",res.getString(R.string.body_location_right_hip));
            localizedStrings.put("LEFT-WRIST",res.getString(R.string.body_location_left_wrist));
            localizedStrings.put("RIGHT-WRIST",res.getString(R.string.body_location_right_wrist));
            localizedStrings.put("NECK",res.getString(R.string.body_location_neck));
            localizedStrings.put("BACK",res.getString(R.string.body_location_back));
            //Disease problems
            localizedStrings.put("CML",res.getString(R.string.diagnosis_chronic_myelogenous_leukemia));
        }
        // get returns null both for a code with no entry and for a null argument. The check below
        // treats both cases the same.
        String localizedString = localizedStrings.get(baseString);
        // A hit returns the mapped text, for example "cFR" gives "France".
        if (localizedString != null) {
            return localizedString;
        } else {
            // A miss returns the input as given, so callers cannot tell an unknown code from one
            // whose text equals the code. For example, "GE" is not a key (only "cGE" is), so
            // getLocalizedString("GE") returns "GE".
            return baseString;
        }
    }

    /**
     * Returns the stored code for a display text, or the text itself when no entry matches. The
     * input must equal a key character for character, including case, spaces and punctuation.
     * Translated keys are the texts of the locale active at this map's first build. ctx must be
     * non-null, since getResources is called on every call. A null argument returns null through
     * the fallback.
     */
    public static String getOriginalString(String localizedString, Context ctx) {
        // Fetched on every call but used only while building originalStrings. Once the map exists,
        // the Context passed in does not affect the result.
        Resources res = ctx.getResources();
        // This map is built lazily and independently of localizedStrings. Its first call may come
        // under a different locale than the first getLocalizedString call, in which case the two
        // maps hold texts from different languages.
        if (originalStrings == null) {
            originalStrings = new HashMap<String, String>();
            // If two resource texts resolve to the same string in some locale, the later put
            // replaces the earlier. For example, equal texts for R.string.g and R.string.mg would
            // make that text return "Mg".
            originalStrings.put(res.getString(R.string.g),"g");
            originalStrings.put(res.getString(R.string.mg),"Mg");
            originalStrings.put(res.getString(R.string.ml),"mL");
            originalStrings.put(res.getString(R.string.pills),"pills");
            originalStrings.put(res.getString(R.string.tspns),"tspns");
            originalStrings.put(res.getString(R.string.enemas),"enemas");
            originalStrings.put(res.getString(R.string.units),"units");
            originalStrings.put(res.getString(R.string.infusions),"infusions");
            originalStrings.put(res.getString(R.string.drops),"drops");
            originalStrings.put(res.getString(R.string.injections),"injections");
            originalStrings.put(res.getString(R.string.sachet),"sachet");
            originalStrings.put(res.getString(R.string.suppositories), "suppositories");
            // Frequency texts map back to the same codes getLocalizedString uses, for example the
            // every3weeks text gives "wk3".
            originalStrings.put(res.getString(R.string.day), "day");
            originalStrings.put(res.getString(R.string.every2days), "day2");
            originalStrings.put(res.getString(R.string.week), "wk");
            originalStrings.put(res.getString(R.string.every2weeks), "wk2");
            originalStrings.put(res.getString(R.string.every3weeks), "wk3");
            originalStrings.put(res.getString(R.string.every4weeks), "wk4");
            originalStrings.put(res.getString(R.string.every5weeks), "wk5");
            originalStrings.put(res.getString(R.string.every6weeks), "wk6");
            originalStrings.put(res.getString(R.string.month), "mon");
            originalStrings.put(res.getString(R.string.every2months), "mon2");
            originalStrings.put(res.getString(R.string.every3months), "mon3");
            originalStrings.put(res.getString(R.string.every4months), "mon4");
            originalStrings.put(res.getString(R.string.every5months), "mon5");
            originalStrings.put(res.getString(R.string.every6months), "mon6");
            // The returned code contains a space, matching the forward key "one time".
            originalStrings.put(res.getString(R.string.one_time), "one time");
            originalStrings.put(res.getString(R.string.crohns),"Crohn");
            originalStrings.put(res.getString(R.string.colitis),"Colitis");
            // Disease-location texts return bare digits "3" to "9", not the "3loc" to "9loc" keys
            // that getLocalizedString expects. To get the location text back, a caller must append
            // "loc" to the digit.
            originalStrings.put(res.getString(R.string.colon_alone),"3");
            originalStrings.put(res.getString(R.string.small_bowel_alone),"4");
            originalStrings.put(res.getString(R.string.colon_small_bowel),"5");
            originalStrings.put(res.getString(R.string.fistula),"6");
            originalStrings.put(res.getString(R.string.proctitis),"7");
            originalStrings.put(res.getString(R.string.left_sided_disease),"8");
            originalStrings.put(res.getString(R.string.pan_colitis),"9");
            // These return the English phrase, which is also the forward key, so forward and
            // reverse lookups of ethnicities match exactly.
            originalStrings.put(res.getString(R.string.white_non_hispanic),"White, Non-Hispanic");
            originalStrings.put(res.getString(R.string.hispanic_or_latino),"Hispanic or Latino");
            originalStrings.put(res.getString(R.string.black_or_african_american),"Black or African-American");
            originalStrings.put(res.getString(R.string.asian),"Asian");
            originalStrings.put(res.getString(R.string.indian_or_indian_sub_continent),"Indian or Indian Sub-continent");
            originalStrings.put(res.getString(R.string.arab_or_middle_eastern),"Arab or Middle Eastern");
            originalStrings.put(res.getString(R.string.native_american),"Native American");
            originalStrings.put(res.getString(R.string.multi_racial),"Multi-Racial");
            // The codes returned keep the exact spelling of the forward keys, including the
            // differing space in the two Jewish entries.
            originalStrings.put(res.getString(R.string.christian),"Christian");
            originalStrings.put(res.getString(R.string.jewish_ashkenazi),"Jewish(Ashkenazi)");
            originalStrings.put(res.getString(R.string.jewish_sephardic),"Jewish (Sephardic)");
            originalStrings.put(res.getString(R.string.muslim),"Muslim");
            originalStrings.put(res.getString(R.string.hindu),"Hindu");
            originalStrings.put(res.getString(R.string.buddhist),"Buddhist");
            originalStrings.put(res.getString(R.string.sikh),"Sikh");
            originalStrings.put(res.getString(R.string.shinto),"Shinto");
            originalStrings.put(res.getString(R.string.other),"Other");
            // Both per_day here and R.string.day above map to "day". Either text reverses to the
            // same code, and a locale that renders both identically keeps one entry whose value is
            // still "day".
            originalStrings.put(res.getString(R.string.per_day),"day");
            originalStrings.put(res.getString(R.string.per_week),"week");
            // These keys are the same fixed English strings getLocalizedString returns for states
            // and countries, so any state or country text it produces is found here regardless of
            // locale.
            originalStrings.put("Outside the United States", "--");
            // State names map back to bare postal codes, matching the forward state keys exactly.
            // For example, "Alabama" gives "AL" and getLocalizedString("AL") gives "Alabama"
            // again.
            originalStrings.put("Alabama", "AL");
            originalStrings.put("Alaska", "AK");
            originalStrings.put("Arizona", "AZ");
            originalStrings.put("Arkansas", "AR");
            originalStrings.put("California", "CA");
            originalStrings.put("Colorado", "CO");
            originalStrings.put("Connecticut", "CT");
            originalStrings.put("Delaware", "DE");
            originalStrings.put("District Of Columbia", "DC");
            originalStrings.put("Florida", "FL");
            // "Georgia" resolves to "GA". This put is unconditional while the country put further
            // down is guarded by containsKey, so the state code wins whichever of the two runs
            // first.
            originalStrings.put("Georgia", "GA");
            originalStrings.put("Hawaii", "HI");
            originalStrings.put("Idaho", "ID");
            originalStrings.put("Illinois", "IL");
            originalStrings.put("Indiana", "IN");
            originalStrings.put("Iowa", "IA");
            originalStrings.put("Kansas", "KS");
            originalStrings.put("Kentucky", "KY");
            originalStrings.put("Louisiana", "LA");
            originalStrings.put("Maine", "ME");
            originalStrings.put("Maryland", "MD");
            originalStrings.put("Massachusetts", "MA");
            originalStrings.put("Michigan", "MI");
            originalStrings.put("Minnesota", "MN");
            originalStrings.put("Mississippi", "MS");
            originalStrings.put("Missouri", "MO");
            originalStrings.put("Montana", "MT");
            originalStrings.put("Nebraska", "NE");
            originalStrings.put("Nevada", "NV");
            originalStrings.put("New Hampshire", "NH");
            originalStrings.put("New Jersey", "NJ");
            originalStrings.put("New Mexico", "NM");
            originalStrings.put("New York", "NY");
            originalStrings.put("North Carolina", "NC");
            originalStrings.put("North Dakota", "ND");
            originalStrings.put("Ohio", "OH");
            originalStrings.put("Oklahoma", "OK");
            originalStrings.put("Oregon", "OR");
            originalStrings.put("Pennsylvania", "PA");
            originalStrings.put("Rhode Island", "RI");
            originalStrings.put("South Carolina", "SC");
            originalStrings.put("South Dakota", "SD");
            originalStrings.put("Tennessee", "TN");
            originalStrings.put("Texas", "TX");
            originalStrings.put("Utah", "UT");
            originalStrings.put("Vermont", "VT");
            // This text and "Virgin Islands, U.s." further down both give "VI", so two different
            // texts share one code here.
            originalStrings.put("Virgin Islands", "VI");
            originalStrings.put("Virginia", "VA");
            originalStrings.put("Washington", "WA");
            originalStrings.put("West Virginia", "WV");
            originalStrings.put("Wisconsin", "WI");
            originalStrings.put("Wyoming", "WY");
            // Country names map back to bare two-letter codes, without the "c" prefix the forward
            // keys use. For example, getOriginalString("Albania") gives "AL", and
            // getLocalizedString("AL") then gives "Alabama". Getting "Albania" back needs "cAL".
            originalStrings.put("Afghanistan", "AF");
            originalStrings.put("Albania", "AL");
            originalStrings.put("Algeria", "DZ");
            originalStrings.put("American Samoa", "AS");
            originalStrings.put("Andorra", "AD");
            originalStrings.put("Angola", "AO");
            originalStrings.put("Anguilla", "AI");
            originalStrings.put("Antarctica", "AQ");
            originalStrings.put("Antigua And Barbuda", "AG");
            // "AR" is also the code Arkansas maps to above. Both entries stay because only keys
            // must be unique, so the returned code alone does not tell a state from a country.
            originalStrings.put("Argentina", "AR");
            originalStrings.put("Armenia", "AM");
            originalStrings.put("Aruba", "AW");
            originalStrings.put("Australia", "AU");
            originalStrings.put("Austria", "AT");
            originalStrings.put("Azerbaijan", "AZ");
            originalStrings.put("Bahamas", "BS");
            originalStrings.put("Bahrain", "BH");
            originalStrings.put("Bangladesh", "BD");
            originalStrings.put("Barbados", "BB");
            originalStrings.put("Belarus", "BY");
            originalStrings.put("Belgium", "BE");
            originalStrings.put("Belize", "BZ");
            originalStrings.put("Benin", "BJ");
            originalStrings.put("Bermuda", "BM");
            originalStrings.put("Bhutan", "BT");
            originalStrings.put("Bolivia", "BO");
            originalStrings.put("Bosnia And Herzegovina", "BA");
            originalStrings.put("Botswana", "BW");
            originalStrings.put("Bouvet Island", "BV");
            originalStrings.put("Brazil", "BR");
            originalStrings.put("British Indian Ocean Territory", "IO");
            originalStrings.put("Brunei Darussalam", "BN");
            originalStrings.put("Bulgaria", "BG");
            originalStrings.put("Burkina Faso", "BF");
            originalStrings.put("Burundi", "BI");
            originalStrings.put("Cambodia", "KH");
            originalStrings.put("Cameroon", "CM");
            // Canada shares "CA" with California, and getLocalizedString("CA") gives "California".
            originalStrings.put("Canada", "CA");
            originalStrings.put("Cape Verde", "CV");
            originalStrings.put("Cayman Islands", "KY");
            originalStrings.put("Central African Republic", "CF");
            originalStrings.put("Chad", "TD");
            originalStrings.put("Chile", "CL");
            originalStrings.put("China", "CN");
            originalStrings.put("Christmas Island", "CX");
            originalStrings.put("Cocos (keeling) Islands", "CC");
            originalStrings.put("Colombia", "CO");
            originalStrings.put("Comoros", "KM");
            originalStrings.put("Congo", "CG");
            originalStrings.put("Congo, The Democratic Republic Of The", "CD");
            originalStrings.put("Cook Islands", "CK");
            originalStrings.put("Costa Rica", "CR");
            originalStrings.put("Cote D'ivoire", "CI");
            originalStrings.put("Croatia", "HR");
            originalStrings.put("Cuba", "CU");
            originalStrings.put("Cyprus", "CY");
            originalStrings.put("Czech Republic", "CZ");
            originalStrings.put("Denmark", "DK");
            originalStrings.put("Djibouti", "DJ");
            originalStrings.put("Dominica", "DM");
            originalStrings.put("Dominican Republic", "DO");
            originalStrings.put("East Timor", "TP");
            originalStrings.put("Ecuador", "EC");
            originalStrings.put("Egypt", "EG");
            originalStrings.put("El Salvador", "SV");
            originalStrings.put("Equatorial Guinea", "GQ");
            originalStrings.put("Eritrea", "ER");
            originalStrings.put("Estonia", "EE");
            originalStrings.put("Ethiopia", "ET");
            originalStrings.put("Falkland Islands (malvinas)", "FK");
            originalStrings.put("Faroe Islands", "FO");
            originalStrings.put("Fiji", "FJ");
            originalStrings.put("Finland", "FI");
            originalStrings.put("France", "FR");
            originalStrings.put("French Guiana", "GF");
            originalStrings.put("French Polynesia", "PF");
            originalStrings.put("French Southern Territories", "TF");
            originalStrings.put("Gabon", "GA");
            originalStrings.put("Gambia", "GM");
            // The country has the US state's name; the state, put above, keeps it.
            if (!originalStrings.containsKey("Georgia")) originalStrings.put("Georgia", "GE");
            originalStrings.put("Germany", "DE");
            originalStrings.put("Ghana", "GH");
            originalStrings.put("Gibraltar", "GI");
            originalStrings.put("Greece", "GR");
            originalStrings.put("Greenland", "GL");
            originalStrings.put("Grenada", "GD");
            originalStrings.put("Guadeloupe", "GP");
            originalStrings.put("Guam", "GU");
            originalStrings.put("Guatemala", "GT");
            originalStrings.put("Guinea", "GN");
            originalStrings.put("Guinea-bissau", "GW");
            originalStrings.put("Guyana", "GY");
            originalStrings.put("Haiti", "HT");
            originalStrings.put("Heard Island And Mcdonald Islands", "HM");
            // "VA" is also Virginia's code, so this country's returned code leads
            // getLocalizedString to "Virginia".
            originalStrings.put("Holy See (vatican City State)", "VA");
            originalStrings.put("Honduras", "HN");
            originalStrings.put("Hong Kong", "HK");
            originalStrings.put("Hungary", "HU");
            originalStrings.put("Iceland", "IS");
            originalStrings.put("India", "IN");
            originalStrings.put("Indonesia", "ID");
            originalStrings.put("Iran, Islamic Republic Of", "IR");
            originalStrings.put("Iraq", "IQ");
            originalStrings.put("Ireland", "IE");
            originalStrings.put("Israel", "IL");
            originalStrings.put("Italy", "IT");
            originalStrings.put("Jamaica", "JM");
            originalStrings.put("Japan", "JP");
            originalStrings.put("Jordan", "JO");
            originalStrings.put("Kazakstan", "KZ");
            originalStrings.put("Kenya", "KE");
            originalStrings.put("Kiribati", "KI");
            originalStrings.put("Korea, Democratic People's Republic Of", "KP");
            originalStrings.put("Korea, Republic Of", "KR");
            originalStrings.put("Kuwait", "KW");
            originalStrings.put("Kyrgyzstan", "KG");
            originalStrings.put("Lao People's Democratic Republic", "LA");
            originalStrings.put("Latvia", "LV");
            originalStrings.put("Lebanon", "LB");
            originalStrings.put("Lesotho", "LS");
            originalStrings.put("Liberia", "LR");
            originalStrings.put("Libyan Arab Jamahiriya", "LY");
            originalStrings.put("Liechtenstein", "LI");
            originalStrings.put("Lithuania", "LT");
            originalStrings.put("Luxembourg", "LU");
            originalStrings.put("Macau", "MO");
            originalStrings.put("Macedonia, The Former Yugoslav Republic Of", "MK");
            originalStrings.put("Madagascar", "MG");
            originalStrings.put("Malawi", "MW");
            originalStrings.put("Malaysia", "MY");
            originalStrings.put("Maldives", "MV");
            originalStrings.put("Mali", "ML");
            originalStrings.put("Malta", "MT");
            originalStrings.put("Marshall Islands", "MH");
            originalStrings.put("Martinique", "MQ");
            originalStrings.put("Mauritania", "MR");
            originalStrings.put("Mauritius", "MU");
            originalStrings.put("Mayotte", "YT");
            originalStrings.put("Mexico", "MX");
            originalStrings.put("Micronesia, Federated States Of", "FM");
            originalStrings.put("Moldova, Republic Of", "MD");
            originalStrings.put("Monaco", "MC");
            originalStrings.put("Mongolia", "MN");
            originalStrings.put("Montserrat", "MS");
            originalStrings.put("Morocco", "MA");
            originalStrings.put("Mozambique", "MZ");
            originalStrings.put("Myanmar", "MM");
            originalStrings.put("Namibia", "NA");
            originalStrings.put("Nauru", "NR");
            originalStrings.put("Nepal", "NP");
            originalStrings.put("Netherlands", "NL");
            originalStrings.put("Netherlands Antilles", "AN");
            originalStrings.put("New Caledonia", "NC");
            originalStrings.put("New Zealand", "NZ");
            originalStrings.put("Nicaragua", "NI");
            originalStrings.put("Niger", "NE");
            originalStrings.put("Nigeria", "NG");
            originalStrings.put("Niue", "NU");
            originalStrings.put("Norfolk Island", "NF");
            originalStrings.put("Northern Mariana Islands", "MP");
            originalStrings.put("Norway", "NO");
            originalStrings.put("Oman", "OM");
            originalStrings.put("Pakistan", "PK");
            originalStrings.put("Palau", "PW");
            originalStrings.put("Palestinian Territory, Occupied", "PS");
            originalStrings.put("Panama", "PA");
            originalStrings.put("Papua New Guinea", "PG");
            originalStrings.put("Paraguay", "PY");
            originalStrings.put("Peru", "PE");
            originalStrings.put("Philippines", "PH");
            originalStrings.put("Pitcairn", "PN");
            originalStrings.put("Poland", "PL");
            originalStrings.put("Portugal", "PT");
            originalStrings.put("Puerto Rico", "PR");
            originalStrings.put("Qatar", "QA");
            originalStrings.put("Reunion", "RE");
            originalStrings.put("Romania", "RO");
            originalStrings.put("Russian Federation", "RU");
            originalStrings.put("Rwanda", "RW");
            originalStrings.put("Saint Helena", "SH");
            originalStrings.put("Saint Kitts And Nevis", "KN");
            originalStrings.put("Saint Lucia", "LC");
            originalStrings.put("Saint Pierre And Miquelon", "PM");
            originalStrings.put("Saint Vincent And The Grenadines", "VC");
            originalStrings.put("Samoa", "WS");
            originalStrings.put("San Marino", "SM");
            originalStrings.put("Sao Tome And Principe", "ST");
            originalStrings.put("Saudi Arabia", "SA");
            originalStrings.put("Senegal", "SN");
            originalStrings.put("Seychelles", "SC");
            originalStrings.put("Sierra Leone", "SL");
            originalStrings.put("Singapore", "SG");
            originalStrings.put("Slovakia", "SK");
            originalStrings.put("Slovenia", "SI");
            originalStrings.put("Solomon Islands", "SB");
            originalStrings.put("Somalia", "SO");
            originalStrings.put("South Africa", "ZA");
            originalStrings.put("South Georgia And The South Sandwich Islands", "GS");
            originalStrings.put("Spain", "ES");
            originalStrings.put("Sri Lanka", "LK");
            originalStrings.put("Sudan", "SD");
            originalStrings.put("Suriname", "SR");
            originalStrings.put("Svalbard And Jan Mayen", "SJ");
            originalStrings.put("Swaziland", "SZ");
            originalStrings.put("Sweden", "SE");
            originalStrings.put("Switzerland", "CH");
            originalStrings.put("Syrian Arab Republic", "SY");
            originalStrings.put("Taiwan, Province Of China", "TW");
            originalStrings.put("Tajikistan", "TJ");
            originalStrings.put("Tanzania, United Republic Of", "TZ");
            originalStrings.put("Thailand", "TH");
            originalStrings.put("Togo", "TG");
            originalStrings.put("Tokelau", "TK");
            originalStrings.put("Tonga", "TO");
            originalStrings.put("Trinidad And Tobago", "TT");
            originalStrings.put("Tunisia", "TN");
            originalStrings.put("Turkey", "TR");
            originalStrings.put("Turkmenistan", "TM");
            originalStrings.put("Turks And Caicos Islands", "TC");
            originalStrings.put("Tuvalu", "TV");
            originalStrings.put("Uganda", "UG");
            originalStrings.put("Ukraine", "UA");
            originalStrings.put("United Arab Emirates", "AE");
            originalStrings.put("United Kingdom", "GB");
            originalStrings.put("United States", "US");
            originalStrings.put("United States Minor Outlying Islands", "UM");
            originalStrings.put("Uruguay", "UY");
            originalStrings.put("Uzbekistan", "UZ");
            originalStrings.put("Vanuatu", "VU");
            originalStrings.put("Venezuela", "VE");
            originalStrings.put("Viet Nam", "VN");
            originalStrings.put("Virgin Islands, British", "VG");
            // This gives "VI", the same code as the state text "Virgin Islands".
            // getLocalizedString("VI") gives the state text, not this one.
            originalStrings.put("Virgin Islands, U.s.", "VI");
            originalStrings.put("Wallis And Futuna", "WF");
            originalStrings.put("Western Sahara", "EH");
            originalStrings.put("Yemen", "YE");
            originalStrings.put("Yugoslavia", "YU");
            originalStrings.put("Zambia", "ZM");
            originalStrings.put("Zimbabwe", "ZW");
            // Body-location texts from resources map back to the upper-case hyphenated codes, the
            // exact inverse of the forward entries.
            originalStrings.put(res.getString(R.string.body_location_head),"HEAD");
            originalStrings.put(res.getString(R.string.body_location_lips),"LIPS");
            originalStrings.put(res.getString(R.string.body_location_mouth_tongue),"MOUTH");
            originalStrings.put(res.getString(R.string.body_location_throat),"THROAT");
            originalStrings.put(res.getString(R.string.body_location_chest),"CHEST");
            originalStrings.put(res.getString(R.string.body_location_abdomen),"ABDOMEN");
            originalStrings.put(res.getString(R.string.body_location_right_arm),"RIGHT-ARM");
            originalStrings.put(res.getString(R.string.body_location_right_hand),"RIGHT-HAND");
            originalStrings.put(res.getString(R.string.body_location_left_arm),"LEFT-ARM");
            originalStrings.put(res.getString(R.string.body_location_left_hand),"LEFT-HAND");
            originalStrings.put(res.getString(R.string.body_location_pelvic_area),"PELVIC-AREA");
            originalStrings.put(res.getString(R.string.body_location_right_leg),"RIGHT-LEG");
            originalStrings.put(res.getString(R.string.body_location_right_foot),"RIGHT-FOOT");
            originalStrings.put(res.getString(R.string.body_location_left_leg),"LEFT-LEG");
            originalStrings.put(res.getString(R.string.body_location_left_foot),"LEFT-FOOT");
            originalStrings.put(res.getString(R.string.body_location_left_ankle),"LEFT-ANKLE");
            originalStrings.put(res.getString(R.string.body_location_right_ankle),"RIGHT-ANKLE");
            originalStrings.put(res.getString(R.string.body_location_left_knee),"LEFT-KNEE");
            originalStrings.put(res.getString(R.string.body_location_right_knee),"RIGHT-KNEE");
            originalStrings.put(res.getString(R.string.body_location_left_hip),"LEFT-HIP");
            originalStrings.put(res.getString(R.string.body_location_right_hip),"RIGHT-HIP");
            originalStrings.put(res.getString(R.string.body_location_left_wrist),"LEFT-WRIST");
            originalStrings.put(res.getString(R.string.body_location_right_wrist),"RIGHT-WRIST");
            originalStrings.put(res.getString(R.string.body_location_neck),"NECK");
            originalStrings.put(res.getString(R.string.body_location_back),"BACK");
            //Disease problems
            originalStrings.put(res.getString(R.string.diagnosis_chronic_myelogenous_leukemia),"CML");
        }
        // get returns null both for text with no entry and for a null argument, and the check
        // below handles both the same way.
        String originalString = originalStrings.get(localizedString);
        // A hit returns the stored code, for example "France" gives "FR".
        if (originalString != null) {
            return originalString;
        } else {
            // A miss returns the text unchanged. Level and reason texts, text from a locale other
            // than the one the map was built in, and text differing only in case all come back as
            // given rather than as a code.
            return localizedString;
        }
    }

}
