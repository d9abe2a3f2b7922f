/*
 * Launch routing. It reports the analytics start, cancels the notification whose tag the intent
 * carries, then checks connectivity and auto-login. When both succeed it sets up GCM and refreshes
 * channels in the background, and the result leads to UpdateModal, Overview or YouTube connection.
 * Overview receives the notification's active channel, story id and share id. Being offline or
 * failing auto-login both lead to SignIn.
 */
package com.lanlalin.android.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.impl.push.GcmHelper;
import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.model.channel.Channel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;

import java.util.HashMap;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class StartupActivity extends BaseActivity {


    @Inject
    private ChannelManager channelManager;

    @Inject
    private GcmHelper gcmHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        // Sets the analytics logger to verbose output.
        GoogleAnalytics.getInstance(this).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        // Present when PushNotificationReceiver launched this activity. It copies the tag under
        // this key.
        String tag = getIntent().getStringExtra(ShareNotificationDismissReceiver.NOTIFICATION_TAG);
        if (tag != null) {
            NotificationManager nm = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(tag, 0);
        }

        if (isConnectedToInternet()) {
            if (getSecurityManager().autoLogin()) {
                // Make sure we have the latest channels.
                // Do this even on auto login.

                gcmHelper.init();

                getAsyncHelper().execute(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return channelManager.refreshChannels();
                    }
                }, new AsyncCallback<Boolean>() {
                    @Override
                    public void onSuccess(final Boolean result) {
                        // A true refresh result leads only to UpdateModal. Channel routing runs
                        // only when the result is false.
                        if (result) {
                            getNavigationManager().goTo("UpdateModal");
                        } else {
                            if (!getSession().areChannelsEmpty()) {
                                // The notification's channel id is matched against session
                                // channels by id. An id with no match leaves the active channel
                                // unchanged.
                                final String requestedActiveChannel = getIntent().getStringExtra(PushNotificationReceiver.CHANNEL_ID);
                                if (requestedActiveChannel != null) {
                                    for (Channel channel : getSession().getChannels()) {
                                        if (requestedActiveChannel.equals(channel.getId())) {
                                            channelManager.setActiveChannel(channel);
                                            break;
                                        }
                                    }
                                }
                                getIntent();
                                // Values may be null when the app starts without notification
                                // extras, which HashMap accepts.
                                final HashMap<String, String> params = new HashMap<>(2);
                                params.put(PushMessageManager.STORY_ID, getIntent().getStringExtra(PushMessageManager.STORY_ID));
                                params.put(ShareNotificationDismissReceiver.SHARE_ID, getIntent().getStringExtra(ShareNotificationDismissReceiver.SHARE_ID));
                                getNavigationManager().goTo("Overview", params);
                            } else {
                                //User has signed in but has no channels yet, so connect YouTube
                                getNavigationManager().goTo("YouTubeConnection");
                            }
                        }
                    }
                });
            } else {
                getNavigationManager().goTo("SignIn");
            }
        } else {

            /*no internet connection - go to sign in */
            getNavigationManager().goTo("SignIn");
        }
    }

    /**
     * Left empty so this screen shows no no-internet modal. Offline starts go straight to SignIn.
     */
    @Override
    protected void displayNoInternetModal() {
        //do nothing for this view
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
