/*
 * Adds YouTube-specific details on top of BaseUiBinder's view binding for videos, fan comments and
 * responses, audience entries and video replies. Each override first lets the base bind, then
 * fills in counts, pictures, the YouTube network indicator image, or the reply and hide buttons.
 * Fan responses share bindActionsAndHide. Every reply button opens YouTubeVideoReply through the
 * injected NavigationManager.
 */
package com.lanlalin.android.ui.youtube;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.model.youtube.FanResponse;
import com.lanlalin.android.model.youtube.YouTube;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.ui.BaseUiBinder;
import com.lanlalin.android.ui.NavigationManager;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class YouTubeUiBinder extends BaseUiBinder {

    /**
     * Field-injected after the constructor runs, so it is used only in click handlers, not during
     * construction.
     */
    @Inject
    NavigationManager navigationManager;

    @Inject
    public YouTubeUiBinder(Context context) {
        super(context);
    }

    @Override
    public void bindMyMediaToView(BaseMyMedia video, View view) {
        super.bindMyMediaToView(video, view);
        // Precondition: the media must be a YourVideo, because the like and view counts below cast
        // to it; any other BaseMyMedia throws ClassCastException.
        displayImage(video.getPicture(), view, R.id.post_picture);

        // set our values
        getTextView(view, R.id.like_count).setText(format(((YourVideo) video).getLikes()));
        getTextView(view, R.id.view_count).setText(format(((YourVideo) video).getViews()));
    }

    public void bindFanResponseToView(FanResponse fanResponse, View view) {
        super.bindFanResponseToView(fanResponse, view);
        // A fan response's primary metric is shown as its comment count.
        getTextView(view, R.id.comment_count).setText(format(fanResponse.getPrimaryMetric()));
        bindActionsAndHide(fanResponse, view);
    }

    @Override
    public void bindVideoReplyInfoToView(ReplyInfo replyInfo, View view) {
        super.bindVideoReplyInfoToView(replyInfo, view);
        // Runs after the base binding, so the YouTube image replaces whatever indicator the base
        // set.
        getImageView(view, R.id.network_indicator).setImageResource(R.drawable.youtube_open_image);
    }

    @Override
    public void bindCompletedVideoInfoToView(ReplyInfo replyInfo, String fileLocation, String location, View view) {
        super.bindCompletedVideoInfoToView(replyInfo, fileLocation, location, view);
        getImageView(view, R.id.network_indicator).setImageResource(R.drawable.youtube_open_image);
    }


    @Override
    public void bindAudienceToView(BaseAudience audience, View view, boolean isMakingShoutout) {
        super.bindAudienceToView(audience, view, isMakingShoutout);
        // An audience entry's primary metric is shown as its subscriber count.
        getTextView(view, R.id.subscriberCount).setText(format(audience.getPrimaryMetric()));
    }

    /**
     * fanAbove may be null and is passed unchanged to the base binding.
     */
    public void bindFanCommentToView(FanResponse fanResponse, View view, @Nullable BaseFanResponse fanAbove) {
        super.bindFanCommentToView(fanResponse, view, fanAbove);
        displayImage(fanResponse.getOriginalPicture(), view, R.id.originatingPostPicture);
        getTextView(view, R.id.comment_count).setText(format(fanResponse.getPrimaryMetric()));
        bindActionsAndHide(fanResponse, view);
    }

    public void bindAudienceResponseToView(FanResponse fanResponse, View view) {
        super.bindAudienceResponseToView(fanResponse, view);
        displayImage(fanResponse.getOriginalPicture(), view, R.id.originatingPostPicture);
        bindActionsAndHide(fanResponse, view);
    }

    private void bindActionsAndHide(FanResponse fanResponse, View view) {
        bindReplyButtonToView(fanResponse, getImageView(view, R.id.reply));
        // The hide button is bound with the YouTube entity class and the response's channel id.
        bindHideFanButtonToView(YouTube.class, fanResponse.getChannelId(), getImageView(view, R.id.hide));
    }

    @Override
    public void bindReplyInfoToView(ReplyInfo replyInfo, View view) {
        super.bindReplyInfoToView(replyInfo, view);
    }

    @Override
    public void bindReplyButtonToView(final Replyable replyable, final ImageView view) {
        // The background reflects the replied state on each bind, so a reused row view shows the
        // current item's state.
        if (replyable.isReplied()) {
            view.setBackgroundResource(R.drawable.youtube_actioned_reply_button);
        }else {
            view.setBackgroundResource(R.drawable.youtube_action_button);

        }
        // A new listener is attached on each bind, so the click always navigates with the
        // replyable from the latest bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled only for the goTo call and is enabled again right
                // after it returns.
                view.setEnabled(false);
                // From the "Channel Overview" area, the inherited section and component are
                // switched to "Youtube Responses" and null before navigating.
                if (area.equals("Channel Overview")){
                    section = "Youtube Responses";
                    component = null;
                }
                navigationManager.goTo("YouTubeVideoReply", replyable);
                view.setEnabled(true);
            }
        });
    }

}
