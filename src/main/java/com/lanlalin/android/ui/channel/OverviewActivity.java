/*
 * Shows one channel across up to three tabs: an activity feed, an overview of the connected social
 * networks, and the user's shares. onCreate builds the two list tabs inside pull-to-refresh
 * wrappers, reads any deep-link story or share id, and registers a receiver that opens shared
 * media for the activity's whole lifetime. onResume notes whether the active channel changed,
 * marks a replied-to feed row, calls refresh, and registers a channel-refresh receiver that
 * onPause removes again. refresh runs a background load through asyncHelper and, on success,
 * replaces the current tab's rows, scrolls to any deep-linked item and updates the title. Scroll
 * listeners page in more rows, and the static feedToReplyTo passes a replied feed between screens
 * until the next resume.
 */
package com.lanlalin.android.ui.channel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.model.channel.Syncs;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseListingActivity;
import com.lanlalin.android.ui.DialogHelper;
import com.lanlalin.android.ui.ListWithEmptyMessage;
import com.lanlalin.android.ui.ShareNotificationDismissReceiver;
import com.lanlalin.android.ui.facebook.FacebookEntityActivity;
import com.lanlalin.android.ui.instagram.InstagramEntityActivity;
import com.lanlalin.android.ui.twitter.TwitterEntityActivity;
import com.lanlalin.android.ui.youtube.YoutubeEntityActivity;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Serves as the refresh listener for both list wrappers, so a pull on either tab reloads whichever
 * listing is current.
 */
