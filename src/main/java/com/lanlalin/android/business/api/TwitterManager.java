/*
 * Declares Twitter actions on ids: follow, favorite and retweet, each paired with its undo, plus
 * replying, sharing media with text, and fetching your tweet.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Share.ShareMedia;
import com.lanlalin.android.model.twitter.YourTweet;

public interface TwitterManager {

    public boolean follow(String id);

    public boolean unfollow(String id);

    public boolean favorite(String id);

    public boolean unfavorite(String id);

    /**
     * Returns a boolean success flag, like the other actions here.
     */
    public boolean retweet(String id);

    public boolean unretweet(String id);

    public boolean replyTo(String target, String message);

    /**
     * Takes the media to share together with the message text.
     */
    public boolean shareShoutout(ShareMedia media, String message);

    public YourTweet getYourTweet(String id);

}
