/*
 * Shows one push-notification switch per connected social network for the session's active
 * channel, and saves each change in the background. onCreate and refreshUi both read the channel's
 * syncs and pass each network to setupSection. setupSection shows either the switch row or a
 * connect prompt, and sets the switch from the network's stored notification level. Toggling a
 * switch calls updateNetwork, which stores IMMEDIATE or OFF through PreferencesManager on the
 * async helper and reports the change. The connect buttons only report an action and navigate to
 * the matching connect screen by name.
 */
package com.lanlalin.android.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.channel.Syncs;
import com.lanlalin.android.ui.BaseActivity;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class PushNotificationsSettingsActivity extends BaseActivity {
    @InjectView(R.id.youtubeContainer)
    private View youtubeContainer;
    @InjectView(R.id.youtube)
    private Switch youtube;

    @InjectView(R.id.twitterContainer)
    private View twitterContainer;
    @InjectView(R.id.twitterConnectContainer)
    private View twitterConnectContainer;
    @InjectView(R.id.twitter)
    private Switch twitter;

    @InjectView(R.id.instagramContainer)
    private View instagramContainer;
    @InjectView(R.id.instagramConnectContainer)
    private View instagramConnectContainer;
    @InjectView(R.id.instagram)
    private Switch instagram;

    @InjectView(R.id.facebookContainer)
    private View facebookContainer;
    @InjectView(R.id.facebookConnectContainer)
    private View facebookConnectContainer;
    @InjectView(R.id.facebook)
    private Switch facebook;

    @InjectView(R.id.instagramSection)
    private View instagramSection;
    @InjectView(R.id.twitterSection)
    private View twitterSection;
    @InjectView(R.id.facebookSection)
    private View facebookSection;

    @Inject
    private PreferencesManager preferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_notifications_settings);

        // A null network from syncs means that network is not connected, and setupSection then
        // shows the connect prompt instead of the switch.
        Syncs syncs = getSession().getActiveChannel().getSyncs();

        // YouTube has no connect prompt, so null is passed; when there is no YouTube sync, its
        // container is only hidden.
        setupSection(syncs.getYouTube(), youtubeContainer, null, youtube);
        setupSection(syncs.getTwitter(), twitterContainer, twitterConnectContainer, twitter);
        setupSection(syncs.getInstagram(), instagramContainer, instagramConnectContainer, instagram);
        setupSection(syncs.getFacebook(), facebookContainer, facebookConnectContainer, facebook);
        // Each connect button reports an action name before navigating to its screen name.
        twitterSection.findViewById(R.id.connectTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Connect Twitter");
                getNavigationManager().goTo("TwitterConnect");
            }
        });
        instagramSection.findViewById(R.id.connectInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Connect Instagram");
                getNavigationManager().goTo("InstagramConnect");
            }
        });
        facebookSection.findViewById(R.id.connectFacebookFragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().reportAction("Connect Facebook");
                getNavigationManager().goTo("FacebookConnect");
            }
        });
    }

    @Override
    protected void refreshUi(List<? extends Entity> rows) {
        // Re-reads the syncs so a network connected on a connect screen changes from prompt to
        // switch; the YouTube row is set up only in onCreate.
        Syncs syncs = getSession().getActiveChannel().getSyncs();
        setupSection(syncs.getTwitter(), twitterContainer, twitterConnectContainer, twitter);
        setupSection(syncs.getInstagram(), instagramContainer, instagramConnectContainer, instagram);
        setupSection(syncs.getFacebook(), facebookContainer, facebookConnectContainer, facebook);
    }

    /**
     * Visibility depends only on whether network is null; unconnectedContainer may be null, and
     * then only connectedContainer is toggled.
     */
    private void setupSection(final Network network, View connectedContainer, View unconnectedContainer, final Switch networkSwitch) {
        if (network != null) {
            connectedContainer.setVisibility(View.VISIBLE);
            if (unconnectedContainer != null) {
                unconnectedContainer.setVisibility(View.GONE);
            }

            // Only OFF and IMMEDIATE map to the switch; any other level leaves the switch as it
            // was.
            switch (network.getMobileNewResponseNotificationLevel()) {
                case OFF:
                    networkSwitch.setChecked(false);
                    break;
                case IMMEDIATE:
                    networkSwitch.setChecked(true);
                    break;
                default:
                    break;
            }

            // On first setup this listener is attached after setChecked, so setting the switch
            // from the stored level does not send an update; the listener captures this network
            // for the save.
            networkSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateNetwork(network, networkSwitch);
                }
            });
        } else {
            connectedContainer.setVisibility(View.GONE);
            if (unconnectedContainer != null) {
                unconnectedContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the switch to a level, checked to IMMEDIATE and unchecked to OFF, and stores it off the
     * UI thread through the async helper.
     */
    private void updateNetwork(final Network network, final Switch switchView) {
        getAsyncHelper().execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                preferencesManager.updateNotificationSettings(network,
                        switchView.isChecked() ? Network.NotificationLevel.IMMEDIATE : Network.NotificationLevel.OFF);
                // The reported action is the network's lower-cased simple class name plus On or
                // Off; for example, a class named Twitter switched on gives "twitter: On".
                getNavigationManager().reportAction(String.format("%s: %s", network.getClass().getSimpleName().toLowerCase(),
                        (switchView.isChecked() ? "On" : "Off")));
                return null;
            }
        });
    }

    @Override
    protected void setUpVembaStyle() {
        // Hides the whole YouTube section for this style.
        findViewById(R.id.youtubeSection).setVisibility(View.GONE);
    }

    @Override
    protected String getArea() {
        // Names this screen as area Channel Settings and section Push Notifications, with no
        // component.
        return "Channel Settings";
    }

    @Override
    protected String getSection() {
        return "Push Notifications";
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
