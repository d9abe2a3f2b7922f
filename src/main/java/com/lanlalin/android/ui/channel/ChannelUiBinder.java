/*
 * Fills the channel screens' list rows and panels with data from Channel, Feed, Share, YouTubeAuth
 * and Network models, using view-lookup, image and formatting helpers inherited from BaseUiBinder.
 * Social-response rows enter through bindSocialResponseFeedToView, which binds the shared fields
 * and then dispatches on the feed's source to one per-network method. Each per-network method
 * picks the metric block, sets all four action groups, recolours the originating-post area and
 * hands the reply, like, retweet or favorite buttons to that network's binder. When the response
 * has an originating id, a row click fetches the post through asyncHelper and opens it through
 * navigationManager.
 */
package com.lanlalin.android.ui.channel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.impl.facebook.PostListingManager;
import com.lanlalin.android.business.impl.twitter.TweetListingManager;
import com.lanlalin.android.business.impl.youtube.VideoListingManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Favoriteable;
import com.lanlalin.android.model.Likeable;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.Retweetable;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.model.channel.YouTubeAuth;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.twitter.Twitter;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.BaseUiBinder;
import com.lanlalin.android.ui.NavigationManager;
import com.lanlalin.android.ui.facebook.FacebookUiBinder;
import com.lanlalin.android.ui.instagram.InstagramUiBinder;
import com.lanlalin.android.ui.twitter.TwitterUiBinder;
import com.lanlalin.android.ui.youtube.YouTubeUiBinder;
import com.google.api.client.util.Lists;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;
import javax.inject.Inject;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * UI functions for the {@link com.lanlalin.android.model.channel.Channel} related activities
 */
public class ChannelUiBinder extends BaseUiBinder {

    /**
     * Runs the originating-post fetches; each call pairs a Callable with an AsyncCallback that
     * receives the result.
     */
    @Inject
    AsyncHelper asyncHelper;

    @Inject
    FacebookUiBinder fbBinder;

    @Inject
    PostListingManager fbPostListingManager;

    @Inject
    InstagramUiBinder instaBinder;

    /**
     * Fully qualified because the simple name PostListingManager is already imported for the
     * Facebook manager.
     */
    @Inject
    com.lanlalin.android.business.impl.instagram.PostListingManager instaPostListingManager;

    @Inject
    NavigationManager navigationManager;

    @Inject
    Session session;

    @Inject
    TwitterUiBinder twitterBinder;

    @Inject
    TweetListingManager twitterListingManager;

    @Inject
    VideoListingManager youTubeListingManager;

    @Inject
    YouTubeUiBinder youtubeBinder;

    /**
     * The injected Context is only forwarded to BaseUiBinder.
     */
    @Inject
    public ChannelUiBinder(Context context) {
        super(context);
    }

    /**
     * The active channel is drawn with the light_disabled colour and every other channel with the
     * channel colour, so a list shows which one is selected.
     */
    void bindChannelToView(Channel channel, boolean isActive, View view, Resources resources) {
        checkNotNull(channel);
        checkNotNull(view);
        checkNotNull(resources);

        getTextView(view, R.id.channel_name).setText(channel.getTitle());
        displayRoundedImage(channel.getPicture(), view, R.id.channel_image);
        view.setBackgroundColor(resources.getColor(isActive ? R.color.light_disabled : R.color.channel));
    }

