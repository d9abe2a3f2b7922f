/*
 * Binds Twitter models into views: tweets, trending videos, fan and audience responses, fan
 * comments, reply info and account rows. It adds Twitter fields on top of BaseUiBinder's generic
 * binding. Fan-response style bindings share bindActionsAndHide for the reply, retweet, favorite
 * and hide buttons. Retweet and favorite clicks change the model and button at once, report the
 * action through NavigationManager, then call TwitterManager on AsyncHelper. When the inherited
 * area is "Channel Overview", a click rewrites the inherited section and component before
 * navigating or reporting.
 */
package com.lanlalin.android.ui.twitter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.Favoriteable;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.model.Retweetable;
import com.lanlalin.android.model.twitter.FanResponse;
import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.BaseUiBinder;
import com.lanlalin.android.ui.NavigationManager;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.concurrent.Callable;

import javax.annotation.Nullable;
import javax.inject.Inject;

import static com.google.common.base.Preconditions.checkNotNull;

public class TwitterUiBinder extends BaseUiBinder {

    /**
     * Field injection happens after the constructor returns, so these three fields are still null
     * inside the constructor.
     */
    @Inject
    AsyncHelper asyncHelper;

    @Inject
    NavigationManager navigationManager;

    @Inject
    TwitterManager twitterManager;

    @Inject
    public TwitterUiBinder(final Context context) {
        super(context);
    }

