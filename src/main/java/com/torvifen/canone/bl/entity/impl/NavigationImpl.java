/*
 * Backs Navigation with a single step list annotated under Steps; the setter names ArrayList as
 * the list type and NavigationStepImpl as the element class, and LogImpl names this class for its
 * navigation.
 */
package com.torvifen.canone.bl.entity.impl;

import com.torvifen.canone.bl.entity.Navigation;
import com.torvifen.canone.bl.entity.NavigationStep;

import java.util.ArrayList;
import java.util.List;

import org.daltelin.framework.serialization.JSONElement;

public class NavigationImpl implements Navigation {

	private List<NavigationStep> mSteps;

	public NavigationImpl() {
	}

	/**
	 * The list is kept by reference, in the order given.
	 */
	public NavigationImpl(List<NavigationStep> steps) {
		mSteps = steps;
	}

	@Override
	@JSONElement(name="Steps")
	public List<NavigationStep> getSteps() {
		return mSteps;
	}

	@Override
	@JSONElement(type=ArrayList.class, name="Steps", generic=NavigationStepImpl.class)
	public void setSteps(List<NavigationStep> steps) {
		this.mSteps = steps;

	}
}
