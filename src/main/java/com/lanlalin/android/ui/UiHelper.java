/*
 * Formats dates and counts for display and fills list-row views from model objects. Each lookup
 * runs findViewById on the row passed in, and the bind methods combine displayImage, setTextView
 * and the two format overloads, so a row layout must carry the matching view ids. The only state
 * is the injected context, which is used to read string and drawable resources. Relative times are
 * measured against the system clock at the moment of the call.
 */
package com.lanlalin.android.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.ReplyInfo;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Date;

import javax.annotation.Nullable;

public final class UiHelper {
	private static final int K = 1000;
	private static final int M = K * K;
	private static final long MINUTE_MILLIS = DateUtils.MINUTE_IN_MILLIS;
	private static final long HOUR_MILLIS = DateUtils.HOUR_IN_MILLIS;
	private static final long DAY_MILLIS = DateUtils.DAY_IN_MILLIS;
	/**
	 * Upper bound of the days branch in format(Date); anything at least this old is reported in
	 * whole weeks.
	 */
	private static final long WEEK_MILLIS = DAY_MILLIS * 7;
	
	private final Context context;
	@Inject
	public UiHelper(Context context) {
		// Fails fast with NullPointerException when no context is supplied; Guice provides it
		// through this injected constructor.
		this.context = checkNotNull(context);
	}