    /**
     * Facebook rows show like and comment counts in facebook_metric instead of a follower count.
     * The original response is cast to FanResponse and to Likeable, so a Facebook feed whose
     * response is neither throws ClassCastException.
     */
    private void bindFacebookFeedResponseToView(final Feed feed, View view) {
        view.findViewById(R.id.facebook_metric).setVisibility(View.VISIBLE);
        view.findViewById(R.id.standard_metric).setVisibility(View.GONE);
        getTextView(view, R.id.like_count).setText(format(((FanResponse) feed.getOriginalResponse()).getLikeCount()));
        getTextView(view, R.id.comment_count).setText(format(((FanResponse) feed.getOriginalResponse()).getCommentCount()));

        TextView originatingPostText = (TextView)view.findViewById(R.id.originatingPostText);
        originatingPostText.setBackgroundColor(view.getResources().getColor(R.color.facebook_light_solid));
        view.findViewById(R.id.originating_holder).setBackgroundResource(R.color.facebook_light_solid);
        originatingPostText.setTextColor(view.getResources().getColor(R.color.facebook_action_button));
        // All four action groups are set each time because the same layout carries every network's
        // buttons, and only this network's group may stay visible.
        view.findViewById(R.id.facebook_actions).setVisibility(View.VISIBLE);
        view.findViewById(R.id.instagram_actions).setVisibility(View.GONE);
        view.findViewById(R.id.twitter_actions).setVisibility(View.GONE);
        view.findViewById(R.id.youtube_actions).setVisibility(View.GONE);
        fbBinder.bindReplyButtonToView(feed, getImageView(view, R.id.facebook_reply));
        fbBinder.bindLikeButtonToView((Likeable) feed.getOriginalResponse(), getImageView(view, R.id.like));

        // The click handler is attached only when there is an originating post to open; the lookup
        // runs in the Callable and navigation runs in onSuccess.
        if(feed.getOriginalResponse().getOriginatingId() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    asyncHelper.execute(new Callable<List<? extends Entity>>(){
                        @Override
                        public List<? extends Entity> call() {
                            return fbPostListingManager.getPost(null, feed.getOriginalResponse().getOriginatingId());
                        }
                    }, new AsyncCallback<List<? extends Entity>>() {
                        @Override
                        public void onSuccess(List<? extends Entity> result) {
                            navigationManager.reportAction("Channel Overview", "Activity Feed", null, "Respond to Facebook Story");
                            // Only the first entity of the result is opened, so an empty list
                            // would throw IndexOutOfBoundsException here.
                            navigationManager.goTo("FacebookPost", result.get(0));
                            navigationManager.reportView("Channel Overview", "Facebook Responses", null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Instagram rows label the standard metric "followers" but take the number from the content
     * author's reach rather than the response's primary metric, and they get a reply button only.
     */
    private void bindInstagramFeedResponseToView(final Feed feed, View view) {
        view.findViewById(R.id.facebook_metric).setVisibility(View.GONE);
        view.findViewById(R.id.standard_metric).setVisibility(View.VISIBLE);
        getTextView(view, R.id.followers).setText(R.string.followers);
        getTextView(view, R.id.followerCount).setText(format(feed.getContent().getAuthor().getReach()));
        View originatingHolder = view.findViewById(R.id.originating_holder);
        // The holder and picture LayoutParams are changed in place, which does not start a layout
        // pass by itself, so requestLayout is called on both views afterwards.
        originatingHolder.getLayoutParams().height = dpToPixels(40);
        originatingHolder.setBackgroundResource(R.color.instagram_light_solid);
        View originatingPicture = view.findViewById(R.id.originatingPostPicture);
        originatingPicture.getLayoutParams().height = dpToPixels(40);
        originatingPicture.getLayoutParams().width = dpToPixels(40);
        originatingHolder.requestLayout();
        originatingPicture.requestLayout();

        TextView originatingPostText = (TextView)view.findViewById(R.id.originatingPostText);
        originatingPostText.setBackgroundColor(view.getResources().getColor(R.color.instagram_light_solid));
        originatingPostText.setTextColor(view.getResources().getColor(R.color.instagram_action_button));
        view.findViewById(R.id.facebook_actions).setVisibility(View.GONE);
        view.findViewById(R.id.instagram_actions).setVisibility(View.VISIBLE);
        view.findViewById(R.id.twitter_actions).setVisibility(View.GONE);
        view.findViewById(R.id.youtube_actions).setVisibility(View.GONE);
        instaBinder.bindReplyButtonToView(feed, getImageView(view, R.id.instagram_reply));

        if(feed.getOriginalResponse().getOriginatingId() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    asyncHelper.execute(new Callable<List<? extends Entity>>(){
                        @Override
                        public List<? extends Entity> call() {
                            return instaPostListingManager.getPost(null, feed.getOriginalResponse().getOriginatingId());
                        }
                    }, new AsyncCallback<List<? extends Entity>>() {
                        @Override
                        public void onSuccess(List<? extends Entity> result) {
                            navigationManager.reportAction("Channel Overview", "Activity Feed", null, "Respond to Instagram Story");
                            navigationManager.goTo("InstagramPost", result.get(0));
                            navigationManager.reportView("Channel Overview", "Instagram Responses", null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Twitter rows take the follower count from the response's primary metric. The response is
     * cast to Retweetable and Favoriteable for the retweet and favorite buttons, so it must
     * implement both.
     */
    private void bindTwitterFeedResponseToView(final Feed feed, View view) {
        view.findViewById(R.id.facebook_metric).setVisibility(View.GONE);
        view.findViewById(R.id.standard_metric).setVisibility(View.VISIBLE);
        getTextView(view, R.id.followers).setText(R.string.followers);
        getTextView(view, R.id.followerCount).setText(format(feed.getOriginalResponse().getPrimaryMetric()));
        TextView originatingPostText = (TextView)view.findViewById(R.id.originatingPostText);
        originatingPostText.setBackgroundColor(view.getResources().getColor(R.color.twitter_light_solid));
        view.findViewById(R.id.originating_holder).setBackgroundResource(R.color.twitter_light_solid);
        originatingPostText.setTextColor(view.getResources().getColor(R.color.twitter_action_button));
        view.findViewById(R.id.facebook_actions).setVisibility(View.GONE);
        view.findViewById(R.id.instagram_actions).setVisibility(View.GONE);
        view.findViewById(R.id.twitter_actions).setVisibility(View.VISIBLE);
        view.findViewById(R.id.youtube_actions).setVisibility(View.GONE);
        twitterBinder.bindReplyButtonToView(feed, getImageView(view, R.id.twitter_reply));
        twitterBinder.bindRetweetButtonToView((Retweetable) feed.getOriginalResponse(), getImageView(view, R.id.retweet));
        twitterBinder.bindFavoriteButtonToView((Favoriteable) feed.getOriginalResponse(), getImageView(view, R.id.favorite));

        if(feed.getOriginalResponse().getOriginatingId() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    asyncHelper.execute(new Callable<List<? extends Entity>>(){
                        @Override
                        public List<? extends Entity> call() {
                        // Tweets are looked up by the originating id through the tweet manager,
                        // not a post manager.
                        return twitterListingManager.getTweet(null, feed.getOriginalResponse().getOriginatingId());
                        }
                    }, new AsyncCallback<List<? extends Entity>>() {
                        @Override
                        public void onSuccess(List<? extends Entity> result) {
                            navigationManager.reportAction("Channel Overview", "Activity Feed", null, "Respond to Twitter Story");
                            navigationManager.goTo("TwitterTweet", result.get(0));
                            navigationManager.reportView("Channel Overview", "Twitter Responses", null);
                        }
                    });
                }
            });
        }
    }

    /**
     * YouTube rows reuse the followers TextView but set the subscribers label, and take the count
     * from the primary metric.
     */
    private void bindYouTubeFeedResponseToView(final Feed feed, View view) {
        view.findViewById(R.id.facebook_metric).setVisibility(View.GONE);
        view.findViewById(R.id.standard_metric).setVisibility(View.VISIBLE);
        getTextView(view, R.id.followers).setText(R.string.subscribers);
        getTextView(view, R.id.followerCount).setText(format(feed.getOriginalResponse().getPrimaryMetric()));
        TextView originatingPostText = (TextView)view.findViewById(R.id.originatingPostText);
        originatingPostText.setBackgroundColor(view.getResources().getColor(R.color.youtube_light_solid));
        view.findViewById(R.id.originating_holder).setBackgroundResource(R.color.youtube_light_solid);
        originatingPostText.setTextColor(view.getResources().getColor(R.color.youtube_pressed));
        view.findViewById(R.id.facebook_actions).setVisibility(View.GONE);
        view.findViewById(R.id.instagram_actions).setVisibility(View.GONE);
        view.findViewById(R.id.twitter_actions).setVisibility(View.GONE);
        view.findViewById(R.id.youtube_actions).setVisibility(View.VISIBLE);
        youtubeBinder.bindReplyButtonToView(feed, getImageView(view, R.id.youtube_reply));

        if(feed.getOriginalResponse().getOriginatingId() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    asyncHelper.execute(new Callable<List<? extends Entity>>(){
                        @Override
                        public List<? extends Entity> call() {
                            return youTubeListingManager.getVideo(null, feed.getOriginalResponse().getOriginatingId());
                        }
                    }, new AsyncCallback<List<? extends Entity>>() {
                        @Override
                        public void onSuccess(List<? extends Entity> result) {
                            navigationManager.reportAction("Channel Overview", "Activity Feed", null, "Respond to Youtube Story");
                            navigationManager.goTo("YouTubeVideo", result.get(0));
                            navigationManager.reportView("Channel Overview", "YouTube Responses", null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Order matters: bindOriginatingPostToView first gives the originating text neutral colours,
     * and the per-network method called afterwards overrides them with that network's colours. An
     * unknown source throws IllegalArgumentException after the shared fields have already been
     * written.
     */
    void bindSocialResponseFeedToView(Feed feed, View view) {
        checkNotNull(feed);
        checkNotNull(view);
        getTextView(view, R.id.message).setText(feed.getOriginalResponse().getMessage());
        displayImage(feed.getContent().getAuthor().getThumbnailUrl(), view, R.id.profile_picture);
        getTextView(view, R.id.date).setText(format(feed.getDate()));
        // The originating holder is passed as the root, so the picture and text ids are looked up
        // inside it.
        bindOriginatingPostToView(feed, view.findViewById(R.id.originating_holder));
        bindTitle(feed, view);
        bindNetworkIcon(feed, view);

        switch (feed.getSource()) {
            case FACEBOOK:
                bindFacebookFeedResponseToView(feed, view);
                break;
            case INSTAGRAM:
                bindInstagramFeedResponseToView(feed, view);
                break;
            case TWITTER:
                bindTwitterFeedResponseToView(feed, view);
                break;
            case YOUTUBE:
                bindYouTubeFeedResponseToView(feed, view);
                break;
            default:
                throw new IllegalArgumentException(String.format("Invalid source: %s", feed.getSource()));
        }

        // Runs last, after the switch has made this network's action group visible, because the
        // hide button lives in that group.
        bindHideFanButtonToView(feed, view);
    }

    /**
     * The holder is hidden only when both the original text and the picture are null. With text
     * but no picture, the quote drawable fills the picture slot. With a picture but no text, the
     * text view is set to null and shows nothing.
     */
    void bindOriginatingPostToView(Feed feed, View view) {
        if(feed.getOriginalResponse().getOriginalText() == null && feed.getOriginalResponse().getOriginalPicture() == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            String url = feed.getOriginalResponse().getOriginalPicture();
            String text = feed.getOriginalResponse().getOriginalText();
            ImageView originatingPostPicture = (ImageView)view.findViewById(R.id.originatingPostPicture);
            TextView originatingPostText = (TextView)view.findViewById(R.id.originatingPostText);
            if(url != null) {
                ImageLoader.getInstance().displayImage(url, originatingPostPicture);
            } else {
                originatingPostPicture.setImageResource(R.drawable.activity_feed_twitter_quote);
            }
            originatingPostText.setBackgroundColor(view.getResources().getColor(R.color.originating_post_background));
            originatingPostText.setTextColor(view.getResources().getColor(R.color.originating_post_text));
            originatingPostText.setText(text);
        }
    }

    void bindMilestoneFeedToView(Feed feed, View view) {
        checkNotNull(feed);
        checkNotNull(view);
        // The title is HTML, so it is rendered in a WebView; the transparent background lets the
        // row's own background show behind it.
        getWebView(view, R.id.title).loadDataWithBaseURL("", feed.getHtmlTitle(), "text/html", "UTF-8", "");
        getWebView(view, R.id.title).setBackgroundColor(Color.TRANSPARENT);
        getTextView(view, R.id.date).setText(format(feed.getDate()));

        // The icon comes from the milestone source, which can differ from the feed source used by
        // the other row types; an unrecognised milestone source throws.
        final int networkIcon;
        switch (feed.getMilestoneSource()) {
            case FACEBOOK:
                networkIcon = R.drawable.facebook_milestone;
                break;
            case INSTAGRAM:
                networkIcon = R.drawable.instagram_milestone;
                break;
            case TWITTER:
                networkIcon = R.drawable.twitter_milestone;
                break;
            case YOUTUBE:
                networkIcon = R.drawable.youtube_milestone;
                break;
            default:
                throw new IllegalArgumentException(String.format("Invalid source: %s", feed.getSource()));
        }
        getImageView(view, R.id.networkIcon).setImageResource(networkIcon);
    }

    /**
     * Thumbnail rows show the content's thumbnail and the author's reach, and reuse the shared
     * title, network-icon and hide-button binding. They do not call the per-network methods, so no
     * action groups or click handlers are set here.
     */
    void bindThumbnailFeedToView(Feed feed, View view) {
        checkNotNull(feed);
        checkNotNull(view);
        displayImage(feed.getContent().getThumbnailUrl(), view, R.id.thumbnail);
        getTextView(view, R.id.date).setText(format(feed.getDate()));
        getTextView(view, R.id.followerCount).setText(format(feed.getContent().getAuthor().getReach()));
        bindTitle(feed, view);
        bindNetworkIcon(feed, view);
        bindHideFanButtonToView(feed, view);
    }

    void bindYourShareToView(final Share share, View view) {
        checkNotNull(share);
        checkNotNull(view);
        displayImage(share.getMedia().getThumbnailUrl(), view, R.id.post_picture);
        getTextView(view, R.id.message).setText(share.getText());
        // The click passes the whole Share to the modal as a Serializable under the "Share" key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle toSend = new Bundle();
                toSend.putSerializable("Share", share);
                navigationManager.goTo("ShareMediaModal", toSend);
            }
        });
    }

    /**
     * Each network passes its own model class, the author's social id and its own hide-button id
     * to the three-argument overload inherited from BaseUiBinder.
     */
    void bindHideFanButtonToView(Feed feed, View view) {
        switch (feed.getSource()) {
            case FACEBOOK:
                bindHideFanButtonToView(Facebook.class, feed.getContent().getAuthor().getSocialId(), getImageView(view, R.id.facebook_hide));
                break;
            case INSTAGRAM:
                bindHideFanButtonToView(Instagram.class, feed.getContent().getAuthor().getSocialId(), getImageView(view, R.id.instagram_hide));
                break;
            case TWITTER:
                bindHideFanButtonToView(Twitter.class, feed.getContent().getAuthor().getSocialId(), getImageView(view, R.id.twitter_hide));
                break;
            case YOUTUBE:
                bindHideFanButtonToView(YouTube.class, feed.getContent().getAuthor().getSocialId(), getImageView(view, R.id.youtube_hide));
                break;
            default:
                throw new IllegalArgumentException(String.format("Invalid source: %s", feed.getSource()));
        }
    }

    /**
     * Splits the formatted title into an actor part and an action part at the last word ending in
     * "ed". The scan goes backwards from the last word and stops at index 1, so word 0 is never
     * tested. Example: "The fan liked your post" splits into [The, fan, liked, your, post]; "post"
     * and "your" fail and "liked" at index 2 matches, giving name "The fan" and action "liked your
     * post". If no word matches, i ends at 0, the name is empty and the whole title becomes the
     * action. The match is case-sensitive.
     */
    private void bindTitle(Feed feed, View view) {
        List<String> words = Lists.newArrayList(Splitter.on(' ').split(feed.getFormattedTitle()));
        int i = words.size() - 1;
        while (i > 0) {
            String word = words.get(i);
            if (word.endsWith("ed")) {
                // Word ends with -ed. Assume it's the verb.
                break;
            }
            i--;
        }
        Joiner joiner = Joiner.on(' ');
        getTextView(view, R.id.titleName).setText(joiner.join(words.subList(0, i)));
        getTextView(view, R.id.titleAction).setText(joiner.join(words.subList(i, words.size())));
    }

    /**
     * Sets the open-image icon for the row's source; any other source throws, like the other
     * source switches.
     */
    private void bindNetworkIcon(Feed feed, View view) {
        switch (feed.getSource()) {
            case FACEBOOK:
                getImageView(view, R.id.networkIcon).setImageResource(R.drawable.facebook_open_image);
                break;
            case INSTAGRAM:
                getImageView(view, R.id.networkIcon).setImageResource(R.drawable.instagram_open_image);
                break;
            case TWITTER:
                getImageView(view, R.id.networkIcon).setImageResource(R.drawable.twitter_open_image);
                break;
            case YOUTUBE:
                getImageView(view, R.id.networkIcon).setImageResource(R.drawable.youtube_open_image);
                break;
            default:
                throw new IllegalArgumentException(String.format("Invalid source: %s", feed.getSource()));
        }
    }

    /**
     * The join date and the three counts go through BaseUiBinder's format overloads, so their
     * display form comes from there.
     */
    public void bindYouTubeAuthToView(YouTubeAuth youTubeAuth, View view) {
        checkNotNull(youTubeAuth);
        checkNotNull(view);

        displayImage(youTubeAuth.getAvatar(),view,R.id.channel_picture);
        getTextView(view,R.id.channelName).setText(youTubeAuth.getUsernameDisplay());
        getTextView(view,R.id.created_at).setText(format(youTubeAuth.getJoinDate()));
        getTextView(view,R.id.subscribers).setText(format(youTubeAuth.getSubscribers()));
        getTextView(view,R.id.views).setText(format(youTubeAuth.getUploadViews()));
        getTextView(view,R.id.videos).setText(format(youTubeAuth.getUploadCount()));

    }

    /**
     * Takes view ids as arguments so one method can serve each network's section. A non-null
     * network counts as connected: the button is disabled, the prompt and separator are hidden and
     * the info block shows avatar and name. When it is null, the picture and name views are not
     * touched and keep whatever they showed before.
     */
    public void bindConnectButton(@Nullable Network network,  View rootView, int connectButton, int connectText, int separator,
                                  int info, int picture, int name) {
        checkNotNull(rootView);
        boolean isAuthorized = network != null;

        rootView.findViewById(connectButton).setEnabled(!isAuthorized);
        rootView.findViewById(connectText).setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
        rootView.findViewById(separator).setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
        rootView.findViewById(info).setVisibility(isAuthorized ? View.VISIBLE : View.GONE);
        if (isAuthorized) {
            displayImage(network.getAvatar(), rootView, picture);
            getTextView(rootView, name).setText(network.getName());
        }
    }

    /**
     * Like bindConnectButton but for a panel with subscriber figures. Growth is always prefixed
     * with "+ " without checking its sign, so a growth of 12 shows "+ " followed by the formatted
     * 12.
     */
    public void bindConnectPanel(@Nullable Network network, View rootView, int connectView, int infoView, int picture, int name, int subCount, int subGrowth) {
        checkNotNull(rootView);
        boolean isAuthorized = network != null;

        rootView.findViewById(connectView).setVisibility(isAuthorized ? View.GONE : View.VISIBLE);
        rootView.findViewById(infoView).setVisibility(isAuthorized ? View.VISIBLE : View.GONE);
        if (isAuthorized) {
            displayImage(network.getAvatar(), rootView, picture);
            getTextView(rootView, name).setText(network.getName());
            getTextView(rootView, subCount).setText(format(network.getSubCount()));
            getTextView(rootView, subGrowth).setText("+ " + format(network.getSubGrowth()));
        }
    }
}
