/*
 * Returns the stored view from onCreateView, so setMyView must be called before the fragment
 * builds its view; otherwise the fragment has no view.
 */
package com.lanlalin.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that shows a view supplied from outside.
 **/
public class FragmentWrapper extends Fragment {
	private View myView;

	public View getMyView() {
		return myView;
	}

	public void setMyView(View myView) {
		this.myView = myView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedState) {
		return myView;
	}
}