	/**
	 * One flag drives the text, the left compound drawable and the enabled state together, and
	 * each resource pair is read as enabled first, then disabled.
	 */
	public void setEnabled(TextView textView, boolean enabled, int enabledText,
			int disabledText, int enabledResource, int disabledResource) {
		textView.setText(!enabled ? disabledText : enabledText);
		textView.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(
						!enabled ? disabledResource : enabledResource), null,
				null, null);
		textView.setEnabled(enabled);
	}

	public void bindMoreOlderToView(int olderResponsesCount, int dayCount,
			View view) {
		checkNotNull(view);

		// The moreOlderText view must exist in view, because the lookup result is dereferenced
		// directly.
		String textFormat = context.getResources().getString(
				R.string.more_older_than);
		getTextView(view, R.id.moreOlderText).setText(
				String.format(textFormat, olderResponsesCount));

	}

	/**
	 * Returns false and changes nothing when view has no child with viewId, so callers can bind
	 * fields that a layout leaves out.
	 */
	public boolean setTextView(View view, int viewId, String text) {
		TextView textView = getTextView(view, viewId);
		if (textView == null) {
			return false;
		}
		textView.setText(text);
		return true;
	}

	/**
	 * Casts whatever findViewById finds, so an id that points at another widget type throws
	 * ClassCastException, and a missing id yields null.
	 */
	public TextView getTextView(View view, int textViewId) {
		return (TextView) view.findViewById(textViewId);
	}

	public EditText getEditText(View view, int editTextId) {
		return (EditText) view.findViewById(editTextId);
	}

	public WebView getWebView(View view, int webViewId) {
		return (WebView) view.findViewById(webViewId);
	}

	public ImageView getImageView(View view, int imageViewId) {
		return (ImageView) view.findViewById(imageViewId);
	}

	/**
	 * Absolute timestamp in month, day and 12-hour time with an am/pm marker, passed through two
	 * replaceAll calls before returning; a null date gives null.
	 */
	@Nullable
	public CharSequence formatFull(@Nullable Date date) {
		if ( date == null ) return null;
		CharSequence text = DateFormat.format("MMM d, h:mma", date);
		return text.toString().replaceAll("\\\\.a\\\\.m", "AM").replaceAll("\\\\.p\\\\.m", "PM");
	}

	@Nullable
	public String format(@Nullable Date date) {
		if ( date == null ) return null;
		String ret;
		// Picks the largest unit that is still below the elapsed time and truncates by integer
		// division. For example, 90 minutes is 5,400,000 ms, which is at least HOUR_MILLIS and
		// below DAY_MILLIS, so hours is 1. A date in the future gives a negative elapsed time and
		// lands in the seconds branch.
		long elapsedTime = System.currentTimeMillis() - date.getTime();
		if (elapsedTime < MINUTE_MILLIS) {
			long seconds = (elapsedTime / 1000);
			ret = String.format(context.getResources().getString(R.string.second_ago), seconds);
		} else if (elapsedTime < HOUR_MILLIS) {
			long minutes = (elapsedTime / MINUTE_MILLIS);
			ret = String.format(context.getResources().getString(R.string.minute_ago), minutes);
		} else if (elapsedTime < DAY_MILLIS) {
			long hours = (elapsedTime / HOUR_MILLIS);
			ret = String.format(context.getResources().getString(R.string.hour_ago), hours);
		} else if (elapsedTime < WEEK_MILLIS) {
			long days = (elapsedTime / DAY_MILLIS);
			ret = String.format(context.getResources().getString(R.string.day_ago), days);
		} else {
			long weeks = (elapsedTime / WEEK_MILLIS);
			ret = String.format(context.getResources().getString(R.string.week_ago), weeks);
		}
		return ret;
	}

	/**
	 * Zero shows the dash placeholder, counts from 1,000 get a k suffix and counts from 1,000,000
	 * get an m suffix. For 1,500, getDecimalForm(1500, 1000) sees "1", which is shorter than three
	 * digits, and returns "1.5", giving "1.5k". 250,000 scales to "250" and stays "250k", and
	 * negative counts fall through to plain digits.
	 */
	public CharSequence format(int responseCount) {
		if ( responseCount == 0 ) return "- - -";
		if (responseCount >= M) {
			return getDecimalForm(responseCount, M) + "m";
		} else if (responseCount >= K) {
			return getDecimalForm(responseCount, K) + "k";
		}
		return String.valueOf(responseCount);
	}

	// Adds one decimal place when the scaled value has fewer than three digits.
	private String getDecimalForm(int count, int dividerSize) {
		String text = String.valueOf(count / dividerSize);
		if (text.length() < 3) {
			DecimalFormat df = new DecimalFormat("#.0");
			// Keeps the whole digits plus the point and one decimal. For example, 12,345 / 1000
			// gives "12.3", and 9,999 / 1000 rounds to "10.0". DecimalFormat uses the default
			// locale's decimal separator.
			text = df.format(divide(count, dividerSize));
		}
		return text;
	}

	private double divide(int count, int dividerSize) {
		return ((double) count) / dividerSize;
	}

	/**
	 * Uses the shared ImageLoader singleton, which loads the picture asynchronously into the
	 * ImageView found under pictureViewId.
	 */
	public void displayImage(String pictureUrl, View view, int pictureViewId) {
		ImageLoader.getInstance().displayImage(pictureUrl, getImageView(view, pictureViewId));
	}

	public void bindReplyInfoToView(ReplyInfo replyInfo, View view) {
		checkNotNull(replyInfo);
		checkNotNull(view);

		displayImage(replyInfo.getPicture(), view, R.id.user_picture);
		setTextView(view, R.id.username, replyInfo.getUsername());
		setTextView(view, R.id.handle, replyInfo.getFullOrUserName());
	}

	public void bindFanResponseToView(BaseFanResponse response, View view) {
		checkNotNull(response);
		checkNotNull(view);
		displayImage(response.getProfilePicture(), view, R.id.user_picture);
		setTextView(view, R.id.username, response.getName());
		setTextView(view, R.id.message, response.getMessage());
		// Shows relative time here, while bindMyMediaToView and bindAudienceToView use the
		// absolute formatFull form.
		setTextView(view, R.id.created_at, format(response.getCreatedAt()));
		setTextView(view, R.id.handle, response.getFullOrUserName());
	}

	public void bindAudienceResponseToView(BaseFanResponse response, View view) {
		checkNotNull(response);
		checkNotNull(view);

		setTextView(view, R.id.original_post_text, response.getOriginalText());
		setTextView(view, R.id.message, response.getMessage());
		// Unlike the setTextView calls, this line requires created_at to exist in the layout.
		getTextView(view, R.id.created_at).setText(
				format(response.getCreatedAt()));
	}

	public void bindMyMediaToView(BaseMyMedia myMedia, View view) {
		checkNotNull(myMedia);
		checkNotNull(view);

		setTextView(view, R.id.message, myMedia.getMessage());
		getTextView(view, R.id.created_at).setText(
				formatFull(myMedia.getCreatedAt()));
		// The cast holds because every branch of format(int) returns a String.
		setTextView(view, R.id.comment_count, (String) format(myMedia.getResponseCount()));

		// INVISIBLE rather than GONE keeps the overlay's space in the layout; the overlay shows
		// only when the media has no responses.
		view.findViewById(R.id.grayOverlay).setVisibility(
				myMedia.hasResponses() ? View.INVISIBLE : View.VISIBLE);
	}

	public void bindAudienceToView(BaseAudience myAudience, View view) {
		checkNotNull(myAudience);
		checkNotNull(view);

		displayImage(myAudience.getPicture(), view, R.id.user_picture);
		setTextView(view, R.id.username, myAudience.getUsername());
		setTextView(view, R.id.handle, myAudience.getHandle());
		setTextView(view, R.id.created_at, (String) formatFull(myAudience.getCreatedAt()));
		setTextView(view, R.id.comment_count, (String) format(myAudience.getResponseCount()));
	}
}
