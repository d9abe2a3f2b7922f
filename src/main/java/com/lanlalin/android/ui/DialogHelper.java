/*
 * Builds dialogs from inflated layouts on a single activity: error dialogs with one button and
 * confirmation dialogs with cancel and OK. Each showError overload resolves its strings and
 * defaults and ends in the three-argument form; the defaults are the ok label and a do-nothing
 * callback.
 */
package com.lanlalin.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Runnables;

import javax.inject.Inject;

public class DialogHelper {

	private Activity activity;

	@Inject
	public DialogHelper(final Activity activity) {
		this.activity = Preconditions.checkNotNull(activity);
	}

	public void showError(int errorStringId, int buttonStringId) {
		showError(activity.getResources().getString(errorStringId),
				activity.getResources().getString(buttonStringId));
	}

	public void showError(int errorStringId) {
		showError(activity.getResources().getString(errorStringId));
	}

	public void showError(final String errorText) {
		showError(errorText, activity.getResources().getString(R.string.ok));
	}

	public void showError(final String errorText, final String buttonText) {
		showError(errorText, buttonText, Runnables.doNothing());
	}

	public void showError(final String errorText, final String buttonText,
			final Runnable callback) {
		// Inflating with a null root leaves the view detached until setView places it in the
		// dialog.
		final View dialogContent = activity.getLayoutInflater().inflate(
				R.layout.error_dialog, null);

		TextView errorMessage = (TextView) dialogContent
				.findViewById(R.id.errorMessage);
		errorMessage.setText(errorText);

		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(
				dialogContent).create();

		Button okButton = (Button) dialogContent.findViewById(R.id.ok);
		okButton.setText(buttonText);
		// The dialog is dismissed before the callback runs, so a callback that throws still leaves
		// it closed.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.run();
			}
		});

        try {
            dialog.show();
        } catch (Exception ex) {
            // failures to show the dialog are ignored
        }
	}

	/**
	 * Uses R.string.confirm as the OK label.
	 */
	public void showConfirmation(final int title, final int message,
			final Runnable callback) {
		showConfirmation(title, message, R.string.confirm, callback);
	}

	public void showConfirmation(final int title, final int message,
			final int okMessage, final Runnable callback) {
		final View dialogContent = activity.getLayoutInflater().inflate(
				R.layout.confirmation_dialog, null);

		TextView titleText = (TextView) dialogContent.findViewById(R.id.title);
		// title and message are string resource ids, so setText resolves them from resources.
		titleText.setText(title);

		TextView messageText = (TextView) dialogContent
				.findViewById(R.id.message);
		messageText.setText(message);

		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(
				dialogContent).create();

		// Cancel only dismisses the dialog; the callback runs from OK alone.
		dialogContent.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		Button okButton = (Button) dialogContent.findViewById(R.id.ok);
		okButton.setText(okMessage);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.run();
			}
		});

		// Unlike showError, show is not wrapped here, so a failure to show reaches the caller.
		dialog.show();

	}
}