public class OverviewActivity extends BaseListingActivity
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Supplies the channel, feed and share loads; its refresh calls run inside the Callable handed
     * to asyncHelper, and its page calls run through the scroll listeners.
     */
    @Inject
    private ChannelManager channelManager;

    @Inject
    private ChannelUiBinder uiBinder;

    @Inject
    private WindowManager windowManager;

    @Inject
    private LayoutInflater inflater;

    @Inject
    private DialogHelper dialogHelper;

    /**
     * The four network panels are looked up inside the inflated overview layout in onCreate, and
     * updateOverview re-binds them after each overview load.
     */
    private View youTube;
    private View twitter;
    private View instagram;
    private View facebook;
    /**
     * Wraps the feed ListView with an empty-data message and a refresh gesture that reports to
     * onRefresh.
     */
    private ListWithEmptyMessage feedListRefreshable;
    private ListWithEmptyMessage yourSharesRefreshable;
    private View overview;

    /**
     * Set in the background load after the first refreshFeeds; while false, refresh(false) on the
     * feed tab still loads, so the first visit always fetches data.
     */
    private boolean initialFeedLoadComplete;
    private boolean initialShareLoadComplete;
    /**
     * Raised in onResume when the active channel is new or not yet inflated; onSuccess then
     * rebuilds both adapters so they draw from the new channel's lists, and clears it.
     */
    private boolean isChannelChanged;
    private YourSharesAdapter yourSharesListViewAdapter;
    private FeedAdapter feedListViewAdapter;
    private BroadcastReceiver refreshChannelNotificationReceiver;
    private BroadcastReceiver shareMediaNotificationReceiver;
    /**
     * Scroll position saved in onPause as the first visible row and that row's pixel offset from
     * the top padding, then restored by refreshUi. Example: row 4 first visible with its top 12 px
     * above the padding gives lastIndex 4, listOffset -12.
     */
    private int lastIndex = 0;
    private int listOffset = 0;
    /**
     * Stays null until onResume records a channel; while null the background load refreshes all
     * channels, afterwards it only refreshes the active channel when it differs from this id.
     */
    private String lastActiveChannelId;

    /**
     * Deep-link targets; while set they force their listing to load on refresh, and each is
     * cleared after its listing's first successful load, whether or not the item was found.
     */
    @Nullable private String storyId;
    @Nullable private String shareId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The base class must run first because homeButton, drawer, toolbar and detailContainer
        // are used below.
        super.onCreate(savedInstanceState);

        homeButton.setImageResource(R.drawable.ic_hamburger);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // Both flags start false so the first refresh of each list tab fetches data.
        initialFeedLoadComplete = false;
        initialShareLoadComplete = false;

        //Check deep link to directed item
        HashMap<String, String> params = (HashMap<String, String>) getNavigationManager().getParameter();
        // A missing navigation parameter leaves both deep-link ids null; otherwise either may be
        // absent from the map and stays null.
        if (params != null) {
            storyId = params.get(PushMessageManager.STORY_ID);
            shareId = params.get(ShareNotificationDismissReceiver.SHARE_ID);
        }

        // Overscroll glow off, 5 dp padding on every side and a 5 divider; the shares list below
        // gets the same setup.
        ListView feedListView = new ListView(this);
        feedListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        feedListView.setPadding(dpToPixels(5), dpToPixels(5), dpToPixels(5), dpToPixels(5));
        setDivider(feedListView, 5);

        feedListRefreshable = new ListWithEmptyMessage(this, feedListView, buildNoDataTextView());
        feedListRefreshable.setEnabled(true);
        feedListRefreshable.setOnRefreshListener(this);
        // Must follow the wrapper's creation, because the adapter and the scroll listener are set
        // on the wrapper.
        initializeFeedAdapter();

        // Tabs are added in order feed, overview, then shares, so the shares tab sits at index 2,
        // which the delayed selection below and showSharePage rely on.
        addTab(Listing.OVERVIEW_ACTIVITY_FEED, feedListRefreshable);

        overview = inflater.inflate(R.layout.overview, null);
        addTab(Listing.OVERVIEW_OVERVIEW, overview, false);

        youTube = overview.findViewById(R.id.youtube);
        twitter = overview.findViewById(R.id.twitter);
        instagram = overview.findViewById(R.id.instagram);
        facebook = overview.findViewById(R.id.facebook);

        // Each connect button does nothing but show an error unless the channel is inflated; with
        // an existing sync it opens that network's tier-two screen with the sync, otherwise it
        // reports the connect action under this screen's area and opens the connect flow.
        youTube.findViewById(R.id.connectYouTube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkChannelInflated()) {
                    if ( getSyncs().getYouTube() != null) {
                        getNavigationManager().goTo("YouTubeTierTwo", getSyncs().getYouTube());
                    }
                    else {
                        getNavigationManager().reportAction(getArea(), null, null, "Connect YouTube");
                        getNavigationManager().goTo("YouTubeConnection");
                    }
                }
            }
        });

        twitter.findViewById(R.id.connectTwitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkChannelInflated()) {
                    if(getSyncs().getTwitter() != null) {
                        getNavigationManager().goTo("TwitterTierTwo", getSyncs().getTwitter());
                    }
                    else {
                        getNavigationManager().reportAction(getArea(), null, null, "Connect Twitter");
                        getNavigationManager().goTo("TwitterConnect");
                    }

                }
            }
        });

        instagram.findViewById(R.id.connectInstagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkChannelInflated()) {
                    if (getSyncs().getInstagram() != null) {
                        getNavigationManager().goTo("InstagramTierTwo", getSyncs().getInstagram());
                    }
                    else {
                        getNavigationManager().reportAction(getArea(), null, null, "Connect Instagram");
                        getNavigationManager().goTo("InstagramConnect");
                    }
                }
            }
        });

        facebook.findViewById(R.id.connectFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkChannelInflated()) {
                    if (getSyncs().getFacebook() != null) {
                        getNavigationManager().goTo("FacebookTierTwo", getSyncs().getFacebook());
                    }
                    else {
                        getNavigationManager().reportAction(getArea(), null, null, "Connect Facebook");
                        getNavigationManager().goTo("FacebookConnect");
                    }
                }
            }
        });

        // Each network's entity screen is told to clear its listing whenever this activity is
        // created.
        FacebookEntityActivity.clearListing();
        InstagramEntityActivity.clearListing();
        TwitterEntityActivity.clearListing();
        YoutubeEntityActivity.clearListing();

        ListView yourSharesListView = new ListView(this);
        yourSharesListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        yourSharesListView.setPadding(dpToPixels(5), dpToPixels(5), dpToPixels(5), dpToPixels(5));
        setDivider(yourSharesListView, 5);

        yourSharesRefreshable = new ListWithEmptyMessage(this, yourSharesListView, buildNoDataTextView());
        yourSharesRefreshable.setEnabled(true);
        yourSharesRefreshable.setOnRefreshListener(this);
        initializeYourSharesAdapter();

        // A share deep link adds the shares tab now, makes it the current listing, and selects tab
        // index 2 after 500 ms; because the tab count is then 3, updateSharePage in onResume does
        // not add it again.
        if (shareId != null) {
            addTab(Listing.OVERVIEW_YOUR_SHARES, yourSharesRefreshable);

            changeListing(Listing.OVERVIEW_YOUR_SHARES, yourSharesListView);

            detailContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailContainer.getTabAt(2).select();
                }
            }, 500);
        }
        else if (storyId != null) {
            // A story deep link makes the feed current, so the refresh in onResume loads it and
            // scrolls to the story.
            changeListing(Listing.OVERVIEW_ACTIVITY_FEED, feedListRefreshable);
        }

        // Forces a reload when a channel-refresh broadcast arrives; it is registered only between
        // onResume and onPause, so broadcasts while hidden are not seen.
        refreshChannelNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refresh(true);
            }
        };

        shareMediaNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The share travels as JSON in the intent extra and is decoded with Gson before
                // being passed on as a Serializable.
                Share share = new Gson().fromJson(intent.getStringExtra(PushMessageManager.SHARE), Share.class);

                Bundle toSend = new Bundle();
                toSend.putSerializable("Share", share);
                getNavigationManager().goTo("ShareMediaModal", toSend);
            }
        };

        // Falls back to the feed when no listing was chosen by buildListings or the deep-link
        // handling above.
        if (getCurrentListing() == null) {
            setCurrentListing(Listing.OVERVIEW_ACTIVITY_FEED);
        }

        // Registered once here and removed in onDestroy, so share-media pushes are handled even
        // while the activity is paused.
        registerReceiver(shareMediaNotificationReceiver,
                new IntentFilter(PushMessageManager.SHARE_MEDIA_CHANNEL_NOTIFICATION));

        toolbar.invalidate();
    }

    @Override
    protected void buildListings() {
        // Registration order sets the listing indexes, and getListing(0) makes the feed the
        // starting listing.
        addListing(Listing.OVERVIEW_ACTIVITY_FEED);
        addListing(Listing.OVERVIEW_OVERVIEW);
        addListing(Listing.OVERVIEW_YOUR_SHARES);

        setCurrentListing(getListing(0));
    }

    /**
     * Shortcut to the active channel's syncs.
     */
    private Syncs getSyncs() {
        // Assumes an active channel exists; the callers that use it first check
        // checkChannelInflated or areChannelsEmpty.
        return getSession().getActiveChannel().getSyncs();
    }

    private void initializeFeedAdapter() {
        // The new adapter is seeded from the active channel's feed list, and the scroll listener
        // then pages more rows onto it; onSuccess calls this again when the channel changes.
        feedListViewAdapter = new FeedAdapter();
        feedListRefreshable.setAdapter(feedListViewAdapter);
        feedListRefreshable.getListView().setOnScrollListener(new AddRowsListener<Feed>(feedListViewAdapter, getAsyncHelper()) {

            @Override
            protected boolean mustLoad() {
                // Once the channel reports its last feed page, the first-run plaque is added as a
                // footer; the footer count check keeps it from being added on every later scroll.
                final boolean shouldLoad = !getSession().getActiveChannel().isLastFeedPageLoaded();
                if(!shouldLoad  && feedListRefreshable.getListView().getFooterViewsCount() == 0 ) {
                    final View bottomPlaque = getLayoutInflater().inflate(R.layout.activity_feed_first_run_plaque, null);
                    feedListRefreshable.getListView().addFooterView(bottomPlaque);
                }
                if (shouldLoad) {
                    return true;
                }
                else {
                    return false;
                }
            }

            @Override
            protected List<Feed> getRows() {
                // Fetches the next page through the channel manager; addRows then appends it.
                return channelManager.addFeedsPage();
            }

            @Override
            protected void addRows(List<Feed> rows) {
                feedListViewAdapter.addAll(rows);
                // Without this notify the list would not redraw the appended rows.
                feedListViewAdapter.notifyDataSetChanged();
            }

        });
    }

    private void initializeYourSharesAdapter() {
        // Built like the feed adapter but from the channel's shares, and with no footer when the
        // last page is reached.
        yourSharesListViewAdapter = new YourSharesAdapter();
        yourSharesRefreshable.setAdapter(yourSharesListViewAdapter);
        yourSharesRefreshable.getListView().setOnScrollListener(new AddRowsListener<Share>(yourSharesListViewAdapter, getAsyncHelper()) {

            @Override
            protected boolean mustLoad() {
                // Paging stops once the channel reports its last shares page.
                final boolean shouldLoad = !getSession().getActiveChannel().isLastYourSharesPageLoaded();

                if (shouldLoad) {
                    return true;
                }
                else {
                    return false;
                }
            }

            @Override
            protected List<Share> getRows() {
                return channelManager.addYourSharesPage();
            }

            @Override
            protected void addRows(List<Share> rows) {
                yourSharesListViewAdapter.addAll(rows);
                yourSharesListViewAdapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On the first resume lastActiveChannelId is null, so activeChannelRequiresRefresh is true
        // and the channel id is recorded; later resumes flag a change only when the active channel
        // differs or is not inflated.
        if (!getSession().areChannelsEmpty() && activeChannelRequiresRefresh()) {
            isChannelChanged = true;
            lastActiveChannelId = getSession().getActiveChannel().getId();
        }

        // Only the visible rows are scanned for the replied feed. Example: rows 3 to 7 visible and
        // a match at 5 marks row 5, redraws the list and clears feedToReplyTo, which ends the
        // loop; with no visible match it stays set for a later resume.
        if (Listing.OVERVIEW_ACTIVITY_FEED.equals(getCurrentListing())
                && feedToReplyTo != null) {
            final int start = feedListRefreshable.getListView().getFirstVisiblePosition();
            final int end = feedListRefreshable.getListView().getLastVisiblePosition();

            int i = start;
            while (i <= end && feedToReplyTo != null) {
                final String repliedId = feedToReplyTo.getId();
                final Feed visibleFeed = (Feed) feedListRefreshable.getListView().getItemAtPosition(i);
                // The footer plaque's position has no feed.
                final String visibleId = visibleFeed != null ? visibleFeed.getId() : null;
                // repliedId is the receiver of equals, so a null visibleId from the footer simply
                // fails to match.
                if (repliedId.equals(visibleId)) {
                    visibleFeed.makeReplied();
                    feedListRefreshable.getListView().invalidateViews();
                    feedToReplyTo = null;
                }
                i++;
            }
        }

        final int width = toolbar.getLayoutParams().width;
        // A non-forced refresh, so a list tab reloads only on its first visit or when a deep-link
        // id is pending; the overview tab always reloads.
        refresh(false);
        invalidateOptionsMenu();

        // Adds or removes the shares tab to match the channel's current setting.
        updateSharePage();

        registerReceiver(refreshChannelNotificationReceiver,
                new IntentFilter(PushMessageManager.REFRESH_CHANNEL_NOTIFICATION));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stays null on the overview tab, where the saved position is reset to the top instead.
        ListView listView = null;

        switch (getCurrentListing()) {

            case OVERVIEW_ACTIVITY_FEED:
                listView = feedListRefreshable.getListView();
                break;


            case OVERVIEW_YOUR_SHARES:
                listView = yourSharesRefreshable.getListView();
                break;

            case OVERVIEW_OVERVIEW:
                this.lastIndex = 0;
                this.listOffset = 0;
                break;

            default:
                break;
        }

        if (listView != null) {
            lastIndex = listView.getFirstVisiblePosition();

            // With no child rows, as on an empty list, listOffset keeps its earlier value while
            // lastIndex is updated.
            if (listView.getChildAt(0) != null) {
                listOffset = listView.getChildAt(0).getTop() - listView.getPaddingTop();
            }
        }

        // Pairs with the registration in onResume.
        unregisterReceiver(refreshChannelNotificationReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered once in onCreate.
        unregisterReceiver(shareMediaNotificationReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home menu item opens the drawer, as the hamburger button set up in onCreate
                // does.
                drawer.openDrawer(GravityCompat.START);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Intent getParentActivityIntent() {
        // The parent screen is reached through an intent action rather than a class.
        return new Intent("com.lanlalin.android.ChannelList");
    }

    @Override
    public void onRefresh() {
        // Reloads the current tab; both spinners are cleared at once, before the background load
        // completes.
        refresh(true);
        feedListRefreshable.setRefreshing(false);
        yourSharesRefreshable.setRefreshing(false);
    }

    @Override
    protected void refreshUi(final List<? extends Entity> rows) {

        // Replaces the current list's rows with the given ones and returns to the scroll position
        // saved in onPause; the unchecked casts assume the rows match the current listing's type.
        switch (getCurrentListing()) {

            case OVERVIEW_ACTIVITY_FEED:
                feedListViewAdapter.clear();
                feedListViewAdapter.addAll((Collection<? extends Feed>) rows);
                feedListViewAdapter.notifyDataSetChanged();
                feedListRefreshable.getListView().setSelectionFromTop(lastIndex, listOffset);
                break;

            case OVERVIEW_YOUR_SHARES:
                yourSharesListViewAdapter.clear();
                yourSharesListViewAdapter.addAll((Collection<? extends Share>) rows);
                yourSharesListViewAdapter.notifyDataSetChanged();
                yourSharesRefreshable.getListView().setSelectionFromTop(lastIndex, listOffset);
                break;

            case OVERVIEW_OVERVIEW:
                break;

            default:
                // Only the three overview listings are expected here.
                throw new IllegalStateException(String.format("Invalid listing: %s.", getCurrentListing()));
        }
    }

    @Override
    protected void refresh(boolean force) {
        final Listing currentListing = getCurrentListing();

        // Example: on the feed tab after its first load with no storyId and force false,
        // shouldLoad is false and the else branch only redraws; on the overview tab it is always
        // true.
        final boolean shouldLoad = force
                || (currentListing == Listing.OVERVIEW_ACTIVITY_FEED && (!initialFeedLoadComplete || storyId != null))
                || currentListing == Listing.OVERVIEW_OVERVIEW
                || (currentListing == Listing.OVERVIEW_YOUR_SHARES && (!initialShareLoadComplete || shareId != null));

        // With no channels nothing is loaded or redrawn.
        if (!getSession().areChannelsEmpty()) {
            if (shouldLoad) {
                asyncHelper.execute(new Callable<List<? extends Entity>>() {

                    @Override
                    public List<? extends Entity> call() {
                        // A true result from refreshChannels returns null, which onSuccess turns
                        // into the update screen instead of showing data.
                        if (lastActiveChannelId == null) {
                            final boolean shouldForceUpdate= channelManager.refreshChannels();
                            if (shouldForceUpdate) {
                                return null;
                            }
                        }
                        else if (activeChannelRequiresRefresh()) {
                            channelManager.refreshActiveChannel();
                        }

                        // Starts as an empty list so the overview tab returns a non-null result
                        // and is not mistaken for the update signal.
                        List<? extends Entity> newData = new ArrayList<Entity>();

                        switch (currentListing) {
                            case OVERVIEW_ACTIVITY_FEED:
                                newData = channelManager.refreshFeeds();
                                // The flags are set on the loading side, before onSuccess runs, so
                                // a refresh that follows quickly no longer counts as a first load.
                                initialFeedLoadComplete = true;
                                break;

                            case OVERVIEW_YOUR_SHARES:
                                newData = channelManager.refreshYourShares();
                                initialShareLoadComplete = true;
                                break;

                            case OVERVIEW_OVERVIEW:
                                break;

                            default:
                                // currentListing was captured before the load, so a tab switch
                                // during the load does not change which branch runs.
                                throw new IllegalStateException(String.format("Invalid listing: %s.", getCurrentListing()));
                        }

                        return newData;
                    }

                }, new AsyncCallback<List<? extends Entity>>() {

                    @Override
                    public void onSuccess(List<? extends Entity> newData) {
                        if (newData == null) {
                            getNavigationManager().goTo("UpdateModal");
                        }
                        else {
                            // Rebuilding here gives both lists adapters seeded from the new
                            // channel, before this load's rows replace the current tab's contents.
                            if (isChannelChanged) {
                                initializeFeedAdapter();
                                initializeYourSharesAdapter();

                                isChannelChanged = false;
                            }

                            switch (currentListing) {
                                case OVERVIEW_ACTIVITY_FEED:
                                    // The rows are copied first because ArrayAdapter works
                                    // directly on the list it was given, so clearing the adapter
                                    // would also empty newData if both were the same list.
                                    List<Feed> newFeeds= new ArrayList<Feed>((Collection<? extends Feed>) newData);

                                    feedListViewAdapter.clear();
                                    feedListViewAdapter.addAll(newFeeds);
                                    feedListViewAdapter.notifyDataSetChanged();

                                    // The deep-linked story is matched on getFeedId, not getId,
                                    // and the first match is scrolled to smoothly.
                                    if (storyId != null) {
                                        for (int i = 0; i < newFeeds.size(); i++) {
                                            if (storyId.equals(newFeeds.get(i).getFeedId())) {
                                                feedListRefreshable.getListView().smoothScrollToPosition(i);
                                                break;
                                            }
                                        }
                                    }

                                    // Cleared even without a match, so later refreshes neither
                                    // force a feed load nor scroll again.
                                    storyId = null;
                                    break;

                                case OVERVIEW_YOUR_SHARES:
                                    List<Share> newShares = new ArrayList<Share>((Collection<? extends Share>) newData);

                                    yourSharesListViewAdapter.clear();
                                    yourSharesListViewAdapter.addAll(newShares);
                                    yourSharesListViewAdapter.notifyDataSetChanged();

                                    // A matching share is scrolled to and also opened in the share
                                    // modal, as the share-media receiver does.
                                    if (shareId != null) {
                                        for (int i = 0; i < newShares.size(); i++) {
                                            Share share = newShares.get(i);
                                            if (shareId.equals(share.getId())) {
                                                yourSharesRefreshable.getListView().smoothScrollToPosition(i);

                                                Bundle toSend = new Bundle();
                                                toSend.putSerializable("Share", share);
                                                getNavigationManager().goTo("ShareMediaModal", toSend);

                                                break;
                                            }
                                        }
                                    }

                                    shareId = null;
                                    break;

                                case OVERVIEW_OVERVIEW:
                                    updateOverview();
                                    break;

                                default:
                                    throw new IllegalStateException(String.format("Invalid listing: %s.", getCurrentListing()));
                            }

                            // The title and menu are refreshed after every successful load,
                            // including overview loads.
                            updateChannel();
                            invalidateOptionsMenu();
                        }
                    }

                });
            }
            else {
                // Without a load, only a redraw is done so rows changed elsewhere, such as a
                // replied mark, show up.
                switch (currentListing) {
                    case OVERVIEW_ACTIVITY_FEED:
                        feedListViewAdapter.notifyDataSetChanged();
                        break;

                    case OVERVIEW_YOUR_SHARES:
                        yourSharesListViewAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void showAutosharesOverlay() {
        // Both actions in the dialog record the autoshare notice as seen before closing, and the
        // manage action also opens the autoshare settings.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        dialog.setContentView(R.layout.overlay_autoshare);
        dialog.setTitle(R.string.introducing_autoshare);

        TextView manageText = (TextView) dialog.findViewById(R.id.autoshare_overlay_manage_settings);
        manageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().goTo("AutoshareSettings");
                getPreferencesManager().setAutoshareNotified();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.autoshare_overlay_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferencesManager().setAutoshareNotified();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void updateSharePage() {
        // The active channel's shouldShowShares decides whether the third tab exists.
        showSharePage(getSession().getActiveChannel().shouldShowShares());
    }

    private void showSharePage(boolean shouldShow) {
        // The tab-count check keeps repeated calls from adding the shares tab twice.
        if (shouldShow && detailContainer.getTabCount() < 3) {
           addTab(Listing.OVERVIEW_YOUR_SHARES, yourSharesRefreshable);
        }
        else if (!shouldShow) {
            // The pager must hear of the removal before a tab is selected, or it finds two pages
            // where it expects three.
            final boolean sharesShown = getCurrentListing() == Listing.OVERVIEW_YOUR_SHARES;
            // Index 2 is the shares tab given the order tabs are added in onCreate.
            if (detailContainer.getTabCount() == 3) {
                removeTab(2);
            }
            if (sharesShown) {
                detailContainer.getTabAt(0).select();
            }
        }
    }

    @Override
    protected void setUpFAB() {
        // The floating button is shown and wired to the shout-out chooser only when the active
        // channel is not a Vemba content source; the base setup runs in either case.
        if(!getSession().getActiveChannel().isVembaContentSource()) {
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseShoutoutNetwork();
                    getNavigationManager().reportAction("Shoutout - Visit");
                }
            });
        }
        super.setUpFAB();
    }

    @Override
    protected void setUpBottomBar() {
        super.setUpBottomBar();

        // The feed item is tinted to mark it as the current screen, and its click listener is left
        // empty so tapping it stays here.
        final ImageView activityFeedSelected = (ImageView) bottomBar.findViewById(R.id.activity_feed_navigation_item);

        activityFeedSelected.setColorFilter(getResources().getColor(R.color.epoxy_blue), PorterDuff.Mode.SRC_ATOP);

        final View feed = bottomBar.findViewById(R.id.activity_feed_navigation_item);
        feed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getActivityCount() {
        // With no channels a forced refresh is requested before the count is read.
        if (getSession().areChannelsEmpty()) {
            refresh(true);
        }

        // The count is 3 when the channel shows shares and 2 otherwise, matching the tabs that
        // showSharePage keeps.
        return getSession().getActiveChannel().shouldShowShares() ? 3 : 2;
    }

    private boolean activeChannelRequiresRefresh() {
        final Channel activeChannel = getSession().getActiveChannel();
        // True when the active channel is not inflated or its id differs from the last recorded
        // one; with no recorded id, the id comparison alone makes it true.
        return !activeChannel.isInflated()
                || !activeChannel.getId().equals(lastActiveChannelId);
    }

    @Override
    protected String getActionBarTitle() {
        // An empty title is used while there are no channels, since there is no active channel to
        // read.
        return getSession().areChannelsEmpty() ? "" : getSession().getActiveChannel().getTitle();
    }

    private void updateChannel() {
        // Reads the same value the base class gets from getActionBarTitle, so the bar follows the
        // active channel after each load.
        getSupportActionBar().setTitle(getActionBarTitle());
    }

    private void updateOverview() {
        // Each panel gets its network's sync together with the view ids of its connect button,
        // info area, picture, name, follower or subscriber count and reach count.
        if (!getSession().areChannelsEmpty()) {
            final Syncs syncs = getSyncs();

            uiBinder.bindConnectPanel(syncs.getYouTube(),
                    youTube,
                    R.id.connectYouTube,
                    R.id.youTubeInfo,
                    R.id.youtube_picture,
                    R.id.youTubeName,
                    R.id.youTubeSubscriberCount,
                    R.id.youTubeReachCount);

            uiBinder.bindConnectPanel(syncs.getTwitter(),
                    twitter,
                    R.id.connectTwitter,
                    R.id.twitterInfo,
                    R.id.twitter_picture,
                    R.id.twitterName,
                    R.id.twitterFollowerCount,
                    R.id.twitterReachCount);

            uiBinder.bindConnectPanel(syncs.getInstagram(),
                    instagram,
                    R.id.connectInstagram,
                    R.id.instagramInfo,
                    R.id.instagram_picture,
                    R.id.instagramName,
                    R.id.instagramFollowerCount,
                    R.id.instagramReachCount);

            uiBinder.bindConnectPanel(syncs.getFacebook(),
                    facebook,
                    R.id.connectFacebook,
                    R.id.facebookInfo,
                    R.id.facebook_picture,
                    R.id.facebookName,
                    R.id.facebookFollowerCount,
                    R.id.facebookReachCount);
        }
    }

    private boolean checkChannelInflated() {
        // Shows an error asking for a channel refresh and returns false when there are no channels
        // or the active one is not inflated; every connect button checks this first.
        final boolean inflated = !getSession().areChannelsEmpty()
                && getSession().getActiveChannel().isInflated();

        if (!inflated) {
            dialogHelper.showError(R.string.refresh_the_channel);
        }

        return inflated;
    }

    @Override
    protected void setUpVembaStyle() {
        super.setUpVembaStyle();
        // This style hides the YouTube panel and the floating button.
        overview.findViewById(R.id.youtube).setVisibility(View.GONE);
        fab.setVisibility(View.GONE);
    }

    /**
     * List adapter for the your shares list
     */
    private class YourSharesAdapter extends ArrayAdapter<Share> {

        public YourSharesAdapter() {
            // Seeded with the active channel's shares or, with no channels, an empty list;
            // resource id 0 is passed because getView inflates its own row layout.
            super(OverviewActivity.this, 0, !getSession().areChannelsEmpty() ?
                    getSession().getActiveChannel().getShares() : Lists.<Share>newArrayList());
        }

        @Override
        public View getView(int position, View otherView, ViewGroup parent) {
            if (getCount() < position) {
                return null;
            }

            final Share share = getItem(position);
            // A fresh row is inflated on every call rather than reusing otherView.
            final View view = inflater.inflate(R.layout.your_shares_item, parent, false);
            uiBinder.bindYourShareToView(share, view);

            return view;
        }

    }

    /**
     * List adapter for the feed.
     */
    private class FeedAdapter extends ArrayAdapter<Feed> {

        public FeedAdapter() {
            // Seeded with the active channel's feeds or, with no channels, an empty list.
            super(OverviewActivity.this, 0, !getSession().areChannelsEmpty() ?
                    getSession().getActiveChannel().getFeeds() : Lists.<Feed>newArrayList());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getCount() < position) {
                return null;
            }

            final Feed feed = getItem(position);

            final View view;
            // The row layout is chosen from the feed name: fan_comment gets the social response
            // row, any name ending in _milestone gets the milestone row, and video_shared,
            // shoutout or preview_sent get the thumbnail row; any other name throws while the list
            // is drawn.
            if (feed.getName().equals("fan_comment")) {
                view = inflater.inflate(R.layout.social_response_feed_item, parent, false);
                uiBinder.bindSocialResponseFeedToView(feed, view);
            }
            else if (feed.getName().endsWith("_milestone")) {
                view = inflater.inflate(R.layout.milestone_feed_item, parent, false);
                uiBinder.bindMilestoneFeedToView(feed, view);
            }
            else if (feed.getName().equals("video_shared")
                    || feed.getName().equals("shoutout")
                    || feed.getName().equals("preview_sent")) {
                view = inflater.inflate(R.layout.thumbnail_feed_item, parent, false);
                uiBinder.bindThumbnailFeedToView(feed, view);
            }
            else {
                throw new IllegalArgumentException(String.format("Unexpected feed name: %s", feed.getName()));
            }

            return view;
        }

    }

    /**
     * Static, so it is shared by all instances and survives recreating the activity; replyToFeed
     * sets it and onResume clears it once the matching visible row is marked.
     */
    private static Feed feedToReplyTo;

    /**
     * Used to indicate that a feed item should be marked as replied to when OverviewActivity next resumes
     */
    public static void replyToFeed(final Feed replyFeed) {
        feedToReplyTo = replyFeed;
    }

    @Override
    protected String getArea() {
        // Used as the area when the connect buttons report their actions.
        return "Channel Overview";
    }

    @Override
    protected String getSection() {
        // Maps the current listing to its section name, or null for any other listing.
        return Listing.OVERVIEW_ACTIVITY_FEED.equals(getCurrentListing()) ? "Activity Feed"
                : Listing.OVERVIEW_OVERVIEW.equals(getCurrentListing()) ? "Overview"
                : Listing.OVERVIEW_YOUR_SHARES.equals(getCurrentListing()) ? "Your Shares"
                : null;
    }

    @Override
    protected String getComponent() {
        return null;
    }

}
