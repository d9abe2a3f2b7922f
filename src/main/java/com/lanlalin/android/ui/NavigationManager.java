/*
 * Turns a screen name into an implicit intent whose action is the app's package name, a dot and
 * the name. With package name p, goTo("Settings") starts the activity declaring action p.Settings.
 * An optional Serializable or Bundle travels under one shared extra key, and the started activity
 * reads it back through getParameter or getBundle. The report methods pass the area, section and
 * component held in static fields of BaseUiBinder to TrackingManager. Some overloads replace that
 * shared location first, which changes what later calls send.
 */
package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanlalin.android.business.api.TrackingManager;

import java.io.Serializable;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class NavigationManager {

	private final Activity context;

	private final TrackingManager trackingManager;

	private final String PARAMETER = "parameter";

	private final AsyncManager asyncManager;

	@Inject
	public NavigationManager(Activity context, TrackingManager trackingManager, AsyncManager asyncManager) {
		this.context = checkNotNull(context);
		this.trackingManager = checkNotNull(trackingManager);
		this.asyncManager = checkNotNull(asyncManager);
	}

	public void goTo(String place) {
		// If no activity declares the action, startActivity throws ActivityNotFoundException.
		context.startActivity(new Intent(context.getPackageName() + "." + place));
	}

	public void goTo(String place, Serializable parameter) {
		context.startActivity(new Intent(context.getPackageName() + "." + place).putExtra(PARAMETER, parameter));
	}

	public void goTo(String place, Bundle parameter) {
		context.startActivity(new Intent(context.getPackageName() + "." + place).putExtra(PARAMETER, parameter));
	}

	public void goToClean(String place) {
		Intent i = new Intent(context.getPackageName() + "." + place);
		// These flags clear the current task and start the target as its only activity, dropping
		// the whole back stack.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);
	}

	/**
	 * The cast is unchecked, so asking for a T other than the stored type fails with
	 * ClassCastException where the result is assigned. Null comes back when the intent has no
	 * extras or no value under the key.
	 */
	@Nullable
	public <T extends Serializable> T getParameter() {
		Bundle extras = context.getIntent().getExtras();

		if (extras != null) {
			return (T) extras.getSerializable(PARAMETER);

		} else {
			return null;
		}
	}

	@Nullable
	public Bundle getBundle() {
		Bundle extras = context.getIntent().getExtras();

		if (extras != null) {
			// Reads what goTo(place, Bundle) stored; a Serializable stored under the same key is
			// not returned here.
			return extras.getBundle(PARAMETER);

		} else {
			return null;
		}
	}

	public void reportView(String area, @Nullable String section, @Nullable String component) {
		reportView(area, section, component, true);
	}
	
	public void reportView(String area, @Nullable String section, @Nullable String component, boolean changeLocation) {
		// With changeLocation false, the arguments are ignored and the view is sent with the
		// location left by earlier calls.
		if (changeLocation) BaseUiBinder.setLocation(area, section, component);
		trackingManager.sendView(BaseUiBinder.area, BaseUiBinder.section, BaseUiBinder.component);
	}

	/**
	 * Send an action for tracking
	 * 
	 * @param action
	 *            The action that has occurred
	 */
	public void reportAction(String action) {
		trackingManager.sendEvent(BaseUiBinder.area, BaseUiBinder.section, BaseUiBinder.component, action, null);
	}

	/**
	 * Send an action for tracking, together with a long value.
	 * 
	 * @param action
	 *            The action that has occurred
	 * @param value
	 *            Value sent with the action
	 */
	public void reportAction(String action, Long value) {
		trackingManager.sendEvent(BaseUiBinder.area, BaseUiBinder.section, BaseUiBinder.component, action, value);
	}

	public void reportAction(String category, String action) {
		// Category and action go straight to the tracker, without the shared location.
		trackingManager.sendEvent(category, action);
	}
	
	public void reportAction(String area, @Nullable String section, @Nullable String component, String action) {
		// The location stays set afterwards, so later single-argument reportAction calls send it
		// too.
		BaseUiBinder.setLocation(area, section, component);
		reportAction(action);
	}
	}
