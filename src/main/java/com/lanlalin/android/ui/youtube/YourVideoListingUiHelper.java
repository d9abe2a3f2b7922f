/*
 * Describes how the YouTube "your videos" listing draws and handles its rows: the row layout,
 * binding through YouTubeUiBinder, navigation to detail, the empty-listing messages for week,
 * month and overall, and the divider height.
 */
package com.lanlalin.android.ui.youtube;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class YourVideoListingUiHelper implements ListingUiHelper<YourVideo> {

    private final NavigationManager navigationManager;

    /**
     * Field-injected after construction, unlike navigationManager, which comes through the
     * constructor.
     */
    @Inject
    YouTubeUiBinder uiBinder;

    @Inject
    YourVideoListingUiHelper(NavigationManager navigationManager) {
        // A null NavigationManager fails here at construction instead of on a later tap.
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.youtube_your_videos_item;
    }

    @Override
    public void bindEntityToRowView(YourVideo post, View view, YourVideo postAbove) {
        // postAbove is not used; each row is bound on its own.
        uiBinder.bindMyMediaToView(post, view);
    }

    @Override
    public void navigateToDetail(YourVideo yourVideo) {
        // A video without responses has no detail screen, so tapping it does nothing.
        if (yourVideo.hasResponses()) {
            navigationManager.goTo("YouTubeVideo", yourVideo);
        }
    }

    @Override
    public int getNoWeekDataMessage() {
        return R.string.no_recent_post_week;
    }

    @Override
    public int getNoMonthDataMessage() {
        return R.string.no_recent_post_month;
    }

    @Override
    public int getNoDataMessage() {
        return R.string.no_recent_post;
    }

    @Override
    public int getDividerHeight() {
        // A fixed divider height for this listing.
        return 5;
    }
}
