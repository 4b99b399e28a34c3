/*
 * Wraps an ordered list of NavigationStep items under the key Steps.
 */
package com.torvifen.canone.bl.entity;

import java.util.List;

public interface Navigation {

	public static final String STEPS = "Steps";

	public List<NavigationStep> getSteps();
	public void setSteps(List<NavigationStep> steps);
}
