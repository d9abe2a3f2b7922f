/*
 * Binds Instagram model objects (your posts, audience members, fan comments and responses, reply
 * info) onto inflated views. Each public bind method first lets BaseUiBinder fill the shared
 * fields, then adds the Instagram-specific parts: formatted like or follower counts, pictures, the
 * Instagram network indicator icon, and the reply and hide buttons. The reply button's click
 * handler opens the "InstagramPostReply" screen through the injected NavigationManager. When the
 * inherited area is "Channel Overview", it first rewrites the inherited section and component
 * values.
 */
package com.lanlalin.android.ui.instagram;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.model.instagram.FanResponse;
import com.lanlalin.android.model.instagram.Instagram;
import com.lanlalin.android.model.instagram.YourPost;
import com.lanlalin.android.ui.BaseUiBinder;
import com.lanlalin.android.ui.NavigationManager;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class InstagramUiBinder extends BaseUiBinder {

    /**
     * Field-injected, so it is not yet set inside the constructor; the click handler reads it only
     * at click time, after injection has completed.
     */
    @Inject
    NavigationManager navigationManager;

    @Inject
    public InstagramUiBinder(Context context) {
        super(context);
    }

    @Override
    public void bindMyMediaToView(BaseMyMedia post, View view) {
        super.bindMyMediaToView(post, view);
        displayImage(post.getPicture(), view, R.id.picture);

        TextView likeCount = getTextView(view, R.id.like_count);
        // The cast requires the post to be a YourPost; any other BaseMyMedia subtype throws
        // ClassCastException here.
        likeCount.setText(format(((YourPost)post).getLikesCount()));
    }

    @Override
    public void bindAudienceToView(BaseAudience audience, View view, boolean isMakingShoutout) {
        super.bindAudienceToView(audience, view, isMakingShoutout);

        // The follower figure shown is the audience member's primary metric, passed through
        // format.
        TextView followerCount = getTextView(view, R.id.followerCount);
        followerCount.setText(format(audience.getPrimaryMetric()));
    }

    /**
     * The fan above is only forwarded to the base binder; this override adds the follower count
     * and the reply and hide buttons.
     */
    public void bindFanCommentToView(FanResponse fanResponse, View view, @Nullable BaseFanResponse fanAbove) {
        super.bindFanCommentToView(fanResponse, view , fanAbove);

        TextView followerCount = getTextView(view, R.id.followerCount);
        followerCount.setText(format(fanResponse.getPrimaryMetric()));

        bindActionsAndHide(fanResponse, view);
    }

    public void bindFanResponseToView(FanResponse postResponse, View view) {
        super.bindFanResponseToView(postResponse, view);
        
        TextView followerCount = getTextView(view, R.id.followerCount);
        followerCount.setText(format(postResponse.getPrimaryMetric()));

        bindActionsAndHide(postResponse, view);
    }

    @Override
    public void bindVideoReplyInfoToView(ReplyInfo replyInfo, View view) {
        super.bindVideoReplyInfoToView(replyInfo, view);
        // Both video-reply bindings replace the network indicator image with the Instagram icon
        // after the base class has bound the rest.
        getImageView(view, R.id.network_indicator).setImageResource(R.drawable.instagram_open_image);
    }

    @Override
    public void bindCompletedVideoInfoToView(ReplyInfo replyInfo, String fileLocation, String location, View view) {
        super.bindCompletedVideoInfoToView(replyInfo, fileLocation, location, view);
        getImageView(view, R.id.network_indicator).setImageResource(R.drawable.instagram_open_image);
    }

    public void bindAudienceResponseToView(FanResponse response, View view) {
        super.bindAudienceResponseToView(response, view);
        displayImage(response.getOriginalPicture(), view, R.id.post_picture);
        bindActionsAndHide(response, view);
    }

    /**
     * Shared by the three fan-response bindings. The hide button receives the Instagram class and
     * the responder's user uid rather than the response itself.
     */
    private void bindActionsAndHide(FanResponse response, View view) {
        bindReplyButtonToView(response, getImageView(view, R.id.reply));
        bindHideFanButtonToView(Instagram.class, response.getUserUid(), getImageView(view, R.id.hide));
    }

    @Override
    public void bindReplyInfoToView(final ReplyInfo replyInfo, View view) {
        super.bindReplyInfoToView(replyInfo, view);

        EditText replyText = getEditText(view, R.id.replyText);
        // Prefills the reply with the username plus a space and moves the cursor to the end, so
        // typing continues after the mention; for example, "ann" gives "ann " with the cursor at
        // 4.
        replyText.setText(replyInfo.getUsername() + " ");
        replyText.setSelection(replyText.getText().length());
    }

    @Override
    public void bindReplyButtonToView(final Replyable replyable, final ImageView view) {
        // The background shows whether this item has already been replied to; it is set once at
        // bind time and not updated by the click.
        if (replyable.isReplied()) {
            view.setBackgroundResource(R.drawable.instagram_actioned_reply_button);
        } else {
            view.setBackgroundResource(R.drawable.instagram_action_button);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled only for the duration of the goTo call and is
                // re-enabled right after it returns.
                view.setEnabled(false);
                
                // Coming from the channel overview, the inherited tracking section and component
                // are switched to "Instagram Responses" and no component before navigating; other
                // areas keep their values.
                if(area.equals("Channel Overview")) {
                    section = "Instagram Responses";
                    component = null;
                }
                navigationManager.goTo("InstagramPostReply", replyable);
                view.setEnabled(true);
            }
        }) ;
    }
}
