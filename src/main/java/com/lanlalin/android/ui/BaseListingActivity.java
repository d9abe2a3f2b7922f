/*
 * Base screen for a tabbed set of listings. It shows a toolbar, a pager with tabs whose pages are
 * views supplied by subclasses, a header area, a bottom bar and a drawer for moving between social
 * networks. Subclasses register listings with addListing and page views with addTab, and report
 * the page count through getActivityCount; the pager adapter reads these lists by position.
 * Selecting a tab or page makes its listing current, which re-runs the FAB setup, rebuilds the
 * options menu and retitles the toolbar. Sort order and time window are stored per listing in
 * preferences and changed from the menu, and each change is followed by refresh. AddRowsListener
 * appends rows to a list as the user scrolls near its end.
 */
package com.lanlalin.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Sort;
import com.lanlalin.android.model.TimeWindow;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.youtube.YouTube;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

import roboguice.inject.InjectView;

/**
 * Template Activity for a screen that lists a list of Entities.
 */
public abstract class BaseListingActivity extends BaseActivity {

    /**
     * Pager whose pages come from fragList through MyTabAdapter.
     */
    @InjectView(R.id.view_pager)
    protected ViewPager pager;

    /**
     * Despite its name, this is the tab strip; onCreate links it to the pager and stretches its
     * tabs to equal widths.
     */
    @InjectView(R.id.detail_container)
    protected TabLayout detailContainer;

    /**
     * Holds one header view at a time, because setHeader clears it before adding.
     */
    @InjectView(R.id.header_container)
    protected FrameLayout headerContainer;

    @InjectView(R.id.floating_action_button)
    protected FloatingActionButton fab;

    @InjectView(R.id.bottom_bar)
    protected RelativeLayout bottomBar;

    /**
     * Page fragments, one per tab in tab order; addTab appends to it and getListFor reads it by
     * pager position.
     */
    protected List<Fragment> fragList;

    private String[] navigationDestinations;

    @Inject
    protected NavigationDrawerBinder navDrawerBinder;

    @InjectView(R.id.navigation_drawer)
    protected DrawerLayout drawer;

    /**
     * Listing behind the selected tab. The menu, title, sort and time window all read it, and it
     * stays null until setCurrentListing runs.
     */
    private Listing currentListing;
    /**
     * Listings by tab position, created on first use by addListing; getListing and removeTab index
     * into it.
     */
    private List<Listing> listings;
    /**
     * False until the first onResume, so listing changes made during creation don't call
     * setTracker; after that, every setCurrentListing reports the new listing.
     */
    private boolean trackOnTab;

    /**
     * Labels reported to navigation analytics when a sort is picked. Several sort keys share one
     * label, so POST_DATE, TWEET_DATE and MOST_RECENT all report "Sort by Most Recent".
     */
    private final Map<Sort.By, String> sortNames = new HashMap<Sort.By, String>() {{

        put(Sort.By.LIKES, "Most Likes");
        put(Sort.By.COMMENTS, "Most Comments");
        put(Sort.By.VIEWS, "Most Views");
        put(Sort.By.MOST_RECENT, "Most Recent");
        put(Sort.By.POST_DATE, "Most Recent");
        put(Sort.By.LAST_ENGAGEMENT, "Most Recent");
        put(Sort.By.TWEET_DATE, "Most Recent");
        put(Sort.By.MOST_POPULAR, "Most Followers");
        put(Sort.By.SUBSCRIBERS, "Most Followers");
        put(Sort.By.FOLLOWERS, "Most Followers");
        put(Sort.By.FAVORITES, "Most Favorites");
        put(Sort.By.REPLIES, "Most Replies");
        put(Sort.By.RETWEETS, "Most Retweets");
        put(Sort.By.TWEETS, "Most Tweets");
        put(Sort.By.TOTAL, "Most Tweets");
        put(Sort.By.SHARES, "Most Shares");
    }};

    /**
     * Labels reported when a time window is picked from the menu.
     */
    private final Map<TimeWindow, String> filterNames = new HashMap<TimeWindow, String>() {{

        put(TimeWindow.WEEK, "Week Click");
        put(TimeWindow.MONTH, "Month Click");
        put(TimeWindow.ALL, "Max Click");
    }};


