/*
 * Hosts the detail screen for one of the user's tweets, giving EntityActivity a new empty
 * YourTweet, a count of one, and the fixed labels Twitter, Activity and Twitter Responses.
 */
package com.lanlalin.android.ui.twitter;

import com.lanlalin.android.model.twitter.YourTweet;
import com.lanlalin.android.ui.EntityActivity;

public class TweetEntityActivity extends EntityActivity<YourTweet> {
    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected YourTweet getProperEntity() {
        return new YourTweet();
    }

    @Override
    protected String getArea() {
        return "Twitter";
    }

    @Override
    protected String getSection() {
        return "Activity";
    }

    @Override
    protected String getComponent() {
        return "Twitter Responses";
    }
}
