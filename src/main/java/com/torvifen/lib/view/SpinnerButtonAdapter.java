/*
 * Abstract ArrayAdapter that makes subclasses build every item view, because getView is redeclared
 * abstract, and also a header view for a position. The constructors hand the layout resource and
 * the items straight to ArrayAdapter.
 */
package com.torvifen.lib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class SpinnerButtonAdapter<E> extends ArrayAdapter<E> {
	
	public SpinnerButtonAdapter(Context context, int textViewResourceId, E[] objects) {
		super(context, textViewResourceId, objects);
	}

	public SpinnerButtonAdapter(Context context, int textViewResourceId, List<E> objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
	
	public abstract View getHeader(int position, View convertView, ViewGroup parent);
}
