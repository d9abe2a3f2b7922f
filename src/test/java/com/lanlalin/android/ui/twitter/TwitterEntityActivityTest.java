/*
 * Checks the Twitter tier-two screen for a signed-in user across five tabs. Each tab must list
 * what the server returns for its request, and tapping a tweet, video or fan must open a detail
 * screen whose request uses the tapped item's id. The first tab is also fed a comment without its
 * tweet type, to check that the original tweet still shows.
 */
package com.lanlalin.android.ui.twitter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanlalin.android.R;
import com.lanlalin.android.model.twitter.FanResponse;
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
    // The raw server items are read so that one with a non-null post_message can be changed and
    // added to the list.
    List<JsonObject> comments = serverItems("/v3" + TW + "fan_comments?min_subscribers=0&page=1"
        + "&per_page=10&sort_by=post_date&sort_dir=desc");
    assertShows("/v3" + TW + "fan_comments?min_subscribers=0&page=1&per_page=10"
        + "&sort_by=post_date&sort_dir=desc", screen, 0, "message");
    // A comment on a tweet that comes without its type still shows the tweet.
    JsonObject untyped = comments.stream().filter(c -> !c.get("post_message").isJsonNull())
        .findFirst().get();
    // Removing the type field gives a comment whose tweet type is absent.
    untyped.remove("fan_tweet_type");
    ListView list = list(screen, 0);
    @SuppressWarnings("unchecked")
    ArrayAdapter<FanResponse> rows = (ArrayAdapter<FanResponse>) list.getAdapter();
    // The changed item is parsed with the app's Gson, inserted at row 0, and its row view built
    // directly.
    rows.insert(inject(Gson.class).fromJson(untyped, FanResponse.class), 0);
    View row = rows.getView(0, null, list);
    assertEquals(View.VISIBLE, row.findViewById(R.id.originating_holder).getVisibility());
    assertEquals(untyped.get("post_message").getAsString(),
        ((TextView) row.findViewById(R.id.original_post_text)).getText().toString());
    // The inserted row is removed again so the list matches the server's items.
    rows.remove(rows.getItem(0));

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
    // Unlike the other detail requests, the video request adds only_unresponded=false.
    assertShows("/v1" + TW + "trending_video_tweets?video_id=" + videos.get(0) + "&page=1&per_page=10"
        + "&sort_by=most_popular&sort_dir=desc&only_unresponded=false", video, 0, "message");

    showTab(screen, 3);
    assertShows("/v1" + TW + "mentions?page=1&per_page=10&sort_by=tweet_date&sort_dir=desc"
        + "&time_window=all", screen, 3, "message");

    showTab(screen, 4);
    List<String> fans = assertShows("/v1" + TW + "audience?page=1&per_page=10&sort_by=followers"
        + "&sort_dir=desc&time_window=all", screen, 4, "name");
    // Fans are identified by the list returned for the "name" field, and row 0 must open the
    // screen for fans.get(0).
    AudienceEntityActivity fan = tap(screen, 4, 0);
    assertShows("/v1" + TW + "fan_responses?fan_id=" + fans.get(0) + "&page=1&per_page=10", fan, 0, "message");
  }
}
