/*
 * A single step, marked as a state or an action by NavigationStepType, with a free-text label; the
 * constants name both keys.
 */
package com.torvifen.canone.bl.entity;

import com.torvifen.canone.bl.entity.enumeration.NavigationStepType;

public interface NavigationStep {

	public static final String TYPE = "Type";
	public static final String LABEL = "Label";

	public NavigationStepType getType();
	public void setType(NavigationStepType type);
	public String getLabel();
	public void setLabel(String label);
}
