/*
 * Fills Facebook list rows and headers on top of the shared binding in BaseUiBinder: each public
 * bind method first calls the superclass version, then sets Facebook-specific counts, pictures,
 * the post-type icon and action buttons. Rows that show a fan response end in bindActionsAndHide,
 * which wires that response's reply, like and hide buttons. The reply and like click handlers
 * rewrite the inherited section and component fields when area is "Channel Overview". The like
 * handler updates the button first, then sends the like to FacebookManager through AsyncHelper.
 */
package com.lanlalin.android.ui.facebook;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.Likeable;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.model.facebook.Facebook;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.ui.AsyncHelper;
import com.lanlalin.android.ui.BaseUiBinder;
import com.lanlalin.android.ui.NavigationManager;
import com.google.common.base.Preconditions;

import java.util.concurrent.Callable;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class FacebookUiBinder extends BaseUiBinder {

    /**
     * Filled by field injection after the constructor returns, so these three fields are still
     * null inside the constructor; they are first read inside click handlers.
     */
    @Inject
    FacebookManager facebookManager;

    @Inject
    NavigationManager navigationManager;

    @Inject
    AsyncHelper asyncHelper;

    @Inject
    public FacebookUiBinder(Context context) {
        super(context);
    }

    void bindMyMediaToView(YourPost post, View myMediaRowView){
        super.bindMyMediaToView(post, myMediaRowView);

        // The same row view can be bound again for another post, so the picture container is set
        // visible or gone on every bind.
        if (post.getPicture() != null) {
            myMediaRowView.findViewById(R.id.pictureContainer).setVisibility(View.VISIBLE);
            displayImage(post.getPicture(), myMediaRowView, R.id.post_picture);
        } else {
            myMediaRowView.findViewById(R.id.pictureContainer).setVisibility(View.GONE);
        }

        // The icon is chosen from the type string, with the constant on the left so a null type is
        // allowed. An unknown or null type gives a transparent colour, which also blanks an icon
        // left by an earlier bind. For example "photo" gives fb_pic_post, while "event" or null
        // gives transparent.
        int postTypeImageResource;
        if ("status".equals(post.getType())) {
            postTypeImageResource = R.drawable.fb_text_post;
        } else if ("link".equals(post.getType())) {
            postTypeImageResource = R.drawable.fb_link_post;
        } else if ("photo".equals(post.getType())) {
            postTypeImageResource = R.drawable.fb_pic_post;
        } else if ("video".equals(post.getType())) {
            postTypeImageResource = R.drawable.fb_video_post;
        } else {
            postTypeImageResource = android.R.color.transparent;
        }

        getImageView(myMediaRowView, R.id.postType).setImageResource(postTypeImageResource);

        getTextView(myMediaRowView, R.id.like_count).setText(format(post.getLikeCount()));
        getTextView(myMediaRowView, R.id.share_count).setText(format(post.getShareCount()));

    }

    void bindAudienceToView(Audience audience, View audienceRowView, boolean isMakingShoutout) {
        super.bindAudienceToView(audience, audienceRowView, isMakingShoutout);

        // Only a count of exactly 1 gets the singular label; 0, 2 or any other count reads
        // "Comments".
        if (audience.getResponseCount() == 1) {
            getTextView(audienceRowView, R.id.comments).setText("Comment");
        } else {
            getTextView(audienceRowView, R.id.comments).setText("Comments");
        }

    }

    public void bindFanResponseToView(FanResponse postResponse, View postRowView){
        super.bindFanResponseToView(postResponse,postRowView);

        getTextView(postRowView, R.id.like_count).setText(format(postResponse.getLikeCount()));
        getTextView(postRowView, R.id.comment_count).setText(format(postResponse.getCommentCount()));

        // A recycled row may have shown another response's picture, so it is hidden when there is none.
        if (postResponse.getAttachmentPicture() != null) {
            getImageView(postRowView, R.id.post_picture).setVisibility(View.VISIBLE);
            displayImage(postResponse.getAttachmentPicture(), postRowView, R.id.post_picture);
        } else {
            getImageView(postRowView, R.id.post_picture).setVisibility(View.GONE);
        }

        bindActionsAndHide(postResponse, postRowView);
    }

    /**
     * This row carries two pictures: the original post's picture in post_picture and the
     * response's attachment in response_picture. Each is shown or hidden on its own, so a rebound
     * row never keeps a stale image.
     */
    public void bindAudienceResponseToView(FanResponse fanReplyResponse, View fanReplyRowView) {
        super.bindAudienceResponseToView(fanReplyResponse, fanReplyRowView);

        if (fanReplyResponse.getOriginalPicture() != null) {
            getImageView(fanReplyRowView, R.id.post_picture).setVisibility(View.VISIBLE);
            displayImage(fanReplyResponse.getOriginalPicture(), fanReplyRowView, R.id.post_picture);
        } else {
            getImageView(fanReplyRowView, R.id.post_picture).setVisibility(View.GONE);
        }

        if (fanReplyResponse.getAttachmentPicture() != null) {
            getImageView(fanReplyRowView, R.id.response_picture).setVisibility(View.VISIBLE);
            displayImage(fanReplyResponse.getAttachmentPicture(), fanReplyRowView, R.id.response_picture);
        } else {
            getImageView(fanReplyRowView, R.id.response_picture).setVisibility(View.GONE);
        }

        bindActionsAndHide(fanReplyResponse, fanReplyRowView);
    }

    /**
     * Both video binders add only the Facebook network indicator icon after the shared binding.
     */
    @Override
    public void bindVideoReplyInfoToView(ReplyInfo replyInfo, View videoRowView) {
        super.bindVideoReplyInfoToView(replyInfo, videoRowView);
        getImageView(videoRowView, R.id.network_indicator).setImageResource(R.drawable.facebook_open_image);
    }

    @Override
    public void bindCompletedVideoInfoToView(ReplyInfo replyInfo, String fileLocation, String location, View videoRowView) {
        super.bindCompletedVideoInfoToView(replyInfo, fileLocation, location, videoRowView);
        getImageView(videoRowView, R.id.network_indicator).setImageResource(R.drawable.facebook_open_image);
    }

    /**
     * Adds nothing beyond the superclass binding.
     */
    @Override
    public void bindReplyInfoToView(ReplyInfo replyInfo, View replyInfoRowView) {
        super.bindReplyInfoToView(replyInfo, replyInfoRowView);
    }

    /**
     * fanReplyAbove may be null and is only passed to the superclass; the Facebook part sets the
     * like and comment counts and the action buttons.
     */
    public void bindFanCommentToView(FanResponse fanComment, View fanCommentRowView, @Nullable BaseFanResponse fanReplyAbove) {
        super.bindFanCommentToView(fanComment, fanCommentRowView, fanReplyAbove);

        getTextView(fanCommentRowView, R.id.like_count).setText(format(fanComment.getLikeCount()));
        getTextView(fanCommentRowView, R.id.comment_count).setText(format(fanComment.getCommentCount()));

        bindActionsAndHide(fanComment, fanCommentRowView);
    }

    /**
     * Shared tail of the three response binders. The reply and like buttons get their state and
     * listeners from the overrides below, and the hide button is bound to the response's user uid
     * under the Facebook network class.
     */
    private void bindActionsAndHide(final FanResponse response, View responseRowView) {
        bindReplyButtonToView(response, getImageView(responseRowView, R.id.reply));
        bindLikeButtonToView(response, getImageView(responseRowView, R.id.like));
        bindHideFanButtonToView(Facebook.class, response.getUserUid(), getImageView(responseRowView, R.id.hide));
    }

    /**
     * Preconditions throws a NullPointerException if either argument is null, before the view is
     * touched.
     */
    public void bindPageAuthToView(Network network, View view) {
        Preconditions.checkNotNull(network);
        Preconditions.checkNotNull(view);

        displayImage(network.getAvatar(), view, R.id.page_picture);
        getTextView(view, R.id.pageName).setText(network.getName());
    }

    /**
     * The background is set on every bind, in both branches, so a rebound ImageView never keeps
     * the replied look of a previous item.
     */
    @Override
    public void bindReplyButtonToView(final Replyable replyable, final ImageView imageView){
        Preconditions.checkNotNull(replyable);
        Preconditions.checkNotNull(imageView);

        if (replyable.isReplied()) {
            imageView.setBackgroundResource(R.drawable.facebook_actioned_reply_button);
        } else {
            imageView.setBackgroundResource(R.drawable.facebook_action_button);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled while goTo runs and enabled again once it returns.
                imageView.setEnabled(false);
                // From the channel overview, section becomes "Facebook Responses" and component is
                // cleared before navigating; in any other area both keep their values.
                if(area.equals("Channel Overview")){
                    section = "Facebook Responses";
					component = null;
                }
                navigationManager.goTo("FacebookPostReply", replyable);
                imageView.setEnabled(true);
            }
        });
    }

    @Override
    public void bindLikeButtonToView(final Likeable likeable, final ImageView imageView){

        Preconditions.checkNotNull(likeable);
        Preconditions.checkNotNull(imageView);

        // A liked item gets a white, disabled button with its listener removed, so a rebound view
        // cannot keep a listener from an earlier unliked item.
        if(likeable.isLiked()){
            imageView.setOnClickListener(null);
            imageView.setImageResource(R.drawable.like_white);
            imageView.setEnabled(false);
        } else {
            // The unliked branch re-enables the button and sets a fresh listener, undoing any
            // liked state a rebound view carries.
            imageView.setImageResource(R.drawable.facebook_like);
            imageView.setEnabled(true);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is marked liked and the button switched to its liked look before
                    // the request is sent, so the row updates without waiting; the disabled button
                    // blocks a second like from this view.
                    likeable.makeLiked();
                    if(area.equals("Channel Overview")){
                        section = "Facebook Responses";
                        component = null;
                    }
                    navigationManager.reportAction("Like");
                    imageView.setImageResource(R.drawable.like_white);
                    imageView.setEnabled(false);
                    // The request goes through AsyncHelper with the item's id. No callback is
                    // passed, so this handler does nothing further with the result.
                    asyncHelper.execute(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            facebookManager.like(likeable.getId());
                            return null;
                        }
                    });
                }
            });
        }
    }

}
