/*
 * Kinds of entry a LogEntity can record; LogEntityImpl holds the value and writes it to parcels by
 * constant name.
 */
package com.lannefen.commons.core.entity.enumeration;

public enum LogType {
    CURRENT_MED,
    CUSTOM_SYMPTOM,
    QUESTION,
    PAIN,
    STRESS,
    MOOD,
    NAUSEA,
    FATIGUE,
    GI_STOMACH_ISSUE,
    JOINT_PAIN,
    RASH,
    LAB_RESULT,
    WEIGHT,
    HOSPITALIZATION
}
