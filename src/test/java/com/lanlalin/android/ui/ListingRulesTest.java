/*
 * Checks the shared listing rules by opening a network screen as Ada, acting on it as the user
 * does, and comparing each tab with the server's own answer to the query that the rule should
 * produce. The expected query strings carry the rule under test: sort_by and time_window for a
 * sort or window choice, min_subscribers for the slider, and per_page=100 to fetch a whole listing
 * in one call. Several checks need the server's data to be large enough, and each asserts this
 * before relying on it.
 */
package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.facebook.FacebookEntityActivity;
import com.lanlalin.android.ui.facebook.PostEntityActivity;
import com.lanlalin.android.ui.twitter.TwitterEntityActivity;
import com.lanlalin.android.ui.youtube.YoutubeEntityActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The rules the networks' listings share, each checked through one listing. */
public class ListingRulesTest extends EntityScreenTest {

  private static final String YT = CHANNEL + "youtube/";
  /**
   * Tab 1's query without its sort and time window; the tests append those, so one base serves
   * every sort.
   */
  private static final String VIDEOS = "/v1" + YT + "activity?page=1&per_page=10&sort_dir=desc";
  /**
   * Tab 0's fan comments query; callers append the page size and the subscriber floor.
   */
  private static final String COMMENTS = "/v3" + YT + "fan_comments?page=1&sort_by=post_date&sort_dir=desc";

  private static YoutubeEntityActivity openYouTube() {
    signIn(ADA, ADA_PASSWORD);
    YoutubeEntityActivity screen = open("YouTubeTierTwo",
        session().getActiveChannel().getSyncs().getYouTube());
    idle(screen);
    return screen;
  }

  @Test
  public void sortAndTimeWindowChangeTheRequestAndStayWithTheirListing() {
    YoutubeEntityActivity screen = openYouTube();
    showTab(screen, 1);
    choose(screen, R.id.sort_likes);
    List<String> byLikes = assertShows(VIDEOS + "&sort_by=likes&time_window=all", screen, 1, "title");
    // Without this check the test could pass even if the likes sort had no effect, because both
    // orders would match.
    assertNotEquals(ids(serverItems(VIDEOS + "&sort_by=post_date&time_window=all")), byLikes);
    choose(screen, R.id.filter_this_week);
    assertShows(VIDEOS + "&sort_by=likes&time_window=week", screen, 1, "title");

    showTab(screen, 2);
    // Tab 2 still asks for its own subscribers sort and the all window, so the choices made on tab
    // 1 stayed with tab 1.
    assertShows("/v1" + YT + "audience?page=1&per_page=10&sort_by=subscribers&sort_dir=desc"
        + "&time_window=all", screen, 2, "display_name");

    screen.finish();
    // A new screen instance still shows likes and this week on tab 1, so the choices outlive the
    // screen.
    YoutubeEntityActivity again = open("YouTubeTierTwo",
        session().getActiveChannel().getSyncs().getYouTube());
    showTab(again, 1);
    assertShows(VIDEOS + "&sort_by=likes&time_window=week", again, 1, "title");
  }

  @Test
  public void sliderLeavesOutFanCommentsOfSmallerAudiences() {
    YoutubeEntityActivity screen = openYouTube();
    choose(screen, R.id.slider);
    Dialog dialog = ShadowDialog.getLatestDialog();
    SeekBar slider = (SeekBar) dialog.findViewById(R.id.follower_sort);
    assertEquals(248891, slider.getMax());
    slider.setProgress(150000);
    // Pressing ok at 150000 makes tab 0 ask for min_subscribers=150000; the next check proves that
    // the floor leaves some comments out.
    dialog.findViewById(R.id.ok).performClick();
    idle(screen);
    List<String> shown = assertShows(COMMENTS + "&per_page=10&min_subscribers=150000", screen, 0,
        "message");
    assertNotEquals(ids(serverItems(COMMENTS + "&per_page=10&min_subscribers=0")), shown);
  }

  @Test
  public void scrollingToTheEndShowsEveryPageOnceInOrder() {
    YoutubeEntityActivity screen = openYouTube();
    showTab(screen, 1);
    scrollToEnd(screen, 1);
    List<String> all = ids(serverItems(VIDEOS.replace("per_page=10", "per_page=100")
        + "&sort_by=post_date&time_window=all"));
    // More than 20 items means at least three pages of 10 were loaded, and equality with the
    // one-call list shows that none is repeated, missing or out of order.
    assertTrue(all.size() > 20);
    assertEquals(all, shownIds(screen, 1));
  }

