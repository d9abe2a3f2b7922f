/*
 * Declares YouTube replies and fetching your video by id.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.youtube.YourVideo;

public interface YouTubeManager {

    public boolean replyTo(String target, String message);

    public YourVideo getYourVideo(String id);


}
