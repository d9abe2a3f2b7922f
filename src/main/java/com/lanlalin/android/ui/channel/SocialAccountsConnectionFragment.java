/*
 * Shows whether the active channel's Twitter, Facebook and Instagram accounts are connected, and
 * starts the Twitter and Instagram connect flows. onCreateView inflates the layout. onViewCreated
 * wires the Twitter and Instagram connect buttons. On every resume, refreshUi passes each
 * account's sync record from the Session, plus the fragment's root view and a set of view ids, to
 * ChannelUiBinder, which draws the row. The Facebook row gets no click listener here; it is only
 * drawn through refreshUi.
 */
package com.lanlalin.android.ui.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.ui.DialogHelper;
import com.lanlalin.android.ui.NavigationManager;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class SocialAccountsConnectionFragment extends RoboFragment {

    /**
     * RoboGuice fills these fields by id from the inflated layout during super.onViewCreated, so
     * they are null before that call.
     */
    @InjectView(R.id.connectTwitter)
    private View connectTwitter;
    @InjectView(R.id.connectTwitterText)
    private View connectTwitterText;
    @InjectView(R.id.twitterSeparator)
    private View twitterSeparator;
    @InjectView(R.id.twitterInfo)
    private View twitterInfo;
    @InjectView(R.id.twitterName)
    private View twitterName;

    @InjectView(R.id.connectFacebookText)
    private View connectFacebookText;
    @InjectView(R.id.facebookSeparator)
    private View facebookSeparator;
    @InjectView(R.id.facebookInfo)
    private View facebookInfo;
    @InjectView(R.id.facebookName)
    private View facebookName;

    @InjectView(R.id.connectInstagram)
    private View connectInstagram;
    @InjectView(R.id.connectInstagramText)
    private View connectInstagramText;
    @InjectView(R.id.instagramSeparator)
    private View instagramSeparator;
    @InjectView(R.id.instagramInfo)
    private View instagramInfo;
    @InjectView(R.id.instagramName)
    private View instagramName;

    @Inject
    private Session session;
    @Inject
    private NavigationManager navigationManager;
    @Inject
    private ChannelManager channelManager;
    @Inject
    private DialogHelper dialogHelper;

    @Inject
    private ChannelUiBinder uiBinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.social_accounts_connection_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Must run before the listeners are set: it is the call that injects connectTwitter and
        // connectInstagram, and without it both would be null.
        super.onViewCreated(view, savedInstanceState);
        connectTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Twitter connects with a single navigation and no confirmation or analytics
                // report, unlike Instagram below.
                navigationManager.goTo("TwitterAccountSelection");
            }
        });
        connectInstagram.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report and the navigation live inside the Runnable handed to the
                // confirmation dialog, not in the click itself.
                dialogHelper.showConfirmation(R.string.connect_instagram, R.string.but_first_instagram, new Runnable() {
                    @Override
                    public void run() {
                        // Records the action first, then moves to the OAuth screen, then logs the
                        // view under the "Channel New" section with a null third argument.
                        navigationManager.reportAction("Connect Instagram");
                        navigationManager.goTo("InstagramOAuth");
                        navigationManager.reportView("Channel New", "Connect Instagram", null);
                    }
                });
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, so the rows reflect the connection state after returning from a
        // connect screen started here.
        refreshUi();
    }

    /**
     * Only asks ChannelManager to refresh the active channel; it does not redraw, which is
     * refreshUi's job.
     */
    void refreshData() {
        channelManager.refreshActiveChannel();
    }

    void refreshUi() {
        // Each call passes six ids in a fixed order: button, text, separator, info, picture, name.
        // The binder resolves them inside getView(), which is non-null only while the view exists,
        // and the Session must have an active channel.
        uiBinder.bindConnectButton(session.getActiveChannel().getSyncs().getTwitter(), getView(), R.id.connectTwitter, R.id.connectTwitterText, R.id.twitterSeparator, R.id.twitterInfo, R.id.twitterPicture, R.id.twitterName);
        // The button id here is connectFacebookFragment, the same id FacebookConnectActivity uses
        // to inject the ConnectButton fragment, not a plain view id like the other two rows.
        uiBinder.bindConnectButton(session.getActiveChannel().getSyncs().getFacebook(), getView(), R.id.connectFacebookFragment, R.id.connectFacebookText, R.id.facebookSeparator, R.id.facebookInfo, R.id.facebookPicture, R.id.facebookName);
        uiBinder.bindConnectButton(session.getActiveChannel().getSyncs().getInstagram(), getView(), R.id.connectInstagram, R.id.connectInstagramText, R.id.instagramSeparator, R.id.instagramInfo, R.id.instagramPicture, R.id.instagramName);
    }
}
