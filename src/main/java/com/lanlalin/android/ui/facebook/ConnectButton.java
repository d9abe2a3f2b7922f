/*
 * Fragment holding the Facebook connect button. After the user confirms, it runs a two-stage
 * Facebook login: first read permissions, then publish and page permissions. When the second stage
 * succeeds, it opens fan-page selection with the resulting token and expiry, then runs an optional
 * success callback. Login results reach the callback registered here only if the hosting activity
 * forwards onActivityResult to the shared CallbackManager, as FacebookConnectActivity does.
 */
package com.lanlalin.android.ui.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.DialogHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.lanlalin.android.ui.oauth.AuthInfo;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;
import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ConnectButton extends RoboFragment {

    @Inject
    private Activity activity;
    /**
     * Must be the same CallbackManager instance the host activity forwards results to, or no login
     * result ever arrives here.
     */
    @Inject
    private CallbackManager callbackManager;
    @Inject
    private LoginManager loginManager;
    @InjectView(R.id.connectFacebook)
    private View connectFacebook;
    /**
     * Optional and may be null; it runs only after the second login stage succeeds.
     */
    private Runnable onSuccessCallback;
    @Inject
    private DialogHelper dialogHelper;
    @Inject
    private NavigationManager navigationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.connect_facebook, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        connectFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Runnable is built on each click, so step starts at 0 again for every
                // confirmed attempt.
                dialogHelper.showConfirmation(R.string.connect_facebook, R.string.but_first_facebook, new Runnable() {
                    // Login goes through read permissions first, then publish permissions
                    int step = 0;

                    @Override
                    public void run() {
                        navigationManager.reportAction("Connect Facebook");
                        // The callback is registered before the first login call, so it is in
                        // place when that result comes back. The one callback serves both login
                        // stages, and step tells them apart.
                        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // Trace: the first success finds step 0, sets it to 1 and requests
                                // publish permissions. The second success finds step 1, sets it to
                                // 2, navigates and runs the callback. Any later success finds step
                                // 2 and only logs a warning.
                                switch (step) {
                                    case 0:
                                        step++;
                                        loginManager.logInWithPublishPermissions(activity, ImmutableList.of("publish_actions", "publish_pages", "manage_pages"));
                                        break;
                                    case 1:
                                        step++;
                                        // AuthInfo is built from the second login's access token
                                        // and its expiry, with null as the middle argument.
                                        navigationManager.goTo("FanPageSelection", new AuthInfo(loginResult.getAccessToken().getToken(), null, loginResult.getAccessToken().getExpires()));
                                        // The null check lets hosts skip setOnSuccessCallback.
                                        if (onSuccessCallback != null) {
                                            onSuccessCallback.run();
                                        }
                                        break;
                                    default:
                                        Log.w("ConnectButton", "Invalid step: " + step);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancel and error leave step unchanged, so a cancelled second
                                // stage does not move on to navigation.
                                System.out.println("cancel");
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                exception.printStackTrace();
                            }
                        });
                        loginManager.logInWithReadPermissions(activity, ImmutableList.of("email", "read_insights"));
                    }
                });
            }
        });
    }

    /**
     * Passing null removes a previously set callback.
     */
    public void setOnSuccessCallback(@Nullable Runnable onSuccessCallback) {
        this.onSuccessCallback = onSuccessCallback;
    }
}
