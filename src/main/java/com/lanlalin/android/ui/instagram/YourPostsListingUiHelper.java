/*
 * Row helper for the list of the user's own Instagram posts. Rows use instagram_your_posts_item
 * and are bound through InstagramUiBinder.bindMyMediaToView, which shows the picture and like
 * count. Tapping a post reports a "Post Click" action and then opens the "InstagramPost" screen,
 * but only for posts that have responses. Empty lists get separate messages for the week, month
 * and overall ranges, and the divider height is 5.
 */
package com.lanlalin.android.ui.instagram;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.lanlalin.android.ui.UiHelper;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

class YourPostsListingUiHelper implements ListingUiHelper<YourPost> {

    /**
     * Field-injected, unlike the constructor dependencies, so it is set only after construction.
     */
    @Inject
    InstagramUiBinder uiBinder;

    private final UiHelper uiHelper;
    private final NavigationManager navigationManager;

    @Inject
    YourPostsListingUiHelper(UiHelper uiHelper, NavigationManager navigationManager) {
        this.uiHelper = Preconditions.checkNotNull(uiHelper);
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
    }

    @Override
    public int getRowView() {
        return R.layout.instagram_your_posts_item;
    }

    @Override
    public void bindEntityToRowView(YourPost entity, View view, YourPost above) {
        uiBinder.bindMyMediaToView(entity, view);

    }

    @Override
    public void navigateToDetail(YourPost entity) {
        // For a post without responses, a tap neither reports an action nor navigates.
        if (entity.hasResponses()) {
            navigationManager.reportAction("Post Click");
            navigationManager.goTo("InstagramPost", entity);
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
        return 5;
    }
}
