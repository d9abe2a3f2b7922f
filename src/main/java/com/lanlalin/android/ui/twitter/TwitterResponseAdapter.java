/*
 * Adapts a list of Twitter fan responses into list rows. Each row is bound as an audience response
 * when media is a BaseAudience, and otherwise as a fan response with a follow button. Pressing
 * follow marks the model followed, restyles the button at once, and runs TwitterManager.follow on
 * AsyncHelper. Rows are never selectable as list items; only the buttons inside them react.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.BaseListAdapter;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

class TwitterResponseAdapter extends BaseListAdapter<FanResponse> {

    private final LayoutInflater layoutInflater;
    private final NavigationManager navigationManager;
    private final TwitterUiBinder uiBinder;
    private final TwitterManager twitterManager;
    private final AsyncHelper asyncHelper;
    private final Session session;
    private final BaseMyMedia media;

    public TwitterResponseAdapter(final Context context, final List<FanResponse> fanResponses, final LayoutInflater layoutInflater, final NavigationManager navigationManager, final TwitterUiBinder uiBinder, final TwitterManager twitterManager, final AsyncHelper asyncHelper, final Session session, final int rowView, @Nullable final BaseMyMedia media) {
        super(context, rowView, fanResponses, layoutInflater);
        // Every collaborator except media is checked here, so a null one fails at construction
        // with a NullPointerException rather than while binding rows.
        this.layoutInflater = Preconditions.checkNotNull(layoutInflater);
        this.navigationManager = Preconditions.checkNotNull(navigationManager);
        this.uiBinder = Preconditions.checkNotNull(uiBinder);
        this.twitterManager = Preconditions.checkNotNull(twitterManager);
        this.asyncHelper = Preconditions.checkNotNull(asyncHelper);
        this.session = Preconditions.checkNotNull(session);
        // May be null. instanceof is false for null, so a null media binds every row as a fan
        // response.
        this.media = media;
    }



    @Override
    public void setStandardItem(final int position, final View view) {
        final FanResponse fanResponse = getItem(position);
        if (media instanceof BaseAudience) {
            uiBinder.bindAudienceResponseToView(fanResponse, view);
        } else {
            uiBinder.bindFanResponseToView(fanResponse, view);
            // A followed fan gets the activated follow style, and a recycled row's listener is cleared.
            if(fanResponse.isFollowed()){
                TextView tv =(TextView)view.findViewById(R.id.follow);
                tv.setOnClickListener(null);
                tv.setBackgroundResource(R.drawable.twitter_action_button_activated);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.twitter_follow_none, 0, 0, 0);
                tv.setTextColor(Color.WHITE);
            } else {
                // Recycled rows may carry the followed look of an earlier item, so the default
                // background, icon and color are set again here.
                TextView tv =(TextView)view.findViewById(R.id.follow);
                tv.setBackgroundResource(R.drawable.twitter_action_button);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.twitter_follow, 0, 0, 0);
                tv.setTextColor(view.getResources().getColor(R.color.twitter_action_button));
                view.findViewById(R.id.follow).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model is marked followed before the request, so a rebind of this
                        // row, for example after scrolling, shows the followed branch and clears
                        // the listener.
                        fanResponse.makeFollowed();
                        follow(fanResponse, view);
                    }
                });
            }
        }
    }

    @Override
    public void bindMoreOlderToView(View view) {
        // Reads the older-response count from media, so this row needs a non-null media.
        uiBinder.bindMoreOlderToView(media.getOlderResponsesCount(), 180, view);
    }


    @Override
    public boolean isEnabled(final int position) {
        // Returning false for every position keeps rows from being clicked or selected as list
        // items; click listeners on child views still work.
        return false;
    }

    private void follow(final FanResponse fanResponse, View view){

        // The button is restyled before the background call, so the user sees the change at once;
        // the row is not changed again when the call finishes.
        TextView tv =(TextView)view.findViewById(R.id.follow);
        tv.setBackgroundResource(R.drawable.twitter_action_button_activated);
        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.twitter_follow_none, 0, 0, 0);
        tv.setTextColor(Color.WHITE);
        asyncHelper.execute(new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                // Runs through AsyncHelper with the fan response id; the Void result is discarded.
                twitterManager.follow(fanResponse.getId());
                return null;
            }
        });
    }
}
