/*
 * Per-account YouTube state held on top of Network: cached lists of the user's videos, audience
 * and fan comments, plus flags recording whether the final page of videos or audience has been
 * loaded. The getters return the lists themselves, so any change a caller makes shows up here.
 * getCachedVideo searches the video list by id.
 */
package com.lanlalin.android.model.youtube;

import com.lanlalin.android.model.Network;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class YouTube extends Network {
  private boolean lastAudiencePageLoaded;
  private boolean lastYourVideosPageLoaded;
  private List<YourVideo> yourVideos = Lists.newArrayList();
  private List<Audience> audience = Lists.newArrayList();
  private final List<FanResponse> fanComments = Lists.newArrayList();

  public YouTube() {
  }

  public YouTube(Network prototype) {
    super(prototype);
  }

  public List<YourVideo> getYourVideos() {
    return yourVideos;
  }

  public List<Audience> getAudience() {
    return audience;
  }

  @Override
  public List<FanResponse> getFanComments() {
    return fanComments;
  }

  public boolean isLastYourVideosPageLoaded() {
    return lastYourVideosPageLoaded;
  }

  public void setLastYourVideosPageLoaded(boolean lastYourVideosPageLoaded) {
    this.lastYourVideosPageLoaded = lastYourVideosPageLoaded;
  }

  public boolean isLastAudiencePageLoaded() {
    return lastAudiencePageLoaded;
  }

  public void setLastAudiencePageLoaded(boolean lastAudiencePageLoaded) {
    this.lastAudiencePageLoaded = lastAudiencePageLoaded;
  }

  /**
   * Returns the first cached video whose id equals videoId, or null when none match. A null
   * videoId throws NullPointerException before the search.
   */
  @Nullable
  public YourVideo getCachedVideo(final String videoId) {
    Preconditions.checkNotNull(videoId);
    return yourVideos != null ? Iterables.find(yourVideos, new Predicate<YourVideo>() {
      @Override
      public boolean apply(YourVideo video) {
        return video.getId().equals(videoId);
      }
    }, null) : null;
  }
}
