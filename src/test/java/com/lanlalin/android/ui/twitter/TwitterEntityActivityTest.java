package com.lanlalin.android.ui.twitter;

import com.lanlalin.android.ui.EntityScreenTest;

import org.junit.Test;

import java.util.List;

public class TwitterEntityActivityTest extends EntityScreenTest {

  private static final String TW = CHANNEL + "twitter/";

  @Test
  public void tabsShowTheServersItemsAndTapsOpenTheirScreens() {
    signIn(ADA, ADA_PASSWORD);
    TwitterEntityActivity screen = open("TwitterTierTwo", session().getActiveChannel().getSyncs().getTwitter());
    idle(screen);
    assertShows("/v3" + TW + "fan_comments?min_subscribers=0&page=1&per_page=10"
        + "&sort_by=post_date&sort_dir=desc", screen, 0, "message");

    showTab(screen, 1);
    List<String> tweets = assertShows("/v3" + TW + "your_tweets?page=1&per_page=10&sort_by=tweet_date"
        + "&sort_dir=desc&time_window=all", screen, 1, "text");
    TweetEntityActivity tweet = tap(screen, 1, 0);
    assertShows("/v1" + TW + "your_tweet_responses?tweet_id=" + tweets.get(0) + "&page=1&per_page=10"
        + "&sort_by=most_popular&sort_dir=desc", tweet, 0, "message");

    showTab(screen, 2);
    List<String> videos = assertShows("/v1" + TW + "trending_videos?page=1&per_page=10&sort_by=tweet_date"
        + "&sort_dir=desc&time_window=all", screen, 2, "title");
    VideoEntityActivity video = tap(screen, 2, 0);
    assertShows("/v1" + TW + "trending_video_tweets?video_id=" + videos.get(0) + "&page=1&per_page=10"
        + "&sort_by=most_popular&sort_dir=desc&only_unresponded=false", video, 0, "message");

    showTab(screen, 3);
    assertShows("/v1" + TW + "mentions?page=1&per_page=10&sort_by=tweet_date&sort_dir=desc"
        + "&time_window=all", screen, 3, "message");

    showTab(screen, 4);
    List<String> fans = assertShows("/v1" + TW + "audience?page=1&per_page=10&sort_by=followers"
        + "&sort_dir=desc&time_window=all", screen, 4, "name");
    AudienceEntityActivity fan = tap(screen, 4, 0);
    assertShows("/v1" + TW + "fan_responses?fan_id=" + fans.get(0) + "&page=1&per_page=10", fan, 0, "message");
  }
}
