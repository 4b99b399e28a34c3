/*
 * Abstract ArrayAdapter that makes subclasses build every row view, because getView is redeclared
 * abstract, and also a separate view for the selected position. The constructors only pass the
 * layout resource and the items to ArrayAdapter.
 */
package com.torvifen.lib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class SliderSelectorAdapter<E> extends ArrayAdapter<E> {
	
	public SliderSelectorAdapter(Context context, int textViewResourceId, E[] objects) {
		super(context, textViewResourceId, objects);
	}

	public SliderSelectorAdapter(Context context, int textViewResourceId, List<E> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public abstract View getSelectedView(int position, View convertView, ViewGroup parent);
}
