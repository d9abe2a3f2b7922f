/*
 * Offers a single connect button that asks for confirmation through DialogHelper before starting
 * Instagram authorization. Nothing navigates until the dialog's confirm Runnable runs.
 */
package com.lanlalin.android.ui.instagram;

import android.os.Bundle;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.BaseActivity;
import com.lanlalin.android.ui.DialogHelper;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class InstagramConnectActivity extends BaseActivity {
	@InjectView(R.id.connectInstagram)
	private View connectInstagram;

	@Inject
	private DialogHelper dialogHelper;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instagram_connect);
		connectInstagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dialogHelper.showConfirmation(
					R.string.connect_instagram,
					R.string.but_first_instagram,
					new Runnable() {
						@Override
						public void run() {
							getNavigationManager().goTo("InstagramOAuth");
							// Finishing right after starting the OAuth screen keeps this screen
							// off the back stack.
							finish();
						}
					});
			}
		});
	}

	@Override
	protected String getArea() {
		return "Instagram";
	}

	@Override
	protected String getSection() {
		return "Instagram Connect";
	}

	@Override
	protected String getComponent() {
		// No component label is reported for this screen.
		return null;
	}
}