    protected Toolbar toolbar;
    protected ImageView homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.generic_list_container);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's up indicator acts as back, so it goes through onBackPressed and closes an
        // open drawer before leaving the screen.
        homeButton = (ImageView) toolbar.findViewById(R.id.up_indicator);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The title is drawn in the toolbar's own text view rather than as the action bar title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.findViewById(R.id.up_indicator_badge).setVisibility(View.GONE);

        // Subclasses fill the listings here. The adapter set below asks for page titles by
        // position through getListing, so the listings must exist before the pager draws its tabs.
        buildListings();

        final MyTabAdapter adapter = new MyTabAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        // the tabs only exist once the layout has been attached, so stretch them afterwards
        detailContainer.post(new Runnable() {
            @Override
            public void run() {
                detailContainer.setupWithViewPager(pager);
                // The adapter also handles tab taps, so selecting a tab sets the current listing
                // and refreshes.
                detailContainer.setOnTabSelectedListener(adapter);

                final ViewGroup tabs = (ViewGroup) detailContainer.getChildAt(0);

                // Weight 1 on each tab view makes the tabs share the strip width equally; with
                // three tabs, each takes a third.
                for (int x = 0; x < detailContainer.getTabCount(); x++) {
                    final View tab = tabs.getChildAt(x);
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    layoutParams.weight = 1;
                    tab.setLayoutParams(layoutParams);
                }

                setTabColors();
            }
        });

        navigationDestinations = getResources().getStringArray(R.array.navigation_drawer_locations);
        findViewById(R.id.left_drawer);

        // The count only sets the initial capacity; addTab fills the list.
        fragList = new ArrayList<>(getActivityCount());

        setUpFAB();
        setUpBottomBar();

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getActionBarTitle());
    }

    /**
     * Builds the listings for the panel.
     */
    protected abstract void buildListings();

    /**
     * Setup the bottom navigation bar based on the current area
     */
    protected void setUpBottomBar() {
        // The area name chooses which bottom bar item is marked as current: that network's badge
        // is hidden and its icon is tinted with the network's color.
        final String network = this.getArea();

        ImageView activityFeed = (ImageView) bottomBar.findViewById(R.id.activity_feed_navigation_item);
        activityFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationManager().goToClean("Overview");
            }
        });

        // The activity feed counts as current in the "Channel Overview" area, and its icon is
        // tinted blue.
        if (network.equals("Channel Overview")) {
            activityFeed.setColorFilter(getResources().getColor(R.color.epoxy_blue), PorterDuff.Mode.SRC_ATOP);
        }

        View youtube = bottomBar.findViewById(R.id.youtube_navigation_item);
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom bar taps open the network's normal screen, never the shoutout flow.
                goToYouTube(false);
            }
        });
        if (network.equals("Youtube")) {
            youtube.findViewById(R.id.youtube_navigation_item_badge).setVisibility(View.GONE);
            ((ImageView) youtube.findViewById(R.id.youtube_navigation_item_image)).setColorFilter(getResources().getColor(R.color.youtube), PorterDuff.Mode.SRC_ATOP);
        }

        View twitter = bottomBar.findViewById(R.id.twitter_navigation_item);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTwitter(false);
            }
        });
        if (network.equals("Twitter")) {
            twitter.findViewById(R.id.twitter_navigation_item_badge).setVisibility(View.GONE);
            ((ImageView) twitter.findViewById(R.id.twitter_navigation_item_image)).setColorFilter(getResources().getColor(R.color.twitter), PorterDuff.Mode.SRC_ATOP);
        }

        View instagram = bottomBar.findViewById(R.id.instagram_navigation_item);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToInstagram(false);
            }
        });
        if (network.equals("Instagram")) {
            instagram.findViewById(R.id.instagram_navigation_item_badge).setVisibility(View.GONE);
            ((ImageView) instagram.findViewById(R.id.instagram_navigation_item_image)).setColorFilter(getResources().getColor(R.color.instagram), PorterDuff.Mode.SRC_ATOP);
        }

        View facebook = bottomBar.findViewById(R.id.facebook_navigation_item);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFacebook(false);
            }
        });
        if (network.equals("Facebook")) {
            facebook.findViewById(R.id.facebook_navigation_item_badge).setVisibility(View.GONE);
            ((ImageView) facebook.findViewById(R.id.facebook_navigation_item_image)).setColorFilter(getResources().getColor(R.color.facebook), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Only turns badges on. A network gets its badge when it is synced and reports new comments.
     * Badges that are already visible are left as they are, and with no active channel nothing
     * changes.
     */
    private void updateMenuBadge() {

        Channel channel = getSession().getActiveChannel();

        if (channel != null) {

            YouTube youTube = channel.getSyncs().getYouTube();
            if (youTube != null && youTube.mustShowNewCommentsBar()) {
                findViewById(R.id.youtube_navigation_item_badge).setVisibility(View.VISIBLE);
            }

            Twitter twitter = channel.getSyncs().getTwitter();
            if (twitter != null && twitter.mustShowNewCommentsBar()) {
                findViewById(R.id.twitter_navigation_item_badge).setVisibility(View.VISIBLE);
            }

            Instagram instagram = channel.getSyncs().getInstagram();
            if (instagram != null && instagram.mustShowNewCommentsBar()) {
                findViewById(R.id.instagram_navigation_item_badge).setVisibility(View.VISIBLE);
            }

            Facebook facebook = channel.getSyncs().getFacebook();
            if (facebook != null && facebook.mustShowNewCommentsBar()) {
                findViewById(R.id.facebook_navigation_item_badge).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Let the user select which network to shoutout
     */
    protected void chooseShoutoutNetwork() {

        // Full-screen translucent dialog. Its title is set, but this theme has no title bar.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.select_shoutout_network_dialog);
        dialog.setTitle("Select a network to shoutout. . .");

        LinearLayout youtubeShare = (LinearLayout) dialog.findViewById(R.id.youtube_shoutout);
        youtubeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each network row opens that network's shoutout fan selection, then closes the
                // dialog.
                goToYouTube(true);
                dialog.dismiss();
            }
        });

        LinearLayout twitterShare = (LinearLayout) dialog.findViewById(R.id.twitter_shoutout);
        twitterShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTwitter(true);
                dialog.dismiss();
            }
        });

        LinearLayout instagramShare = (LinearLayout) dialog.findViewById(R.id.instagram_shoutout);
        instagramShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToInstagram(true);
                dialog.dismiss();
            }
        });

        LinearLayout facebookShare = (LinearLayout) dialog.findViewById(R.id.facebook_shoutout);
        facebookShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFacebook(true);
                dialog.dismiss();
            }
        });

        // The dialog's own button and its background container dismiss it without navigating.
        ImageView fab = (ImageView) dialog.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.container);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Navigate to YouTube
     *
     * @param isShoutoutShare should navigate to shoutout fan selection or not.
     */
    private void goToYouTube(boolean isShoutoutShare) {

        // Calls getActiveChannel without a null check, so an active channel must be set. A synced
        // network has its minimum-subscriber value reset and is marked visited before navigating.
        // An unsynced one logs the connect action and opens the connection screen instead.
        if (getSession().getActiveChannel().getSyncs().getYouTube() != null) {
            clearMinSubscribers(YouTube.class);
            getSession().getActiveChannel().getSyncs().getYouTube().setVisited(true);

            if (isShoutoutShare) {
                getNavigationManager().goTo("YouTubeSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getYouTube());
            } else {
                getNavigationManager().goTo("YouTubeTierTwo", getSession().getActiveChannel().getSyncs().getYouTube());
            }
        } else {
            getNavigationManager().reportAction("Channel Overview", null, null, "Connect YouTube");
            getNavigationManager().goTo("YouTubeConnection");
        }
    }

    /**
     * Navigate to twitter
     *
     * @param isShoutoutShare should navigate to shoutout fan selection or not.
     */
    private void goToTwitter(boolean isShoutoutShare) {

        // Same routing as goToYouTube, using Twitter's screens.
        if (getSession().getActiveChannel().getSyncs().getTwitter() != null) {
            clearMinSubscribers(Twitter.class);
            getSession().getActiveChannel().getSyncs().getTwitter().setVisited(true);
            if (isShoutoutShare) {
                getNavigationManager().goTo("TwitterSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getTwitter());
            } else {
                getNavigationManager().goTo("TwitterTierTwo", getSession().getActiveChannel().getSyncs().getTwitter());
            }
        } else {
            getNavigationManager().reportAction("Channel Overview", null, null, "Connect Twitter");
            getNavigationManager().goTo("TwitterConnect");
        }
    }

    /**
     * Navigate to instagram
     *
     * @param isShoutoutShare should navigate to shoutout fan selection or not.
     */
    private void goToInstagram(boolean isShoutoutShare) {

        // Unlike the other networks, a synced Instagram that needs an update goes to the
        // confirmation screen. In that case it is not marked visited and the shoutout flag is
        // ignored.
        if (getSession().getActiveChannel().getSyncs().getInstagram() != null) {
            clearMinSubscribers(Instagram.class);
            if (getSession().getActiveChannel().getSyncs().getInstagram().getNeedsUpdate()) {
                getNavigationManager().goTo("InstagramConfirmation", getSession().getActiveChannel().getSyncs().getInstagram());
            } else {
                getSession().getActiveChannel().getSyncs().getInstagram().setVisited(true);
                if (isShoutoutShare) {
                    getNavigationManager().goTo("InstagramSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getInstagram());
                } else {
                    getNavigationManager().goTo("InstagramTierTwo", getSession().getActiveChannel().getSyncs().getInstagram());
                }
            }
        } else {
            getNavigationManager().reportAction("Channel Overview", null, null, "Connect Instagram");
            getNavigationManager().goTo("InstagramConnect");
        }
    }

    /**
     * Navigate to facebook
     *
     * @param isShoutoutShare should navigate to shoutout fan selection or not.
     */
    private void goToFacebook(boolean isShoutoutShare) {

        // Same routing as goToTwitter, using Facebook's screens.
        if (getSession().getActiveChannel().getSyncs().getFacebook() != null) {
            clearMinSubscribers(Facebook.class);
            getSession().getActiveChannel().getSyncs().getFacebook().setVisited(true);
            if (isShoutoutShare) {
                getNavigationManager().goTo("FacebookSelectFanShoutoutActivity", getSession().getActiveChannel().getSyncs().getFacebook());
            } else {
                getNavigationManager().goTo("FacebookTierTwo", getSession().getActiveChannel().getSyncs().getFacebook());
            }


        } else {
            getNavigationManager().reportAction("Channel Overview", null, null, "Connect Facebook");
            getNavigationManager().goTo("FacebookConnect");
        }
    }


    /**
     * Writes 0 to the preferences as the stored minimum for this network type before its screen
     * opens.
     */
    private void clearMinSubscribers(Class<? extends Network> network) {
        getPreferencesManager().setMinSubscribers(network, 0);
    }

    /**
     * Set up navigation drawer
     */
    protected void setUpNavigationDrawer(View layout) {
        // Runs on every resume, so the drawer shows whichever channel is active now.
        navDrawerBinder.bindChannelToView(getSession().getActiveChannel(), layout);
    }

    /**
     * @see BaseActivity#onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // From here on, setCurrentListing reports each new listing. The current one is reported
        // right away, unless it is still null.
        trackOnTab = true;
        setTracker(currentListing);
        setUpNavigationDrawer(drawer);
        updateMenuBadge();
    }

    @Override
    protected int getMenuId() {
        // Returns -1 when no listing is current, and that value is what BaseActivity receives as
        // the menu id.
        return currentListing != null ? currentListing.getMenu() : -1;
    }

    /**
     * Menu item is specific to the current listing
     *
     * @param menu menu
     * @return the result of the superclass
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final boolean returnValue = super.onCreateOptionsMenu(menu);

        // only do our menu stuff if we have a current listing!
        if (currentListing != null) {

            // The check mark goes on the items whose ids match the current sort key and time
            // window, both read from preferences for the current listing.
            updateMenuIcon(
                    menu,
                    getResources().getDrawable(R.drawable.check_mark),
                    getCurrentSort().getBy().getMenuId(),
                    getCurrentTimeWindow().getMenuId());
        }

        return returnValue;
    }

    private void updateMenuIcon(Menu menu, Drawable checkMark, int sortBy, int timeWindow) {
        // Walks every item and recurses into submenus, so check marks inside nested sort or filter
        // menus are updated too. An item loses its icon only when that icon equals checkMark, so
        // other icons are left alone.
        for (int n = 0; n < menu.size(); ++n) {
            final MenuItem item = menu.getItem(n);

            if (item.getItemId() == sortBy || item.getItemId() == timeWindow) {
                item.setIcon(checkMark);
            } else if (checkMark.equals(item.getIcon())) {
                item.setIcon(null);
            }

            final Menu subMenu = item.getSubMenu();
            if (subMenu != null) {
                updateMenuIcon(subMenu, checkMark, sortBy, timeWindow);
            }
        }
    }

    /**
     * @see BaseActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Null when the item is not a sort choice.
        final Sort.By newSortBy = Sort.By.fromMenuId(item.getItemId());
        boolean returnValue;

        // Home is not consumed here; it still goes through the checks below.
        if (item.getItemId() == android.R.id.home) {
            setTracker(null);
        }

        // Sort choices are matched before time windows. A chosen sort is always stored descending,
        // replacing the previous sort for the current listing, and the data is reloaded with
        // refresh(true).
        if (newSortBy != null) {
            getNavigationManager().reportAction("Sort by " + sortNames.get(newSortBy));
            setCurrentSort(new Sort(newSortBy, Sort.Dir.DESC));
            refresh(true);
            returnValue = true;
        } else {
            final TimeWindow timeWindow = TimeWindow.fromMenuId(item.getItemId());
            if (timeWindow != null) {
                getNavigationManager().reportAction(filterNames.get(timeWindow));
                setCurrentTimeWindow(timeWindow);
                refresh(true);
                returnValue = true;
            } else {
                // Any item that is neither a sort nor a time window goes to the superclass.
                returnValue = super.onOptionsItemSelected(item);
            }
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, so back closes the drawer instead of leaving the
        // screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            super.onBackPressed();
        }
    }

    /**
     * The adapter for the pager
     */
    protected class MyTabAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

        @SuppressWarnings("RefusedBequest")
        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
         */
        public Fragment getItem(int position) {
            // Pages are the prebuilt fragments from fragList; a position past its size throws
            // IndexOutOfBoundsException.
            return getListFor(position);
        }

        /**
         * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected
         */
        @Override
        public void onPageSelected(int position) {
            // A page change makes that page's listing current and refreshes with true, whereas a
            // tab tap in onTabSelected refreshes with false.
            setCurrentListing(BaseListingActivity.this.getListing(position));
            refresh(true);
        }

        /**
         * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged
         */
        @Override
        public void onPageScrollStateChanged(int position) {
        }

        /**
         * @see android.support.v4.app.FragmentStatePagerAdapter#getCount
         */
        @Override
        public int getCount() {
            // The same count that sizes fragList.
            return getActivityCount();
        }

        /**
         * @see android.support.v4.view.PagerAdapter#getPageTitle
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // Listing labels are string resource ids.
            return getResources().getString(BaseListingActivity.this.getListing(position).getLabel());
        }

        /**
         * @see TabLayout.OnTabSelectedListener#onTabSelected(android.support.design.widget.TabLayout.Tab)
         */
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moves the pager first so the page and tab agree, then updates the listing.
            pager.setCurrentItem(tab.getPosition());
            setCurrentListing(BaseListingActivity.this.getListing(tab.getPosition()));
            refresh(false);
        }

        /**
         * @see TabLayout.OnTabSelectedListener#onTabUnselected(android.support.design.widget.TabLayout.Tab)
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        /**
         * @see TabLayout.OnTabSelectedListener#onTabReselected(android.support.design.widget.TabLayout.Tab)
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting only re-syncs the pager and listing; it does not refresh.
            pager.setCurrentItem(tab.getPosition());
            setCurrentListing(BaseListingActivity.this.getListing(tab.getPosition()));
        }
    }

    /**
     * The number of activities
     *
     * @return the number of tabs shown by the pager
     */
    protected abstract int getActivityCount();

    /**
     * Gets the current Listing that is being displayed.
     *
     * @return the current listing
     */
    protected Listing getCurrentListing() {
        return currentListing;
    }

    /**
     * Sets the current Listing.
     *
     * @param currentListing the listing for the current view
     */
    protected void setCurrentListing(Listing currentListing) {
        // Throws NullPointerException for null, so this never clears the current listing. Then it
        // re-runs the FAB setup and rebuilds the menu, so getMenuId and onCreateOptionsMenu read
        // the new listing. It also sets the toolbar title and reports the listing once trackOnTab
        // is set.
        this.currentListing = Preconditions.checkNotNull(currentListing);

        setUpFAB();

        // update the current menu
        invalidateOptionsMenu();

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(getActionBarTitle());

        if (trackOnTab) {
            setTracker(currentListing);
        }
    }

    /**
     * Returns the title of the view.  Defaults to the same as the title of the current Listing.
     *
     * @return the title of the view
     */
    protected String getActionBarTitle() {
        // Dereferences currentListing, so it throws while no listing is current. Because onCreate
        // calls it at its end, subclasses must set a listing before then or override this method.
        return getResources().getString(currentListing.getLabel());
    }

    private Sort getCurrentSort() {
        // Sort is stored per listing, so each tab keeps its own order.
        return getPreferencesManager().getSort(currentListing);
    }

    private void setCurrentSort(final Sort currentSort) {
        getPreferencesManager().setSort(currentListing, currentSort);
        // Rebuilds the menu so the check mark moves to the new choice.
        invalidateOptionsMenu();
    }

    protected TimeWindow getCurrentTimeWindow() {
        // Also stored per listing, like the sort.
        return getPreferencesManager().getTimeWindow(currentListing);
    }

    private void setCurrentTimeWindow(final TimeWindow currentTimeWindow) {
        getPreferencesManager().setTimeWindow(currentListing, currentTimeWindow);
        invalidateOptionsMenu();
    }

    /**
     * The size is in dp. The divider uses the list background color, so it shows as a gap of
     * dpToPixels(size) pixels between rows.
     */
    protected void setDivider(ListView listView, int size) {
        // the list background and the divider share the same color
        listView.setBackgroundColor(getResources().getColor(R.color.list_background));
        final ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.list_background));
        // Full alpha, so the divider is opaque.
        divider.setAlpha(255);
        listView.setDivider(divider);
        listView.setDividerHeight(dpToPixels(size));
    }

    /**
     * Sets the header of the view.
     *
     * @param view the header view
     */
    protected void setHeader(final View view) {
        // Replaces any previous header. removeAllViewsInLayout doesn't request a layout, but the
        // addView that follows does.
        headerContainer.removeAllViewsInLayout();
        headerContainer.addView(view);

        // If the subclass supplies a URL, tapping the header opens it through an ACTION_VIEW
        // intent. With the default null, the header gets no click listener.
        final String navigationUrl = getHeaderNavigationUrl();
        if (navigationUrl != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(navigationUrl)));
                }
            });
        }
    }

    @Nullable
    protected String getHeaderNavigationUrl() {
        // Subclasses override this to make the header clickable.
        return null;
    }

    /**
     * Sets the content of the view.  This is what is below the tab (the view for a Listing).
     *
     * @param view the detail view
     */
    @SuppressWarnings("ForeignContract")
    protected void setDetail(final View view) {
        // Adds the view to the pager's container, below the tabs; the TabLayout takes tab items only.
        ((ViewGroup) pager.getParent()).addView(view);
    }

    /**
     * Adds a non-lazy Tab with a shadow.
     *
     * @param listing the listing to add
     * @param view    the view for the tab
     */
    protected void addTab(final Listing listing, final View view) {
        // Uses true for withShadow.
        addTab(listing, view, true);
    }

    /**
     * Adds a non-lazy Tab.
     *
     * @param listing    the listing to add
     * @param view       the view for the tab
     * @param withShadow must add shadow or not
     */
    protected void addTab(final Listing listing, final View view, boolean withShadow) {
        // Wraps the view in a FragmentWrapper so the pager can show it as a page. Pages are added
        // in call order, which must match the listing order because both lists are read by the
        // same position.
        final FragmentWrapper wrapper = new FragmentWrapper();
        wrapper.setMyView(view);
        fragList.add(wrapper);

        // When the last expected page arrives, the tabs are stretched to equal widths again, as in
        // onCreate.
        if (fragList.size() == getActivityCount()) {

            final ViewGroup tabs = (ViewGroup) detailContainer.getChildAt(0);

            for (int x = 0; x < detailContainer.getTabCount(); x++) {
                final View tab = tabs.getChildAt(x);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
                layoutParams.weight = 1;
                tab.setLayoutParams(layoutParams);
            }
        }
    }

    protected void removeTab(int position) {
        // notifyDataSetChanged makes the pager ask again for its count and titles. Only the
        // listing is removed, and the count comes from getActivityCount.
        listings.remove(position);
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Shadow to the container
     *
     * @param container the container that gets the shadow
     */
    private void addShadow(final FrameLayout container) {
        // A strip 5dp tall and as wide as the container. A FrameLayout draws later children on
        // top, so the strip lies over the container's top edge.
        final View shadow = new View(this);
        shadow.setBackgroundResource(R.drawable.shadow);

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(5));

        container.addView(shadow, layoutParams);
    }

    /**
     * Changes the current panel's listing to another listing added to the panel.
     *
     * @param listing the current listing to change to
     */
    protected void changeListing(final Listing listing, final View view) {
        // Also makes the listing's view visible; it does not move the pager or the tabs.
        setCurrentListing(listing);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Setup the floating action button.  The default implementation does nothing.
     */
    protected void setUpFAB() {
    }

    /**
     * A null listing is ignored. BaseActivity's setLocation is reached through super because this
     * class overrides it with an empty body, and then the subclass hook setCurrentLocation
     * receives the listing.
     */
    protected void setTracker(Listing listing) {
        if (listing != null) {
            super.setLocation();
            setCurrentLocation(listing);
        }
    }

    /**
     * Hook for subclasses to record the listing being viewed; it does nothing here.
     */
    protected void setCurrentLocation(Listing listing) {

    }

    /**
     * Empty, so the location is set only through setTracker.
     */
    @Override
    protected void setLocation() {
    }

    /**
     * Overrides must call this so the YouTube entries stay hidden in both the drawer and the
     * bottom bar.
     */
    @Override
    @CallSuper
    protected void setUpVembaStyle() {
        drawer.findViewById(R.id.youtube_navigation_drawer_item).setVisibility(View.GONE);
        bottomBar.findViewById(R.id.youtube_navigation_item).setVisibility(View.GONE);
    }

    /**
     * Sets the colors for the tabs
     */
    protected void setTabColors() {

        // The selected tab uses blue for its text and indicator; the other tabs use the disabled
        // color.
        detailContainer.setSelectedTabIndicatorColor(getResources().getColor(R.color.epoxy_blue));
        detailContainer.setTabTextColors(getResources().getColor(R.color.disabled), getResources().getColor(R.color.epoxy_blue));
    }

    protected Fragment getListFor(int position) {
        return fragList.get(position);
    }

    protected Listing getListing(int position) {
        return listings.get(position);
    }

    protected void addListing(Listing listing) {
        if (listings == null) {
            // Created on first use with room for 5 entries, and it grows past that as needed.
            listings = new ArrayList<>(5);
        }

        listings.add(listing);
    }

    /**
     * Scroll listener that loads more rows when a list nears its end. Subclasses decide whether to
     * load with mustLoad, fetch with getRows and append with addRows.
     */
    public abstract class AddRowsListener<T extends Entity> implements AbsListView.OnScrollListener {
        private final BaseAdapter adapter;
        private final AsyncHelper asyncHelper;
        private boolean hasLoader;
        private View loaderFrame;
        private List<T> loadedRows;

        protected AddRowsListener(final BaseAdapter adapter,
                                  final AsyncHelper asyncHelper) {
            this.adapter = Preconditions.checkNotNull(adapter);
            this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // Loads when the end of the visible rows is within half a screen of the end of the
            // list. With 6 visible rows and 20 in total the threshold is 17, so a first visible
            // row of 12 loads (12+6=18) and one of 10 does not (16). An empty list, a load already
            // in progress or mustLoad returning false skips the load.
            if (firstVisibleItem + visibleItemCount >= totalItemCount - visibleItemCount / 2 && totalItemCount != 0 && !asyncHelper.isLoading() && mustLoad()) {

                // The adapter is told to redraw before the load starts, and again after it
                // succeeds or fails.
                adapter.notifyDataSetChanged();

                getAsyncHelper().execute(
                        new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                // getRows runs inside the Callable. Its result is kept in
                                // loadedRows and handed to addRows only in onSuccess.
                                loadedRows = getRows();
                                return null;
                            }
                        },
                        new AsyncCallback<Void>() {
                            @Override
                            public void onSuccess(final Void dummy) {
                                addRows(loadedRows);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(final Throwable error) {
                                // On failure no rows are added, but the adapter is still redrawn.
                                adapter.notifyDataSetChanged();
                            }
                        });
            }
        }

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        }


        /**
         * Must we load more data?
         *
         * @return whether more rows must be loaded
         */
        protected abstract boolean mustLoad();

        /**
         * Adds the additional data rows to the array
         *
         * @param objects data
         */
        protected abstract void addRows(List<T> objects);

        /**
         * Gets additional rows for pagination
         *
         * @return Each of the row in the list
         */
        protected abstract List<T> getRows();
    }
}
