/*
 * Offers two channel-scoped YouTube actions: replying to a comment and loading one of the
 * channel's videos by id. Each is a single YouTubeService call using the channel id from the
 * inherited getChannelId.
 */
package com.lanlalin.android.business.impl.youtube;

import android.util.Log;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.YouTubeManager;
import com.lanlalin.android.business.impl.BaseNetworkManager;
import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.service.api.YouTubeService;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class YouTubeManagerImpl extends BaseNetworkManager implements YouTubeManager {
    private final YouTubeService youTubeService;

    @Inject
    public YouTubeManagerImpl(YouTubeService youTubeService, Session session) {
        super(session);
        this.youTubeService = Preconditions.checkNotNull(youTubeService);
    }

    @Override
    public boolean replyTo(String commentId, String message) {
        Log.d("Stuff", "Cena can't see me");
        // The result is the isOk value of the reply response.
        return youTubeService.reply(getChannelId(), commentId, message).isOk();
    }

    @Override
    public YourVideo getYourVideo(String videoId) {
        // VideoListingManager.getVideo returns the result list of this same service call, whereas
        // this method reads a single video through getVideo on the response.
        return youTubeService.video(getChannelId(), videoId).getVideo();
    }
}
