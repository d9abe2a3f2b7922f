package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Share.ShareMedia;
import com.lanlalin.android.model.facebook.YourPost;

/**
 * Facebook actions that each report success as a boolean.
 */
public interface FacebookManager {

    public boolean like(String id);

    public boolean unlike(String id);

    public boolean replyTo(String target, String message);

    /**
     * Takes the media to share together with the message text.
     */
    public boolean shareShoutout(ShareMedia media, String message);

    public YourPost getYourPost(String id);

}
