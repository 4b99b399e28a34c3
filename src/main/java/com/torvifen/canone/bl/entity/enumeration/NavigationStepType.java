/*
 * Tells whether a NavigationStep records a state or an action.
 */
package com.torvifen.canone.bl.entity.enumeration;

public enum NavigationStepType {

	StateNavigationStepType,
	ActionNavigationStepType
}
