/*
 * Binds Facebook fan comment rows and lets a row's originating area open the post the comment
 * belongs to. Row contents come from FacebookUiBinder.bindFanCommentToView. The post is fetched
 * from FacebookManager through AsyncHelper only when clicked, then opened with NavigationManager.
 * All three empty-list messages use the same string.
 */
package com.lanlalin.android.ui.facebook;

import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.ListingUiHelper;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;

import java.util.concurrent.Callable;

public class FanCommentListingUiHelper implements ListingUiHelper<FanResponse> {

    private final NavigationManager navigationManager;
    private final FacebookUiBinder uiBinder;
    private final AsyncHelper asyncHelper;
    private final FacebookManager facebookManager;

    /**
     * Each dependency is checked once here, so a null injection fails at construction rather than
     * on the first click.
     */
    @Inject
    FanCommentListingUiHelper(NavigationManager navigationManager, FacebookUiBinder uiBinder, AsyncHelper asyncHelper, FacebookManager facebookManager) {
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
        this.facebookManager = Preconditions.checkNotNull(facebookManager);
    }

    @Override
    public int getRowView() {
        return R.layout.facebook_fan_comment_item;
    }

    @Override
    public void bindEntityToRowView(final FanResponse fanResponse, View convertView, FanResponse fanReplyAbove) {
        uiBinder.bindFanCommentToView(fanResponse, convertView, fanReplyAbove);

        // A comment gets the post link only when it starts a run: if the row above has the same
        // originating id, its listener is cleared. For rows A and B on post 7, then C on post 9, A
        // and C link and B does not. Objects.equal treats two null ids as equal, and a null row
        // above always gives a link. Clearing also drops a listener left on a reused view.
        if (fanReplyAbove != null && Objects.equal(fanResponse.getOriginatingId(), fanReplyAbove.getOriginatingId())) {
            convertView.findViewById(R.id.originating_holder).setOnClickListener(null);
        } else {
            convertView.findViewById(R.id.originating_holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The post is looked up by originating id at click time. Only on success is
                    // the click reported and the FacebookPost screen opened with the fetched post.
                    asyncHelper.execute(new Callable<YourPost>() {

                        @Override
                        public YourPost call() throws Exception {
                            return facebookManager.getYourPost(fanResponse.getOriginatingId());
                        }

                    }, new AsyncCallback<YourPost>() {

                        @Override
                        public void onSuccess(YourPost result) {
                            navigationManager.reportAction("Post Click");
                            navigationManager.goTo("FacebookPost", result);
                        }

                    });
                }
            });
        }
    }

    @Override
    public void navigateToDetail(FanResponse fanReplyResponse) {
        // Do nothing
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
