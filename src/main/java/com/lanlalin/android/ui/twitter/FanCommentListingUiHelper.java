/*
 * Binds rows in a list of fan comments on Twitter and makes a row's originating-tweet area open
 * that tweet. Binding is delegated to TwitterUiBinder with the row above passed along. A click
 * loads the tweet through TwitterManager inside AsyncHelper and, on success, navigates to the
 * TwitterTweet screen. All four dependencies are required and are checked for null at
 * construction.
 */
package com.lanlalin.android.ui.twitter;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.util.concurrent.Callable;

/**
 * Handles user interaction with a list of Twitter comments.
 */
public class FanCommentListingUiHelper implements ListingUiHelper<FanResponse> {
    private final NavigationManager navigationManager;
    private final TwitterUiBinder uiBinder;
    private final AsyncHelper asyncHelper;
    private final TwitterManager twitterManager;

    @Inject
    FanCommentListingUiHelper(NavigationManager navigationManager, TwitterUiBinder uiBinder, AsyncHelper asyncHelper,
                              TwitterManager twitterManager) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
        this.twitterManager = Preconditions.checkNotNull(twitterManager);
    }

    @Override
    public int getRowView() {
        return R.layout.twitter_fan_comment_item;
    }

    @Override
    public void bindEntityToRowView(final FanResponse entity, View view, FanResponse entityAbove) {
        uiBinder.bindFanCommentToView(entity, view, entityAbove);

        // The originating area is clickable only for non-mentions that start a new group: the
        // first row, or one whose originating id differs from the row above (Objects.equal treats
        // two null ids as equal). With ids A, A, B, the first and third rows get a listener and
        // the second does not.
        if (!entity.isMention() && (entityAbove == null || !Objects.equal(entity.getOriginatingId(), entityAbove.getOriginatingId()))) {
            view.findViewById(R.id.originating_holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    asyncHelper.execute(new Callable<YourTweet>() {
                        @Override
                        public YourTweet call() throws Exception {
                            // The entity is captured as final so the callable reads its
                            // originating id when the click happens, not at bind time.
                            return twitterManager.getYourTweet(entity.getOriginatingId());
                        }
                    }, new AsyncCallback<YourTweet>() {
                        @Override
                        public void onSuccess(YourTweet tweet) {
                            navigationManager.goTo("TwitterTweet", tweet);
                        }
                    });
                }
            });
        } else {
            // Clearing the listener keeps a view that was bound earlier from carrying over a click
            // handler from its previous row.
            view.findViewById(R.id.originating_holder).setOnClickListener(null);
        }
    }

    @Override
    public void navigateToDetail(FanResponse entity) {
    }

    @Override
    public int getNoWeekDataMessage() {
        return R.string.no_fan_comments;
    }

    @Override
    public int getNoMonthDataMessage() {
        return R.string.no_fan_comments;
    }

    @Override
    public int getNoDataMessage() {
        return R.string.no_fan_comments;
    }

    @Override
    public int getDividerHeight() {
        return 0;
    }
}
