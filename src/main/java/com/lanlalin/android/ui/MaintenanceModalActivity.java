/*
 * Shows the maintenance screen with the action bar hidden, and tapping the email view asks
 * MaintenanceManager to send a support email.
 */
package com.lanlalin.android.ui;

import android.os.Bundle;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.MaintenanceManager;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class MaintenanceModalActivity extends BaseActivity {

	@Inject
	private MaintenanceManager maintenanceManager;

	@InjectView(R.id.email)
	private View email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before the listener setup, because the injected email view is only bound once
		// a content view is set.
		setContentView(R.layout.maintenance_modal);

		getSupportActionBar().hide();

		email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maintenanceManager.sendSupportEmail();
			}
		});

	}

	/**
	 * Answers false for this screen, which is itself the one shown during maintenance.
	 */
	@Override
	protected boolean shouldCheckMaintenance() {
		return false;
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
