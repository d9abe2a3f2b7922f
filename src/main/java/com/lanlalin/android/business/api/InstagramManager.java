/*
 * Declares Instagram actions: sharing a Share, replying to a target, and fetching your post by id.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.instagram.YourPost;

public interface InstagramManager {

    public boolean shareShoutout(Share share);

    public boolean replyTo(String target, String message);

    public YourPost getYourPost(String id);
}
