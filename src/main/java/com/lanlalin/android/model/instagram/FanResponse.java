/*
 * Maps an Instagram fan response from JSON through Gson field names. Each shown value is taken
 * from the newer base-class field first and falls back to an older legacy field when the newer one
 * is null.
 */
package com.lanlalin.android.model.instagram;

import com.lanlalin.android.model.BaseFanResponse;
import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Instagram user who responded to a post of yours.
 */
public class FanResponse extends BaseFanResponse implements Serializable {
    private static final long serialVersionUID = 3687391080561600092L;

    /** ID of the user who responded. */
    @SerializedName("user_uid")
    private String userUid;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("display_name")
    protected String displayName;

    /**
     * Legacy field holding the response message, used when message is missing.
     */
    private String text;

    @SerializedName("followed_by_count")
    private int followedByCount;

    @SerializedName("author_subscriber_count")
    private int authorSubscriberCount;

    @SerializedName("original_picture")
    private String legacyOriginalPicture;

    @SerializedName("original_text")
    private String legacyOriginalText;

    private String username;

    public String getUserUid() { return userUid; }
    @Override public String getOriginalText() { return originalText != null ? originalText : legacyOriginalText; }
    @Override public String getOriginalPicture() { return originalPicture != null ? originalPicture : legacyOriginalPicture; }
    @Override public String getName() { return "@" + username; }
    /**
     * Picks displayName, then fullName, skipping values that are null or empty. The final
     * fallback, username, is returned as it is, even when null.
     */
    @Override public String getHandle() {
        return !Strings.isNullOrEmpty(displayName) ? displayName : (
               !Strings.isNullOrEmpty(fullName) ? fullName : username);
    }
    @Override public String getMessage() { return message != null ? message : text; }
    /**
     * Uses the author subscriber count when it is positive, and otherwise the followed-by count.
     * For example, 0 and 120 give 120, while 50 and 120 give 50.
     */
    @Override public int getPrimaryMetric() { return authorSubscriberCount > 0 ? authorSubscriberCount : followedByCount; }
}
