/*
 * Lets a user request a password-reset email. The send button is enabled only while the email
 * field holds a valid, non-empty address. A tap asks for confirmation, then starts the reset in
 * the background and goes to the sign-in screen without waiting for the result. Back also returns
 * to sign-in, and each resume clears the field and replays the logo animation.
 */
package com.lanlalin.android.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lanlalin.android.R;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class ForgotPasswordActivity extends BaseActivity {
	@InjectView(R.id.username)
	private EmailEditText username;

	@InjectView(R.id.send)
	private Button send;

	@Inject
	private com.lanlalin.android.business.api.SecurityManager securityManager;

	@Inject
	private DialogHelper dialogHelper;

	@InjectView(R.id.epoxy_logo)
	private ImageView epoxylogo;


	/**
	 * These three strings name this screen to the base class.
	 */
	@Override
	protected String getArea() {
		return "User";
	}

	@Override
	protected String getSection() {
		return "Password";
	}

	@Override
	protected String getComponent() {
		return "Forgotten";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		hideActionBar();

		TextWatcher validationListener = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validate();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		username.addTextChangedListener(validationListener);
		// Runs once before any typing, so the button starts disabled while the field is empty.
		validate();

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialogHelper.showConfirmation(R.string.password_reset, R.string.you_will_receive_an_email, R.string.continue_, new Runnable() {
					@Override
					public void run() {
						sendPasswordReset();
						getNavigationManager().reportAction("Send Email");
						getNavigationManager().goTo("SignIn");
					}
				});
			}
		});
	}

	@Override
	public void onBackPressed() {
		getNavigationManager().goTo("SignIn");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts from an empty field, which disables the send button again through
		// the text listener.
		username.setText("");
		username.requestFocus();
		AnimationDrawable logoAnimation = (AnimationDrawable) epoxylogo.getBackground();
		logoAnimation.start();
		logoAnimation.setOneShot(true);
	}

	private void validate() {
		send.setEnabled(!username.getText().toString().isEmpty() && username.isEmailValid());
	}

	private void sendPasswordReset() {
		// The address is read on the calling thread before the background task runs, so the task
		// never touches the view.
		final String email = username.getText().toString();
		getAsyncHelper().execute(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				securityManager.resetPassword(email);
				return null;
			}
		});
	}

}
