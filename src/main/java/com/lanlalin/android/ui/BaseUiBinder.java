/*
 * Binds model objects (reply info, fan responses, media, audience) into Android views by looking
 * up child ids and filling in text, images and visibility, and formats dates and counts for
 * display. Lookups go through small findViewById helpers. setTextView tolerates ids a layout
 * lacks, while the getXxxView helpers return whatever findViewById gives. Rounded pictures load
 * their bitmap through the injected AsyncManager and fall back to a plain ImageLoader display. The
 * static area, section and component fields form one location shared by every instance and read by
 * BaseReplyActivity; this class writes them through setLocation.
 */
package com.lanlalin.android.ui;

import static com.google.common.base.Objects.equal;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.Favoriteable;
import com.lanlalin.android.model.Likeable;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.ReplyInfo;
import com.lanlalin.android.model.Replyable;
import com.lanlalin.android.model.Retweetable;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public abstract class BaseUiBinder {

    private static final int M = 1000000;
    private static final int K = 1000;
    /**
     * These products stay within int range before widening to long; a week is 604,800,000 ms.
     */
    private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long HOUR_MILLIS = 60 * 60 * 1000;
    private static final long MINUTE_MILLIS = 60 * 1000;

    protected static String area;
    protected static String section;
    protected static String component;

    private final Context context;

    @Inject
    private AsyncManager asyncManager;

    @Inject
    private DialogHelper dialogHelper;

    @Inject
    protected HideFanDialog hideFanDialog;

    public BaseUiBinder(Context context) {
        this.context = checkNotNull(context);
    }

    public void bindMoreOlderToView(final int olderResponsesCount,
                                    final int limit, final View view) {
        checkNotNull(view);
        getTextView(view, R.id.moreOlderText).setText(
                format(R.string.more_older_than, olderResponsesCount));
    }

    /**
     * Returns null when the id is absent, so callers that chain setText need that id in the
     * layout.
     */
    protected TextView getTextView(final View view, final int viewId) {
        return (TextView) view.findViewById(viewId);
    }

    /**
     * Returns false and writes nothing when the layout has no view with that id, so one binder can
     * fill optional fields across different row layouts.
     */
    protected boolean setTextView(final View view, final int viewId,
                                  final String text) {
        TextView textView = (TextView) view.findViewById(viewId);

        if (textView == null) {
            return false;
        } else {
            textView.setText(text);
            return true;
        }
    }

    protected EditText getEditText(final View view, final int viewId) {
        return (EditText) view.findViewById(viewId);
    }

    protected WebView getWebView(final View view, final int viewId) {
        return (WebView) view.findViewById(viewId);
    }

    protected ImageView getImageView(final View view, final int viewId) {
        return (ImageView) view.findViewById(viewId);
    }

    protected VideoView getVideoView(final View view, final int viewId) {
        return (VideoView) view.findViewById(viewId);
    }

    protected CharSequence formatFull(final Date date) {
        // Formats as month, day and time with an AM/PM marker, then lowercases AM or PM; a null
        // date gives null.
        return date == null ? null : DateFormat
                .format("MMM d, h:mma", date).toString().replace("AM", "am")
                .replace("PM", "pm");
    }

    protected CharSequence format(final Date date) {
        if (date == null) {
            return null;
        } else {
            // Elapsed time picks the first unit whose bound it is under, and division truncates.
            // For example, 90,000 ms is under an hour, so it gives 1 minute, and 200,000,000 ms is
            // at least a day but under a week, so it gives 2 days. A date in the future makes diff
            // negative and lands in the seconds branch.
            long diff = System.currentTimeMillis() - date.getTime();
            if (diff < MINUTE_MILLIS) {
                long seconds = diff / 1000;
                return format(R.string.second_ago, seconds);
            } else if (diff < HOUR_MILLIS) {
                long minutes = diff / MINUTE_MILLIS;
                return format(R.string.minute_ago, minutes);
            } else if (diff < DAY_MILLIS) {
                long hours = diff / HOUR_MILLIS;
                return format(R.string.hour_ago, hours);
            } else if (diff < WEEK_MILLIS) {
                long days = diff / DAY_MILLIS;
                return format(R.string.day_ago, days);
            } else {
                long weeks = diff / WEEK_MILLIS;
                return format(R.string.week_ago, weeks);
            }
        }
    }

    protected String format(final int pattern, final Object... args) {
        // The resource string is a java.util.Formatter pattern, and args fill it in order.
        return String.format(context.getResources().getString(pattern), args);
    }

    /**
     * Zero shows a placeholder instead of a number. For example, 1,500 becomes
     * getDecimalForm(1500, K) plus k, which is 1.5k, and 2,500,000 becomes 2.5m. Values below
     * 1,000, negatives included, are shown as they are.
     */
    protected CharSequence format(final int count) {
        if (count == 0) {
            return "- - -";
        } else if (count >= M) {
            return getDecimalForm(count, M) + "m";
        } else if (count >= K) {
            return getDecimalForm(count, K) + "k";
        } else {
            return String.valueOf(count);
        }
    }

    public int dpToPixels(final int dp) {
        // Scales by display density and truncates to int; for example, 60 dp on a density-2 screen
        // gives 120 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private String getDecimalForm(final int count, final int unit) {
        // Numbers with one or two whole digits keep one decimal place, and three-digit values are
        // shown whole. For example, 1,234,567 / M gives "1.2", 12,345 / K gives "12.3" and 123,456
        // / K gives "123". DecimalFormat rounds, so 1,999,999 gives "2.0" and 9,999 / K gives
        // "10.0". The separator follows the default locale.
        String text = String.valueOf(count / unit);
        if (text.length() < 3) {
            DecimalFormat df = new DecimalFormat("#.0");
            text = df.format((double) count / unit);
        }
        return text;
    }

    protected void displayImage(final String url, final View view,
                                final int imageViewId) {
        // Loads asynchronously into the image view found by id, using ImageLoader's shared
        // instance.
        ImageLoader.getInstance().displayImage(url,
                getImageView(view, imageViewId));
    }

    protected void displayRoundedImage(final String url, final View view,
                                       final int imageViewId) {
        try {
            // The bitmap is loaded synchronously inside the Callable and wrapped in RoundImage
            // when the callback delivers it; a null bitmap falls back to the plain loader for the
            // same url.
            asyncManager.execute(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    return ImageLoader.getInstance().loadImageSync(url);
                }
            }, new AsyncCallback<Bitmap>() {
                @Override
                public void onSuccess(@Nullable final Bitmap image) {
                    if (image != null) {
                        displayRoundedImage(new RoundImage(image), view,
                                imageViewId);
                    } else {
                        displayImage(url, view, imageViewId);
                    }
                }
            }, new Handler(), dialogHelper, false);
        } catch (NullPointerException ex) {
            // A NullPointerException while starting the load falls back to the unrounded display.
            displayImage(url, view, imageViewId);
        }
    }

    private void displayRoundedImage(final RoundImage image, final View view,
                                     final int imageViewId) {
        getImageView(view, imageViewId).setImageDrawable(image);
    }

    static void setLocation(@Nullable final String newArea, @Nullable final String newSection,
                            @Nullable final String newComponent) {
        // A non-null area replaces the whole location, so section and component become whatever
        // was passed, null included. With a null area, only the non-null parts change; for
        // example, setLocation(null, s, null) updates just the section.
        if (newArea != null) {
            area = newArea;
            section = newSection;
            component = newComponent;
        } else {
            if (newSection != null) {
                section = newSection;
            }
            if (newComponent != null) {
                component = newComponent;
            }
        }
    }

    public static String getArea() {
        return area;
    }

    public static String getSection() {
        return section;
    }

    public static String getComponent() {
        return component;
    }

    public static void addOutageStatement(String e) {

    }

    public void bindVideoReplyInfoToView(final ReplyInfo replyInfo,
                                         final View view) {

        // Both arguments must be non-null, and the layout must contain reply_text and username,
        // since their lookups are used directly.
        checkNotNull(replyInfo);
        checkNotNull(view);

        displayRoundedImage(replyInfo.getPicture(), view,
                R.id.user_picture);
        getTextView(view, R.id.reply_text).setText(replyInfo.getText());
        getTextView(view, R.id.username).setText(replyInfo.getUsername());
    }

    // When reportId is given, that video is played instead of filePath and
    // the fan comment is hidden.
    public void bindCompletedVideoInfoToView(final ReplyInfo replyInfo,
                                             final String filePath, final String reportId, final View view) {

        checkNotNull(filePath);
        checkNotNull(view);

        displayRoundedImage(replyInfo.getPicture(), view,
                R.id.user_picture);
        getTextView(view, R.id.reply_text).setText(replyInfo.getText());
        getTextView(view, R.id.username).setText(replyInfo.getUsername());

        if (reportId == null) {
            getVideoView(view, R.id.preview_holder).setVideoPath(filePath);
            getVideoView(view, R.id.preview_holder).start();
            // Looping is turned on once the player is prepared, so the preview repeats.
            getVideoView(view, R.id.preview_holder).setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                        }
                    });
            view.findViewById(R.id.fan_comment_holder).setVisibility(
                    View.VISIBLE);
            displayRoundedImage(replyInfo.getPicture(), view,
                    R.id.user_picture);
            getTextView(view, R.id.reply_text).setText(replyInfo.getText());
            getTextView(view, R.id.username).setText(replyInfo.getUsername());
        } else {
            // reportId is handed to setVideoPath unchanged, so it must be a path or URI the
            // VideoView can open.
            getVideoView(view, R.id.preview_holder).setVideoPath(reportId);
            getVideoView(view, R.id.preview_holder).start();
            getVideoView(view, R.id.preview_holder).setOnPreparedListener(
                    new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                        }
                    });
            view.findViewById(R.id.fan_comment_holder).setVisibility(View.GONE);
        }
    }

    public void bindReplyInfoToView(final ReplyInfo replyInfo,
                                    final View view) {
        checkNotNull(replyInfo);
        checkNotNull(view);

        // Unlike the video binders, the picture is shown unrounded here, and username and handle
        // may be missing from the layout because setTextView skips absent ids.
        displayImage(replyInfo.getPicture(), view, R.id.user_picture);
        setTextView(view, R.id.username, replyInfo.getUsername());
        setTextView(view, R.id.handle, replyInfo.getFullOrUserName());
    }

    public void bindFanResponseToView(final BaseFanResponse fanResponse,
                                      final View view) {
        checkNotNull(fanResponse);
        checkNotNull(view);

        displayImage(fanResponse.getProfilePicture(), view,
                R.id.user_picture);
        setTextView(view, R.id.username, fanResponse.getName());
        // Line breaks are flattened to spaces so the message reads as one run of text; getMessage
        // must not return null.
        setTextView(view, R.id.message, fanResponse.getMessage().replaceAll(
                "\n", " "));
        // format(Date) returns a String from the format(int, Object...) path, so the cast holds,
        // and a null date sets null text.
        setTextView(view, R.id.created_at, (String) format(fanResponse
                .getCreatedAt()));
        setTextView(view, R.id.handle, fanResponse.getFullOrUserName());
    }

    public void bindAudienceResponseToView(
            final BaseFanResponse fanResponse, final View view) {
        checkNotNull(fanResponse);
        checkNotNull(view);

        setTextView(view, R.id.original_post_text,
                fanResponse.getOriginalText());
        setTextView(view, R.id.message, fanResponse.getMessage());
        getTextView(view, R.id.created_at).setText(
                format(fanResponse.getCreatedAt()));
    }

    public void bindMyMediaToView(final BaseMyMedia myMedia,
                                  final View view) {
        checkNotNull(myMedia);
        checkNotNull(view);

        setTextView(view, R.id.message, myMedia.getMessage());
        // Media rows show the absolute date through formatFull rather than the relative time.
        getTextView(view, R.id.created_at).setText(
                formatFull(myMedia.getCreatedAt()));
        // A zero count shows the placeholder from format(int) instead of 0.
        setTextView(view, R.id.comment_count, (String) format(myMedia
                .getResponseCount()));
        // The overlay is shown only for media without responses; switching between VISIBLE and
        // INVISIBLE keeps its space reserved either way.
        view.findViewById(R.id.grayOverlay).setVisibility(
                myMedia.hasResponses() ? View.INVISIBLE : View.VISIBLE);
    }

    public void bindAudienceToView(final BaseAudience myAudience,
                                   final View view, final boolean isMakingShoutout) {
        checkNotNull(myAudience);
        checkNotNull(view);

        displayImage(myAudience.getPicture(), view, R.id.user_picture);
        setTextView(view, R.id.username, myAudience.getUsername());
        setTextView(view, R.id.handle, myAudience.getHandle());
        // formatFull ends in toString, so the cast to String holds, and a null date gives null
        // text.
        setTextView(view, R.id.created_at, (String) formatFull(myAudience
                .getCreatedAt()));
        setTextView(view, R.id.comment_count, (String) format(myAudience
                .getResponseCount()));
        // The shoutout selector is shown whenever a shoutout is being made, and otherwise hidden
        // only in layouts that contain it.
        View shoutoutSelect = view.findViewById(R.id.audience_shoutout_select);
        if (isMakingShoutout) {
            view.findViewById(R.id.audience_shoutout_select).setVisibility(
                    View.VISIBLE);
        } else if (shoutoutSelect != null) {
            view.findViewById(R.id.audience_shoutout_select).setVisibility(
                    View.GONE);
        }
    }

    public void bindOriginatingPostToView(final BaseFanResponse fanResponse,
                                          final View view) {
        checkNotNull(fanResponse);
        checkNotNull(view);

        setTextView(view, R.id.original_post_text,
                fanResponse.getOriginalText());
        // A post with a picture shows it at a 60 dp height, and one without gets the fixed quote
        // drawable at 50 by 40 dp.
        if (fanResponse.getOriginalPicture() != null) {
            ImageLoader.getInstance().displayImage(
                    fanResponse.getOriginalPicture(),
                    getImageView(view, R.id.originatingPostPicture),
                    new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, final Bitmap loadedImage) {
                            // Width keeps the aspect ratio at a 60 dp height. For example, a 300
                            // by 200 bitmap on a density-2 screen gets height 120 and width 300 *
                            // 120 / 200 = 180. The view here is the image view the loader reports,
                            // not the row.
                            int height = dpToPixels(60);
                            int width = loadedImage.getWidth() * height
                                    / loadedImage.getHeight();
                            // These are LinearLayout params, so the image's parent must be a
                            // LinearLayout.
                            view.setLayoutParams(new LinearLayout.LayoutParams(
                                    width, height));
                        }
                    });
        } else {
            ImageView fanPicView = getImageView(view,
                    R.id.originatingPostPicture);
            fanPicView.setImageResource(R.drawable.twitter_quote);
            fanPicView.setLayoutParams(new LinearLayout.LayoutParams(
                    dpToPixels(50), dpToPixels(40)));
        }
    }

    public void bindFanCommentToView(final BaseFanResponse fanResponse,
                                     final View view, @Nullable final BaseFanResponse fanAbove) {
        // The shared fan-response binding runs first, then the handle is overwritten with
        // getHandle instead of the full or user name.
        bindFanResponseToView(fanResponse, view);
        setTextView(view, R.id.handle, fanResponse.getHandle());
        // Consecutive comments on the same originating post show that post once: the holder is
        // hidden when the comment above has an equal originating id, and two nulls count as equal
        // under Objects.equal.
        if (fanAbove != null && equal(fanResponse.getOriginatingId(),
                fanAbove.getOriginatingId())) {
            view.findViewById(R.id.originating_holder)
                    .setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.originating_holder).setVisibility(
                    View.VISIBLE);
            bindOriginatingPostToView(fanResponse, view);
        }
        // New comments get a different left-bar color from comments already read.
        view.findViewById(R.id.left_bar).setBackgroundColor(
                context.getResources().getColor(
                        fanResponse.isNewComment() ? R.color.new_comments_background
                                : R.color.comment_left_bar_read));
        // The bar appears whenever getNewFanComments is non-null, and that value fills
        // R.string.new_comments.
        if (fanResponse.getNewFanComments() != null) {
            view.findViewById(R.id.new_comments_bar).setVisibility(
                    View.VISIBLE);
            getTextView(view, R.id.new_comments_text).setText(
                    format(R.string.new_comments,
                            fanResponse.getNewFanComments()));
        } else {
            view.findViewById(R.id.new_comments_bar).setVisibility(
                    View.GONE);
        }
    }

    public void bindReplyButtonToView(final Replyable replyable,
                                      final ImageView button) {
    }

    public void bindLikeButtonToView(final Likeable likeable,
                                     final ImageView button) {
    }

    public void bindFavoriteButtonToView(final Favoriteable favoriteable,
                                         final ImageView button) {
    }

    public void bindRetweetButtonToView(final Retweetable retweetable,
                                        final ImageView button) {
    }

    public void bindHideFanButtonToView(final Class<? extends Network> network,
                                        final String userId, final ImageView button) {
        // A click hands the network class, the user id and the button itself to the hide-fan
        // dialog.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFanDialog.show(network, userId, button);
            }
        });
    }

}
