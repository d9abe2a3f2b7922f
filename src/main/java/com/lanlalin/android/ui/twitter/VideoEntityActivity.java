/*
 * A one-tab entity screen for a trending video, with fixed area, section and component labels.
 * Each call to getProperEntity returns a new TrendingVideo built with no arguments.
 */
package com.lanlalin.android.ui.twitter;

import com.lanlalin.android.model.twitter.TrendingVideo;
import com.lanlalin.android.ui.EntityActivity;

public class VideoEntityActivity extends EntityActivity<TrendingVideo> {

    @Override
    protected int getActivityCount() {
        return 1;
    }


    @Override
    protected TrendingVideo getProperEntity() {
        return new TrendingVideo();
    }

    @Override
    protected String getArea() {
        return "Twitter";
    }

    @Override
    protected String getSection() {
        return "Trending Videos";
    }

    @Override
    protected String getComponent() {
        return "Trending Video Responses";
    }
}
