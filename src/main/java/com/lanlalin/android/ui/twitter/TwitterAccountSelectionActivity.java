/*
 * Lets the user pick a stored Twitter session or authorize a new one, then links it to the active
 * channel and closes. With no stored sessions it skips the list and goes straight to the authorize
 * dialog. Otherwise it lists the sessions under a first row that stands for a new account, and the
 * select button acts on the chosen row. connectSession syncs the chosen or newly authorized token
 * in the background and finishes the activity on success.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.SyncManager;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;
import com.lanlalin.android.ui.DialogHelper;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Activity for Twitter account selection.
 */
public class TwitterAccountSelectionActivity extends BaseActivity {

    @InjectView(R.id.pages)
    private ListView pages;
    @InjectView(R.id.select)
    private View select;

    @Inject
    private ChannelManager channelManager;
    @Inject
    private DialogHelper dialogHelper;
    @Inject
    private Session session;
    @Inject
    private SyncManager syncManager;
    @Inject
    private TwitterAuthClient twitterAuthClient;
    @Inject
    private SessionManager<TwitterSession> twitterSessionManager;
    @Inject
    private TwitterUiBinder uiBinder;

    private TwitterSessionAdapter adapter;
    /**
     * Holds the row last chosen in the list. It is null until a row is tapped, and also null when
     * the connect-new-account row is chosen, which routes selectSession to the authorize flow.
     */
    private TwitterSession twitterSession;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No content view is set on this branch, so no list is shown; selectSession runs with
        // twitterSession still null and opens the authorize confirmation straight away.
        if (twitterSessionManager.getSessionMap().isEmpty()) {
            selectSession();
        } else {
            setContentView(R.layout.fan_page_selection);

            pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private ImageView circle;
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (circle != null) {
                        circle.setImageResource(R.drawable.circle_unselected);
                    }
                    circle = (ImageView) view.findViewById(R.id.selectionCircle);
                    circle.setImageResource(R.drawable.circle_selected);
                    twitterSession = adapter.getItem(position);
                    // Enabling select here ties the button to a chosen row, though the chosen item
                    // may be the null connect row.
                    select.setEnabled(true);
                }
            });
            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectSession();
                }
            });

            adapter = new TwitterSessionAdapter();
            pages.setAdapter(adapter);
        }
    }

    private void selectSession() {
        // A null session means no stored account was chosen, so the user is asked to confirm and
        // is then sent through Twitter authorization; a stored session goes straight to
        // connectSession.
        if (twitterSession == null) {
            dialogHelper.showConfirmation(R.string.connect_twitter, R.string.but_first_twitter, new Runnable() {
                @Override
                public void run() {
                    getNavigationManager().reportAction("Connect Twitter");
                    twitterAuthClient.authorize(TwitterAccountSelectionActivity.this, new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> result) {
                            connectSession(result.data);
                        }

                        @Override
                        public void failure(TwitterException e) {
                            // On failure the activity closes only when no stored sessions exist,
                            // because there is then no list to fall back to; otherwise the user
                            // stays on the list.
                            if (twitterSessionManager.getSessionMap().isEmpty()) {
                                finish();
                            }
                        }
                    });
                    getNavigationManager().reportView("Channel New", "Connect Twitter", null);
                }
            });
        } else {
            connectSession(twitterSession);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets TwitterAuthClient finish authorization and call the success
        // or failure callback.
        twitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The callable registers the session's token and secret for the active channel and then
     * refreshes the channel; only onSuccess finishes the activity.
     */
    private void connectSession(final TwitterSession twitterSession) {
        getAsyncHelper().execute(new Callable<Network>() {
            @Override
            public Network call() throws Exception {
                // The token must contain a dash: with token 12345-abc the id sent is 12345, while
                // a token without one makes substring(0, -1) throw, so onSuccess is not reached.
                String accessToken = ((TwitterAuthToken) twitterSession.getAuthToken()).token;

                // The user id is the part of the token before the first dash
                Network network = syncManager.twitterSyncs(session.getActiveChannel().getId(),
                        accessToken.substring(0, accessToken.indexOf('-')),
                        "",
                        accessToken,
                        ((TwitterAuthToken) twitterSession.getAuthToken()).secret);
                // The channel is refreshed after the sync call and before the result is returned,
                // so both happen before onSuccess finishes the activity.
                channelManager.refreshActiveChannel();
                return network;
            }
        }, new AsyncCallback<Network>() {
            @Override
            public void onSuccess(Network network) {
                finish();
            }
        });
    }

    private class TwitterSessionAdapter extends ArrayAdapter<TwitterSession> {

        private TwitterSessionAdapter() {
            // Lists.newArrayList copies the lazy concatenated view into a mutable list, giving the
            // adapter a snapshot taken at construction.
            super(TwitterAccountSelectionActivity.this, R.layout.fan_page_item, Lists.newArrayList(buildListItems()));
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.fan_page_item, viewGroup, false);
            }

            TwitterSession session = getItem(position);
            if (session == null) {
                uiBinder.bindAccountConnectToView(view);
            } else {
                uiBinder.bindAccountSelectionToView(session, view);
            }
            return view;
        }
    }

    private Iterable<TwitterSession> buildListItems() {
        // Sorting uses String.compareTo on user names, which is case-sensitive: sessions zed, Amy
        // and bob come out as Amy, bob, zed, since uppercase letters sort before lowercase.
        List<TwitterSession> sortedItems = Lists.newArrayList(twitterSessionManager.getSessionMap().values());
        Collections.sort(sortedItems, new Comparator<TwitterSession>() {
            @Override
            public int compare(TwitterSession ts1, TwitterSession ts2) {
                return ts1.getUserName().compareTo(ts2.getUserName());
            }
        });
        // A leading null entry stands for the "connect a new account" row
        return Iterables.concat(Lists.newArrayList(new TwitterSession[]{null}), sortedItems);
    }

    @Override
    protected String getArea() {
        return "Twitter";
    }

    @Override
    protected String getSection() {
        return "Connect Account";
    }

    @Override
    protected String getComponent() {
        return "Account Selection";
    }
}