  @Test
  public void moreOlderRowStandsLastAfterAllPages() {
    // Reset in the finally block so the other tests see the default.
    server.setResponseAgeLimit(5.25);
    try {
      signIn(ADA, ADA_PASSWORD);
      FacebookEntityActivity screen = open("FacebookTierTwo",
          session().getActiveChannel().getSyncs().getFacebook());
      idle(screen);
      showTab(screen, 1);
      PostEntityActivity post = tap(screen, 1, 0);
      scrollToEnd(post, 0);
      List<String> responses = ids(serverItems("/v3" + CHANNEL + "facebook/post_responses?post_id="
          + post.getEntity().getId() + "&page=1&per_page=100&sort_by=most_popular&sort_dir=desc"));
      // These are responses the post counts but the server does not return; with a count of 30 and
      // 12 returned, older is 18 and the last row reads "18 more older responses|", where the bar
      // ends each TextView's text in rowText.
      int older = post.getEntity().getResponseCount() - responses.size();
      assertTrue(responses.size() > 10 && older > 0);
      // shownIds names the placeholder row "more older", so it must come after every loaded
      // response.
      responses.add("more older");
      assertEquals(responses, shownIds(post, 0));
      assertEquals(older + " more older responses|", rowText(post, 0, responses.size() - 1));
    } finally {
      server.setResponseAgeLimit(0);
    }
  }

  @Test
  public void pullToRefreshReloadsAndAnEmptyListingSaysSoForItsTimeWindow() {
    signIn(ADA, ADA_PASSWORD);
    TwitterEntityActivity screen = open("TwitterTierTwo",
        session().getActiveChannel().getSyncs().getTwitter());
    idle(screen);
    showTab(screen, 3);
    choose(screen, R.id.filter_this_week);
    String mentions = "/v1" + CHANNEL
        + "twitter/mentions?page=1&per_page=10&sort_by=tweet_date&sort_dir=desc";
    assertShows(mentions + "&time_window=week", screen, 3, "message");
    for (JsonObject mention : serverItems(mentions + "&time_window=week")) {
      // Hiding the author of every this-week mention empties that window on the server.
      call("POST", "/v3" + CHANNEL + "hide_user?network=twitter&social_id="
          + mention.get("fan_unique_id").getAsString());
    }

    // Calls onRefresh as a pull would call it; the emptied tab then shows the week's no-posts
    // header.
    screen.onRefresh();
    idle(screen);
    assertTrue(shownIds(screen, 3).isEmpty());
    View header = screen.headerContainer.getChildAt(0);
    assertEquals(screen.getString(R.string.no_recent_post_week),
        ((TextView) header).getText().toString().trim());

    choose(screen, R.id.filter_this_month);
    assertShows(mentions + "&time_window=month", screen, 3, "message");
    assertNotEquals(View.VISIBLE, screen.headerContainer.getChildAt(0).getVisibility());
  }

  @Test
  public void detailViewShowsBelowTheTabsAndAnInflatedListKeepsItsNoDataView() {
    YoutubeEntityActivity screen = openYouTube();
    TextView detail = new TextView(screen);
    screen.setDetail(detail);
    layout();
    assertTrue(detail.isShown());

    // Built with no attributes and filled by addView, as inflation fills it: the first child is
    // taken as the list and the second as the no-data view, which starts gone.
    ListWithEmptyMessage inflated = new ListWithEmptyMessage(screen, (AttributeSet) null);
    ListView rows = new ListView(screen);
    TextView noData = new TextView(screen);
    inflated.addView(rows);
    inflated.addView(noData);
    assertSame(rows, inflated.getListView());
    assertSame(noData, inflated.getNoDataMessage());
    assertEquals(View.GONE, noData.getVisibility());
  }

  @Test
  public void newCommentsBarFollowsTheLastNewFanComment() {
    YoutubeEntityActivity screen = openYouTube();
    // Selecting row 9, the last of the first 10-row page, makes the list load further rows, which
    // the check on fresh needs.
    list(screen, 0).setSelection(9);
    idle(screen);
    String firstNew = server.channel("ch-1001").getAsJsonObject("syncs")
        .getAsJsonObject("youtube").get("first_new_fan_comment").getAsString();
    int fresh = 0;
    for (JsonObject comment : serverItems(COMMENTS + "&per_page=100&min_subscribers=0")) {
      // Timestamps are compared as strings, which orders them only while both share one
      // fixed-width format; a comment made at the first new one counts as new.
      fresh += comment.get("created_at").getAsString().compareTo(firstNew) >= 0 ? 1 : 0;
    }
    assertTrue(fresh > 10 && fresh < shownIds(screen, 0).size());
    ListView list = list(screen, 0);
    int newColor = screen.getResources().getColor(R.color.new_comments_background);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      int bar = ((ColorDrawable) row.findViewById(R.id.left_bar).getBackground()).getColor();
      // With the newest first, rows before index fresh carry the new colour, and only row fresh-1,
      // the last new comment, shows the bar with the count.
      assertEquals("row " + i, i < fresh, bar == newColor);
      assertEquals("row " + i, i == fresh - 1,
          row.findViewById(R.id.new_comments_bar).getVisibility() == View.VISIBLE);
    }
    assertTrue(rowText(screen, 0, fresh - 1).contains(fresh + " new comments"));
  }
}
