/*
 * Names four kinds of stomach issue, the last being OTHER.
 */
package com.lannefen.commons.gistomachissue.entity.enumeration;

public enum StomachIssue {

    DIARRHEA,
    STOMACH_ACHES_CRAMPS,
    CONSTIPATION,
    OTHER
}
