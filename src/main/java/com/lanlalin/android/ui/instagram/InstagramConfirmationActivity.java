/*
 * Shows a confirmation screen before Instagram authorization. The close button just finishes the
 * activity. The connect button opens the InstagramOAuth screen and then finishes, so going back
 * from there does not return to this screen.
 */
package com.lanlalin.android.ui.instagram;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.BaseActivity;

import roboguice.inject.InjectView;

public class InstagramConfirmationActivity extends BaseActivity {

	@InjectView(R.id.close_button)
	private View close;
	@InjectView(R.id.connectInstagram)
	private View connectInstagram;
	@InjectView(R.id.connectInstagramText)
	private TextView confirmInstagramText;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before the injected views are used, because RoboGuice fills the
		// @InjectView fields once the content view is set.
		setContentView(R.layout.instagram_confirmation);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		confirmInstagramText.setText(R.string.confirm_account);

		connectInstagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				getNavigationManager().goTo("InstagramOAuth");
				finish();
			}
		});
	}

	@Override
	protected String getArea() {
		return "Instagram";
	}

	@Override
	protected String getSection() {
		return "Connect Instagram";
	}

	@Override
	protected String getComponent() {
		return "Confirm";
	}
}
