/*
 * Sign-in screen. A tap on the sign-in button validates the email and password, checks
 * connectivity, runs the login through the async helper, and routes on the result. Live validation
 * is attached only after the first failed submit. Until then the button stays enabled and errors
 * appear only on submit. The MCN and forgot-password buttons both open /users/password/new on the
 * injected host. Back closes the task's activities instead of returning to a prior screen.
 */
package com.lanlalin.android.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.impl.push.GcmHelper;
import com.lanlalin.android.ioc.Annotations;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class SignInActivity extends BaseActivity {
    @InjectView(R.id.username)
    private EmailEditText username;

    @InjectView(R.id.password)
    private EditText password;

    @InjectView(R.id.signin)
    private Button signIn;

    @InjectView(R.id.signUp)
    private View signUp;

    @InjectView(R.id.mcn_sign_in)
    private Button mcnSignIn;

    @InjectView(R.id.forgotpw)
    private Button forgot;

    @Annotations.HostName
    @Inject
    private String hostName;

    @Inject
    private ConnectivityManager connectivityManager;

    @Inject
    private DialogHelper dialogHelper;

    @Inject
    private GcmHelper gcmHelper;

    @InjectView(R.id.epoxy_logo)
    private ImageView epoxylogo;

    /**
     * Set once by initValidation so the text listeners are never added twice.
     */
    private boolean validationInitialized;

    @Inject
    private InputMethodManager inputMethodManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        hideActionBar();
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first invalid submit switches on live validation. From then on the button
                // stays disabled until the input is valid.
                if (!validate()) {
                    initValidation();
                    return;
                }
                //grab the network state and test for connectivity.
                if (!isNetworkAvailable()) {
                    dialogHelper.showError(R.string.no_network_connectivity, R.string.try_again);
                    return;

                }
                // The login call runs in the Callable, and its Boolean is handed to onLogin
                // through onSuccess.
                getAsyncHelper().execute(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return getSecurityManager().login(username.getText().toString(), password.getText().toString());
                    }
                }, new AsyncCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        onLogin(result);
                    }
                });
                //hide the keboard once the signin button is pressed
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Sign Up Instead");
                getNavigationManager().goTo("SignUp");
            }
        });

        mcnSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("MCN Sign In");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + hostName + "/users/password/new")));
            }
        });


        forgot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Forgot Password");
                getNavigationManager().reportView(getArea(), "Password", "Forgotten");
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + hostName + "/users/password/new")));
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Blank the fields.
        username.setText("");
        password.setText("");
        username.requestFocus();
        //start up the animation drawable
        AnimationDrawable animation = (AnimationDrawable) epoxylogo.getBackground();
        animation.start();
        animation.setOneShot(true);
    }

    /**
     * Does nothing after its first call. The shared watcher re-runs validate on each keystroke in
     * either field.
     */
    private void initValidation() {
        if (!validationInitialized) {
            this.validationInitialized = true;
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
            password.addTextChangedListener(validationListener);
            username.setupValidation();
        }
    }

    /**
     * Needs a valid email and a non-empty password, and enables the button to match. For example,
     * a valid email with an empty password returns false and disables sign-in.
     */
    private boolean validate() {
        boolean valid = username.validate() && !password.getText().toString().isEmpty();
        signIn.setEnabled(valid);
        return valid;
    }

    /**
     * On success, GCM is set up and a navigation action is reported. The user then goes to
     * Overview if the session has channels, otherwise to YouTube connection.
     */
    private void onLogin(boolean result) {
        if (result) {
            gcmHelper.init();

            getNavigationManager().reportAction("Sign In");
            if (!getSession().areChannelsEmpty()) {
                getNavigationManager().goTo("Overview");
            } else {
                //User has signed in but has no channels yet, so connect YouTube
                getNavigationManager().goTo("YouTubeConnection");
            }
        } else {
            //User cannot sign in - notify and allow them to try again
            getNavigationManager().reportAction("Sign In Fail");
            dialogHelper.showError(R.string.check_account_information, R.string.try_again);
        }
    }


    /**
     * Reports whether the network is connected
     */
    private boolean isNetworkAvailable() {
        // Null when there is no active network, which counts as unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and those below it with the same affinity, so Back leaves the app.
        finishAffinity();
    }

    @Override
    protected String getArea() {
        return "User";
    }


    @Override
    protected String getSection() {
        return "Sign In";
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
