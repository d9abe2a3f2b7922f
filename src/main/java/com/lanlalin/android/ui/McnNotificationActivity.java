/*
 * Shows a notification screen whose OK button closes it and whose logo plays its frame animation
 * each time the screen resumes.
 */
package com.lanlalin.android.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanlalin.android.R;

import roboguice.inject.InjectView;

public class McnNotificationActivity extends BaseActivity {

	@InjectView(R.id.ok)
	private View ok;

	@InjectView(R.id.epoxy_logo)
	private ImageView epoxylogo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mcn_notification);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// The epoxy_logo view's background must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable logoAnimation = (AnimationDrawable) epoxylogo.getBackground();
		logoAnimation.start();
		// One-shot makes the run stop on its last frame instead of looping, and it is applied
		// again on every resume.
		logoAnimation.setOneShot(true);
	}
	
	@Override
	protected String getArea() {
		return null;
	}
	
	@Override
	protected String getSection() {
		return null;
	}
	
	@Override
	protected String getComponent() {
		return null;
	}
}
