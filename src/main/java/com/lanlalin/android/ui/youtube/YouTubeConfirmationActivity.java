/*
 * Lets the user confirm the YouTube account chosen on the connection screen before a channel is
 * created for it. onCreate loads a YouTubeAuth in the background from the AuthInfo passed in by
 * navigation, then shows the account and enables the ok button. An ok click creates the channel
 * from the stored auth's id and moves on to onboarding. chooseAgain returns to the connection
 * screen with a "Reset" parameter.
 */
package com.lanlalin.android.ui.youtube;

import android.os.Bundle;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.SyncManager;
import com.lanlalin.android.model.channel.YouTubeAuth;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;
import com.lanlalin.android.ui.DialogHelper;
import com.lanlalin.android.ui.channel.ChannelUiBinder;
import com.lanlalin.android.ui.oauth.AuthInfo;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import retrofit.RetrofitError;

import roboguice.inject.InjectView;

/**
 * YouTubeConfirmationActivity is responsible for allowing the user to confirm the selected YouTube account.
 */
public class YouTubeConfirmationActivity extends BaseActivity {

    @Inject
    private ChannelManager channelManager;

    @Inject
    private DialogHelper dialogHelper;

    @Inject
    private SyncManager syncManager;

    @Inject
    private ChannelUiBinder uiBinder;

    @InjectView(R.id.rootView)
    private View rootView;

    @InjectView(R.id.ok)
    private View ok;

    @InjectView(R.id.chooseAgain)
    private View chooseAgain;

    /**
     * Null until the background load succeeds; the ok click handler reads its id.
     */
    private YouTubeAuth youTubeAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_confirmation);
        // The loader's return value, including null, goes to onSuccess below.
        getAsyncHelper().execute(new Callable<YouTubeAuth>() {
            @Override
            public YouTubeAuth call() throws Exception {
                // Precondition: the navigation parameter must be an AuthInfo, as
                // YouTubeConnectionActivity passes on a successful sign-in; anything else fails
                // the cast.
                AuthInfo authInfo = (AuthInfo) getNavigationManager().getParameter();
                YouTubeAuth auth = null;
                try {
                    // A RetrofitError is swallowed and leaves auth null, so a network failure
                    // takes the error branch in onSuccess rather than failing the task.
                    auth = syncManager.newYouTubeSync(authInfo.getAccessToken());
                } catch (RetrofitError e) {
                    // a null result is reported to the user as a connection error
                }
                return auth;
            }
        }, new AsyncCallback<YouTubeAuth>() {
            @Override
            public void onSuccess(YouTubeAuth auth) {
                if (auth != null) {
                    youTubeAuth = auth;
                    uiBinder.bindYouTubeAuthToView(auth, rootView);
                    // ok is enabled here, right after youTubeAuth is set.
                    ok.setEnabled(true);
                } else {
                    dialogHelper.showError(getString(R.string.youtube_connection_error),
                            getString(R.string.ok), new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissing the error returns to the connection screen, and
                                    // finish() drops this screen so back does not land on an empty
                                    // confirmation.
                                    getNavigationManager().goTo("YouTubeConnection");
                                    finish();
                                }
                            });
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAsyncHelper().execute(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Uses the id of the auth stored in onSuccess, so the click handler
                        // depends on that load having succeeded.
                        channelManager.createChannel(youTubeAuth.getId());
                        return null;
                    }
                }, new AsyncCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Onboarding is reached only after createChannel returns without throwing.
                        getNavigationManager().goTo("Onboarding");
                    }
                });
            }
        });
        chooseAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With "Reset" as the parameter, YouTubeConnectionActivity clears the default
                // account if its client is connected, so the user can pick a different one.
                getNavigationManager().goTo("YouTubeConnection", "Reset");
            }
        });
    }

    /**
     * Area, section and component labels this screen hands to BaseActivity.
     */
    @Override
    protected String getArea() {
        return "Youtube";
    }

    @Override
    protected String getSection() {
        return "Connect Youtube";
    }

    @Override
    protected String getComponent() {
        return "Confirm";
    }
}
