/*
 * Builds the channel settings screen from the session's active channel and user: toolbar, channel
 * title and picture, user email, links, feedback and sign-out. Which sections appear depends on
 * channel flags read once in onCreate. Notification settings need smart notifications enabled, and
 * autoshare needs both sharing enabled and autoshare push activated. Each row navigates by screen
 * name through the navigation manager, and the link and feedback taps report an action first.
 * Activity results go to the base class and also to the injected CallbackManager.
 */
package com.lanlalin.android.ui.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.MaintenanceManager;
import com.lanlalin.android.ui.BaseActivity;
import com.facebook.CallbackManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class SettingsActivity extends BaseActivity {

    @InjectView(R.id.channel_picture)
    private ImageView channelPicture;

    @InjectView(R.id.channelName)
    private TextView channelName;

    @InjectView(R.id.activityFeed)
    private View activityFeed;

    @InjectView(R.id.autoshare)
    private View autoshare;

    @InjectView(R.id.pushNotifications)
    private View pushNotifications;

    @InjectView(R.id.autoSharesSection)
    private View autoshareSection;

    @InjectView(R.id.notificationsSection)
    private View notificationsSection;

    @InjectView(R.id.sign_out)
    private View signOut;

    @InjectView(R.id.userEmail)
    private TextView email;

    @InjectView(R.id.terms)
    private TextView terms;

    @InjectView(R.id.privacy)
    private TextView privacy;

    @InjectView(R.id.feedback)
    private TextView feedback;

    @Inject
    private MaintenanceManager maintenanceManager;

    @Inject
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings);
        // The layout's toolbar becomes the action bar; its built-in title is turned off, and the
        // custom toolbar_title view shows the settings string instead.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The custom up indicator behaves exactly like the back button.
        toolbar.findViewById(R.id.up_indicator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.settings);

        // Feedback reports the action, then asks MaintenanceManager to send a support email.
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Feedback");
                maintenanceManager.sendSupportEmail();
            }
        });
        channelName.setText(getSession().getActiveChannel().getTitle());
        // The picture loads asynchronously and is set only when loading completes, so if loading
        // fails the ImageView keeps whatever it showed before.
        ImageLoader.getInstance().loadImage(getSession().getActiveChannel().getPicture(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                channelPicture.setImageBitmap(loadedImage);
            }
        });
        // Terms and privacy each report an action, then open their address in whatever app handles
        // ACTION_VIEW.
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Checked Terms and Conditions");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/terms"));
                startActivity(browserIntent);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Checked Privacy");
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/privacy"));
                startActivity(browserIntent);
            }
        });
        email.setText(getSession().getUser().getEmail());

        // Listeners for the activity feed and push notification rows are attached only when the
        // notifications section is shown.
        if (getSession().getActiveChannel().isAndroidSmartNotificationsEnabled()) {
            notificationsSection.setVisibility(View.VISIBLE);
            activityFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigationManager().goTo("ActivityFeedNotificationsSettings");
                }
            });
            pushNotifications.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigationManager().goTo("PushNotificationsSettings");
                }
            });
        } else {
            notificationsSection.setVisibility(View.GONE);
        }

        // Both flags must be true; if either is false, the autoshare section stays hidden and its
        // row gets no listener.
        if ((getSession().getActiveChannel().isAndroidSharingEnabled())
                && (getSession().getActiveChannel().isAutosharePushActivated())) {
            autoshareSection.setVisibility(View.VISIBLE);
            autoshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNavigationManager().goTo("AutoshareSettings");
                }
            });
        } else {
            autoshareSection.setVisibility(View.GONE);
        }

        // Sign-out hands over to logout from BaseActivity.
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The CallbackManager uses the request code to route results of requests started through
        // the Facebook SDK to their registered callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void setUpVembaStyle() {
        // Hides the autoshare section for this style.
        autoshareSection.setVisibility(View.GONE);
    }

    @Override
    protected String getArea() {
        // Names this screen as area Channel Settings and section Connections, with no component.
        return "Channel Settings";
    }

    @Override
    protected String getSection() {
        return "Connections";
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