    @Override
    public void bindMyMediaToView(final BaseMyMedia myTweet, final View view) {
        super.bindMyMediaToView(myTweet, view);
        // The cast requires a YourTweet; any other BaseMyMedia throws ClassCastException here.
        YourTweet tweet = (YourTweet)myTweet;
        displayImage(tweet.getProfilePicture(), view, R.id.user_picture);
        getTextView(view, R.id.created_at).setText(formatFull(tweet.getPostDate()));
        getTextView(view, R.id.username).setText(tweet.getDisplayName());
        getTextView(view, R.id.handle).setText("@" + tweet.getUsername());
        getTextView(view, R.id.retweetCount).setText(format(tweet.getRetweets()));
        getTextView(view, R.id.favoriteCount).setText(format(tweet.getFavorites()));
        getTextView(view, R.id.followerCount).setText(format(tweet.getYourReach()));
        // The overlay shows only for a tweet with no responses and 0 retweets. With 1 retweet it
        // is INVISIBLE, which keeps its layout space.
        view.findViewById(R.id.grayOverlay).setVisibility((!tweet.hasResponses() && tweet.getRetweets() == 0) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void bindReplyInfoToView(final ReplyInfo replyInfo, final View view) {
        super.bindReplyInfoToView(replyInfo, view);
        getTextView(view, R.id.handle).setText(replyInfo.getFullOrUserName());
        EditText reply = getEditText(view, R.id.replyText);
        // Pre-fills the reply with the username and a space, then puts the cursor after it; for
        // text of length 5 the selection goes to 5.
        reply.setText(replyInfo.getUsername() + " ");
        reply.setSelection(reply.getText().length());
    }

    @Override
    public void bindAudienceToView(BaseAudience audience, View view, boolean isMakingShoutout) {
        super.bindAudienceToView(audience, view, isMakingShoutout);
        getTextView(view, R.id.followerCount).setText(format(audience.getPrimaryMetric()));
    }

    public void bindTrendingVideoToView(TrendingVideo trendingVideo, View view) {
        // Both arguments are checked before any view lookup, so null fails fast with a
        // NullPointerException.
        checkNotNull(trendingVideo);
        checkNotNull(view);
        displayImage(trendingVideo.getPicture(), view, R.id.videoPicture);
        getTextView(view, R.id.title).setText(trendingVideo.getMessage());
        getTextView(view, R.id.tweetCount).setText(format(trendingVideo.getResponseCount()));
        getTextView(view, R.id.reachCount).setText(format(trendingVideo.getTweetReach()));
        getTextView(view, R.id.created_at).setText(formatFull(trendingVideo.getCreatedAt()));
    }

    /**
     * After the base binding, this adds the handle and the primary metric as follower count, then
     * wires the action buttons.
     */
    public void bindFanResponseToView(FanResponse response, View view) {
        super.bindFanResponseToView(response, view);

        getTextView(view, R.id.handle).setText(response.getHandle());
        getTextView(view, R.id.followerCount).setText(format(response.getPrimaryMetric()));
        bindActionsAndHide(response, view);
    }

    @Override
    public void bindVideoReplyInfoToView(ReplyInfo replyInfo, View view) {
        super.bindVideoReplyInfoToView(replyInfo, view);
        getImageView(view, R.id.network_indicator).setImageResource(R.drawable.twitter_open_image);
    }

    @Override
    public void bindCompletedVideoInfoToView(ReplyInfo replyInfo, String fileLocation, String location, View view) {
        super.bindCompletedVideoInfoToView(replyInfo, fileLocation, location, view);
        getImageView(view, R.id.network_indicator).setImageResource(R.drawable.twitter_open_image);
    }

    public void bindAudienceResponseToView(FanResponse response, View view) {

        super.bindAudienceResponseToView(response, view);

        displayImage(response.getProfilePicture(), view, R.id.user_picture);
        getTextView(view, R.id.username).setText(response.getName());
        getTextView(view, R.id.handle).setText(response.getHandle());

        String tweetType = response.getFanTweetType();

        TextView originalPostText = getTextView(view, R.id.original_post_text);
        ImageView interactionImage = getImageView(view, R.id.interaction_type_image);

        // Both views are made visible first because a recycled row may have had them hidden for an
        // earlier response.
        interactionImage.setVisibility(View.VISIBLE);
        originalPostText.setVisibility(View.VISIBLE);

        // Retweets set both text and icon. Favorites and replies set only the icon and keep
        // whatever text is already on the view. Null or "mention" show the mention text without an
        // icon. Any other type hides both.
        if ("retweet".equals(tweetType)) {
            originalPostText.setText("Retweeted you");
            interactionImage.setImageResource(R.drawable.retweet);
        } else if ("favorite".equals(tweetType)) {
            interactionImage.setImageResource(R.drawable.favorite_tweet);
        } else if ("reply".equals(tweetType)) {
            interactionImage.setImageResource(R.drawable.reply_to_tweet);
        } else if(tweetType == null || tweetType.equals("mention")) {
            originalPostText.setText("@ Mentioned you");
            interactionImage.setVisibility(View.GONE);
        } else {
            interactionImage.setVisibility(View.GONE);
            originalPostText.setVisibility(View.GONE);
        }


        bindActionsAndHide(response, view);
    }

    @Override
    public void bindOriginatingPostToView(BaseFanResponse fanResponse, View view) {
        // A response without original text is shown as a mention, with the at-sign image sized 50
        // by 40 dp.
        if(fanResponse.getOriginalText() ==null) {
            view.findViewById(R.id.originating_holder).setVisibility(View.VISIBLE);
            setTextView(view, R.id.original_post_text, "Mentioned You");
            ImageView imageView = getImageView(view, R.id.originatingPostPicture);
            imageView.setImageResource(R.drawable.twitter_mention_at);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(dpToPixels(50), dpToPixels(40)));
        }
        else if(!"video".equals(((FanResponse)fanResponse).getFanTweetType())) {
            view.findViewById(R.id.originating_holder).setVisibility(View.VISIBLE);
            getImageView(view, R.id.originatingPostPicture).setVisibility(View.VISIBLE);
            super.bindOriginatingPostToView(fanResponse, view);
        } else{
            view.findViewById(R.id.originating_holder).setVisibility(View.GONE);
        }
    }

    public void bindFanCommentToView(final FanResponse fanResponse, final View view, @Nullable final BaseFanResponse fanAbove) {

        super.bindFanCommentToView(fanResponse, view, fanAbove);
        getTextView(view, R.id.followerCount).setText(format(fanResponse.getPrimaryMetric()));
        bindActionsAndHide(fanResponse, view);
    }

    private void bindActionsAndHide(FanResponse response, View view) {
        bindReplyButtonToView(response, getImageView(view, R.id.reply));
        bindRetweetButtonToView(response, getImageView(view, R.id.retweet));
        bindFavoriteButtonToView(response, getImageView(view, R.id.favorite));
        // Hide is keyed by the Twitter entity class and the fan's unique id.
        bindHideFanButtonToView(Twitter.class, response.getFanUniqueId(), getImageView(view, R.id.hide));
    }

    @Override
    public void bindReplyButtonToView(final Replyable replyable, final ImageView view) {

        // Only the background reflects the replied state; the click always navigates, so a replied
        // item can be replied to again.
        if (replyable.isReplied()) {
            view.setBackgroundResource(R.drawable.twitter_actioned_reply_button);
        } else {
            view.setBackgroundResource(R.drawable.twitter_action_button);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is disabled only for the duration of the goTo call.
                view.setEnabled(false);

                // area must be non-null when the click runs, since equals is called on it. This
                // overwrites the inherited section and component for every later use of this
                // binder.
                if (area.equals("Channel Overview")) {
                    section = "Twitter Responses";
                    component = null;
                }

                navigationManager.goTo("TwitterTweetReply", replyable);
                view.setEnabled(true);
            }
        });
    }

    @Override
    public void bindRetweetButtonToView(final Retweetable retweetable, final ImageView view) {

        // An item that is itself a retweet is checked first and gets the half-opacity disabled
        // style, even if it was also retweeted.
        if(retweetable.isRetweet()){
            view.setBackgroundResource(R.drawable.twitter_retweeted_retweet_button);
            view.setImageResource(R.drawable.twitter_retweet_half_opacity);
            view.setOnClickListener(null);
            view.setEnabled(false);
        } else if(retweetable.isRetweeted()) {
            view.setBackgroundResource(R.drawable.twitter_action_button_activated);
            view.setImageResource(R.drawable.twitter_retweet_none);
            view.setOnClickListener(null);
            view.setEnabled(false);
        } else {
            view.setBackgroundResource(R.drawable.twitter_action_button);
            view.setImageResource(R.drawable.twitter_retweet);
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The button and model change before the background call, so a rebind shows
                    // the retweeted branch with no listener.
                    view.setBackgroundResource(R.drawable.twitter_action_button_activated);
                    view.setImageResource(R.drawable.twitter_retweet_none);
                    view.setEnabled(false);
                    retweetable.makeRetweeted();
                    if (area.equals("Channel Overview")) {
                        section = "Twitter Responses";
                        component = null;
                    }

                    // The action is reported before the retweet request is started.
                    navigationManager.reportAction("Retweet");
                    asyncHelper.execute(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            twitterManager.retweet(retweetable.getId());
                            return null;
                        }
                    });

                }
            });
        }
    }

    @Override
    public void bindFavoriteButtonToView(final Favoriteable favoriteable, final ImageView view) {

        // A favorited item gets the activated style with no listener, so it can be favorited only
        // once per bind.
        if(favoriteable.isFavorited()){

            view.setBackgroundResource(R.drawable.twitter_action_button_activated);
            view.setImageResource(R.drawable.twitter_favorites_none);
            view.setOnClickListener(null);
            view.setEnabled(false);

        } else {
            view.setBackgroundResource(R.drawable.twitter_action_button);
            view.setImageResource(R.drawable.twitter_favorites);
            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // This parameter shadows the outer one; it is the clicked view, which is the
                    // same ImageView. The click changes only the background, and the favorited
                    // icon appears when the row is bound again from the model marked below.
                    view.setEnabled(false);
                    view.setBackgroundResource(R.drawable.twitter_action_button_activated);
                    favoriteable.makeFavorited();
                    if (area.equals("Channel Overview")) {
                        section = "Twitter Responses";
                        component = null;
                    }

                    navigationManager.reportAction("Favorite");
                    asyncHelper.execute(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            twitterManager.favorite(favoriteable.getId());
                            return null;
                        }
                    });
                }
            });
        }
    }

    public void bindAccountConnectToView(View view) {
        checkNotNull(view);
        getImageView(view, R.id.page_picture).setBackgroundResource(R.drawable.ic_twitter_connect);
        getTextView(view, R.id.pageName).setText(R.string.connect_twitter);
    }

    public void bindAccountSelectionToView(final TwitterSession twitterSession, final View view) {
        checkNotNull(twitterSession);
        checkNotNull(view);
        final String handle = twitterSession.getUserName();
        // The profile image URL is built from the session's username and loaded through
        // displayImage.
        final String profilePicUrl = "https://twitter.com/" + handle + "/profile_image";
        displayImage(profilePicUrl, view, R.id.page_picture);
        getTextView(view, R.id.pageName).setText(twitterSession.getUserName());
    }

}
