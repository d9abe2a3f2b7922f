/*
 * Describes the list of the user's own Facebook posts. Each row is bound by
 * FacebookUiBinder.bindMyMediaToView. Tapping a post opens its FacebookPost screen only when the
 * post has responses.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

class YourPostsListingUiHelper implements ListingUiHelper<YourPost> {

    private final FacebookUiBinder uiBinder;
    private final NavigationManager navigationManager;

    @Inject
    YourPostsListingUiHelper(FacebookUiBinder uiBinder, NavigationManager navigationManager) {
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.facebook_your_posts_item;
    }

    @Override
    public void bindEntityToRowView(YourPost yourPost, View convertView, YourPost lastItem) {
        uiBinder.bindMyMediaToView(yourPost, convertView);
    }

    @Override
    public void navigateToDetail(YourPost yourPost) {
        // A post without responses does nothing on tap, and nothing is reported. With responses,
        // "Post Click" is reported before navigating, the same action name the fan comment list
        // uses.
        if (yourPost.hasResponses()) {
            navigationManager.reportAction("Post Click");
            navigationManager.goTo("FacebookPost", yourPost);
        }
    }

    /**
     * Unlike the other listings here, each empty period gets its own message.
     */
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
        return 5;
    }
}
