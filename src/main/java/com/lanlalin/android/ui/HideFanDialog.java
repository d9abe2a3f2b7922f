/*
 * Offers hiding a fan in a small untitled popup placed beside the tapped button. Hide asks
 * ChannelManager in the background to hide the user. On a true result it closes the popup and
 * offers a refresh dialog, and on false it shows an error. Confirming the refresh reloads the
 * active channel in the background and then navigates cleanly to the overview screen.
 */
package com.lanlalin.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.model.Network;
import com.google.common.base.Preconditions;

import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Shows the popup menu for hiding a fan.  Supports all networks through the given network class.
 */
public class HideFanDialog {
	private final Activity context;
	private final ChannelManager channelManager;
	private final AsyncHelper asyncHelper;
	private final DialogHelper dialogHelper;
	private final NavigationManager navigationManager;

	@Inject
	public HideFanDialog(
			Activity context,
			ChannelManager channelManager,
			AsyncHelper asyncHelper,
			DialogHelper dialogHelper,
			NavigationManager navigationManager
	) {
		// Each dependency is checked up front, so a missing one fails at construction rather than
		// on a later tap.
		this.context = Preconditions.checkNotNull(context);
		this.channelManager = Preconditions.checkNotNull(channelManager);
		this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
		this.dialogHelper = Preconditions.checkNotNull(dialogHelper);
		this.navigationManager = Preconditions.checkNotNull(navigationManager);
	}

	public void show(final Class<? extends Network> network, final String socialId, View button) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hide_fan_dialog);
		dialog.setCanceledOnTouchOutside(true);

		dialog.findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				asyncHelper.execute(new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						return channelManager.hideUser(network, socialId);
					}
				}, new AsyncCallback<Boolean>() {

					@Override
					public void onSuccess(Boolean result) {
						// Only a true result closes the popup; on false the popup stays open
						// behind the error.
						if (result) {
							dialog.dismiss();
							showRefreshDialog();
						} else {
							dialogHelper.showError(R.string.unable_to_hide_user);
						}
					}
				});
			}
		});

		int loc[] = new int[2];
		button.getLocationOnScreen(loc);
		WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
		// With top-left gravity, x and y act as screen offsets. Example: a button at (600, 300)
		// that is 80 wide places the popup at x 520, y 300, one button width to its left.
		wmlp.gravity = Gravity.TOP | Gravity.LEFT;
		wmlp.x = loc[0] - button.getWidth();
		wmlp.y = loc[1];
		dialog.show();
	}

	private void showRefreshDialog() {
		View dialogContent = context.getLayoutInflater().inflate(R.layout.hide_fan_refresh_dialog, null);
		final Dialog dialog = new AlertDialog.Builder(context).setView(dialogContent).create();
		dialogContent.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialogContent.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				asyncHelper.execute(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						channelManager.refreshActiveChannel();
						return null;
					}
				}, new AsyncCallback<Void>() {
					@Override
					public void onSuccess(Void result) {
						// Navigation waits until the active channel has finished reloading.
						dialog.dismiss();
						navigationManager.goToClean("Overview");
					}
				});
			}
		});
		dialog.show();
	}
}
