/*
 * Holds a step's type and label, with each accessor tagged by JSONElement under Type and Label;
 * NavigationImpl names this class as the element type of its step list.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.NavigationStep;
import com.torvifen.canone.bl.entity.enumeration.NavigationStepType;

import org.daltelin.framework.serialization.JSONElement;

public class NavigationStepImpl implements NavigationStep {

	private NavigationStepType mType;
	private String mLabel;

	public NavigationStepImpl() {
	}

	/**
	 * Both values are stored unchecked, so a step may have a null type or label.
	 */
	public NavigationStepImpl(NavigationStepType type, String label) {
		mType = type;
		mLabel = label;
	}

	@Override
	@JSONElement(name="Type")
	public NavigationStepType getType() {
		return mType;
	}

	/**
	 * The setter declares NavigationStepType as the enum class of the value.
	 */
	@Override
	@JSONElement(type=NavigationStepType.class, name="Type")
	public void setType(NavigationStepType type) {
		this.mType = type;

	}
	@Override
	@JSONElement(name="Label")
	public String getLabel() {
		return mLabel;
	}

	@Override
	@JSONElement(type=String.class, name="Label")
	public void setLabel(String label) {
		this.mLabel = label;

	}
}
