/*
 * These Robolectric tests drive the overview activity after a sign-in. They page the activity feed
 * to its end and compare each row with the server's story list, reply to a fan comment story,
 * render a milestone story that has no source, refresh from the top, and check the overview and
 * shares tabs. Every test signs in first and then opens the overview through the startup screen.
 * The FEED request is the expected list: it fetches the whole story list in one page, and rows are
 * matched to it by position.
 */
package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.ui.channel.OverviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The overview: the activity feed (kinds, paging, pull-to-refresh), the overview panel and the
 * shares tab.
 */
public class OverviewTest extends ChannelJobTest {

  /**
   * One page of 1000 is meant to return every story for the channel in a single call, so the app's
   * smaller pages can be checked against it row by row.
   */
  private static final String FEED = "/v3/channels/ch-1001/feed_stories?page=1&per_page=1000";

  /** The overview as the app's start opens it, with its lifecycle in the test's hands. */
  private static ActivityController<OverviewActivity> launchController() {
    // The startup screen is run through its lifecycle, and the intent it starts next builds the
    // overview, so the overview receives what startup hands it; the returned controller lets a
    // test pause and resume it.
    return Robolectric.buildActivity(OverviewActivity.class,
        nextStarted(Robolectric.buildActivity(StartupActivity.class).setup().get())).setup();
  }

  /** Scrolls the feed to its end until its last page is in. */
  private static void scrollToFeedEnd(OverviewActivity overview, ListView list) {
    // The loop stops only when the session's active channel reports its last feed page loaded, and
    // `rounds` counts the scrolls taken.
    for (int rounds = 0; !session().getActiveChannel().isLastFeedPageLoaded(); rounds++) {
      // Forty rounds bound the loop, so a feed that never reports its end fails here instead of
      // hanging the test.
      assertTrue("the feed never ends", rounds < 40);
      // Selecting the last position and laying out brings the end of the list into view, which is
      // what asks for the next page; `awaitIdle` lets that page arrive before the check.
      list.setSelection(list.getCount() - 1);
      layout();
      awaitIdle(overview);
    }
  }

  /** Asserts the feed rows are the server's stories, in order, from the first. */
  private static void assertStories(JsonArray stories, ListView list, int count) {
    // Row i must carry the feed id of server story i, so `count` checks a prefix; for example, 10
    // checks just the first page after a refresh.
    for (int i = 0; i < count; i++) {
      assertEquals(stories.get(i).getAsJsonObject().get("id").getAsString(),
          ((Feed) list.getItemAtPosition(i)).getFeedId());
    }
  }

  @Test
  public void feedPagesThroughEveryStoryOnceInOrderShownByKind() {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = launch();
    ListView list = feed(overview);
    awaitIdle(overview);
    // The first load shows 10 rows, one page.
    assertEquals(10, list.getCount());
    scrollToFeedEnd(overview, list);
    JsonArray stories = serverCall("GET", ADA, FEED).getAsJsonArray("results");
    // The count includes footer views, so subtracting them leaves story rows; matching the
    // server's total means no story was dropped or repeated across pages.
    assertEquals(stories.size(), list.getCount() - list.getFooterViewsCount());
    assertStories(stories, list, stories.size());

    for (int i = 0; i < stories.size(); i++) {
      JsonObject story = stories.get(i).getAsJsonObject();
      String name = story.get("name").getAsString();
      // A null convert view makes the adapter build a fresh row for each position, so no row is
      // recycled from another kind.
      View row = list.getAdapter().getView(i, null, list);
      // Each story name selects a layout. A fan_comment shows its content's message, a name ending
      // in _milestone shows its title in a WebView, and anything else must be video_shared with a
      // thumbnail and no message view.
      if (name.equals("fan_comment")) {
        assertText(story.getAsJsonObject("content").getAsJsonObject("fan_comment")
            .get("message").getAsString(), row, R.id.message);
      } else if (name.endsWith("_milestone")) {
        assertTrue(row.findViewById(R.id.title) instanceof WebView);
      } else {
        assertEquals("video_shared", name);
        assertNotNull(row.findViewById(R.id.thumbnail));
        assertNull(row.findViewById(R.id.message));
      }
    }
  }

  @Test
  public void storyRepliedToOutOfViewIsMarkedOnceItShowsAgain() {
    signIn(ADA, ADA_PASSWORD);
    ActivityController<OverviewActivity> controller = launchController();
    OverviewActivity overview = controller.get();
    ListView list = feed(overview);
    awaitIdle(overview);
    int story = 0;
    // Scans from the top for the first fan_comment story.
    while (!"fan_comment".equals(((Feed) list.getItemAtPosition(story)).getName())) {
      story++;
    }
    Feed first = (Feed) list.getItemAtPosition(story);
    View row = list.getAdapter().getView(story, null, list);
    // The reply button's id is looked up by name, formed as the story's source string followed by
    // "_reply".
    row.findViewById(overview.getResources().getIdentifier(first.getSourceString() + "_reply", "id",
        overview.getPackageName())).performClick();
    // The intent the overview started is opened as the reply screen.
    BaseReplyActivity reply = open(nextStarted(overview));
    ((EditText) reply.findViewById(R.id.replyText)).setText("Thank you!");
    reply.findViewById(R.id.send).performClick();
    await(reply::isFinishing);

    // Back on the overview, scrolled to its end: the story is out of view, the end plaque shows.
    scrollToFeedEnd(overview, list);
    // After the last page is in, the last row is selected again so the footer sits in view.
    list.setSelection(list.getCount() - 1);
    layout();
    assertEquals(1, list.getFooterViewsCount());
    assertTrue(list.getFirstVisiblePosition() > story);
    // A pause and resume stand in for coming back from the reply screen; `awaitIdle` lets any
    // reload it starts finish.
    controller.pause().resume();
    awaitIdle(overview);
    // Back at the top the story is in view again, and a second pause and resume runs with it
    // showing.
    list.setSelection(0);
    layout();
    controller.pause().resume();
    // The same story id at the same position shows the order survived, and it now reads as
    // replied.
    assertEquals(first.getId(), ((Feed) list.getItemAtPosition(story)).getId());
    assertTrue(((Feed) list.getItemAtPosition(story)).isReplied());
  }

  @Test
  public void milestoneSentWithoutItsSourceStillShowsItsTitle() {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = launch();
    ListView list = feed(overview);
    awaitIdle(overview);
    // The loop keeps the last milestone story in the server's list.
    JsonObject milestone = null;
    for (JsonElement story : serverCall("GET", ADA, FEED).getAsJsonArray("results")) {
      if (story.getAsJsonObject().get("name").getAsString().endsWith("_milestone")) {
        milestone = story.getAsJsonObject();
      }
    }
    // Without "source" in the JSON, the Feed parsed from it has no source; the title must still
    // render.
    milestone.remove("source");
    ListAdapter adapter = list.getAdapter();
    // With header or footer views present, the list wraps its adapter, so it is unwrapped to reach
    // the ArrayAdapter that accepts inserts.
    if (adapter instanceof HeaderViewListAdapter) {
      adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }
    @SuppressWarnings("unchecked")
    ArrayAdapter<Feed> feeds = (ArrayAdapter<Feed>) adapter;
    // The app's own Gson parses the edited story, and it goes in at position 0, ahead of the
    // loaded stories.
    feeds.insert(inject(Gson.class).fromJson(milestone, Feed.class), 0);
    WebView title = (WebView) feeds.getView(0, null, list).findViewById(R.id.title);
    // The Robolectric shadow records the HTML last passed to loadDataWithBaseURL.
    String html = shadowOf(title).getLastLoadDataWithBaseURL().data;
    // `%,d` formats with grouping separators in the default locale, so in English, 12000 must
    // appear as "12,000".
    assertTrue(html, html.contains(String.format("%,d", milestone.get("milestone_number").getAsInt())));
  }

  @Test
  public void pullToRefreshReloadsTheFirstPageFromTheServer() {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = launch();
    ListView list = feed(overview);
    awaitIdle(overview);
    // One scroll to the end loads page two, taking the list from 10 to 20 rows.
    list.setSelection(list.getCount() - 1);
    layout();
    awaitIdle(overview);
    assertEquals(20, list.getCount());

    Feed first = (Feed) list.getItemAtPosition(0);
    String fan = first.getContent().getAuthor().getSocialId();
    // The server hides the first story's author on that story's network before the refresh.
    serverCall("POST", ADA, "/v3/channels/ch-1001/hide_user?network=" + first.getSourceString()
        + "&social_id=" + fan);
    // A pull starts at the top of the list; the layout calls the overview, its listener.
    list.setSelection(0);
    layout();
    // `onRefresh` is called directly, as a pull would call it.
    overview.onRefresh();
    awaitIdle(overview);
    JsonArray stories = serverCall("GET", ADA, FEED).getAsJsonArray("results");
    // A refresh starts again from page one, so the list drops back to 10 rows. Those rows match
    // the server's list as it is after the hide, and none comes from the hidden fan.
    assertEquals(10, list.getCount());
    assertStories(stories, list, 10);
    for (int i = 0; i < list.getCount(); i++) {
      assertNotEquals(fan, ((Feed) list.getItemAtPosition(i)).getContent().getAuthor().getSocialId());
    }
    // Paging still works after a refresh, reaching 20 rows that match the server's first 20.
    list.setSelection(list.getCount() - 1);
    layout();
    awaitIdle(overview);
    assertEquals(20, list.getCount());
    assertStories(stories, list, 20);
  }

  @Test
  public void overviewTabShowsEachNetworksCounts() {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = launch();
    layout();
    // Tab 1 is the overview panel, and the panel view comes from the wrapper at the same index in
    // `fragList`.
    overview.detailContainer.getTabAt(1).select();
    awaitIdle(overview);
    View panel = ((FragmentWrapper) overview.fragList.get(1)).getMyView();
    assertEquals(View.GONE, panel.findViewById(R.id.connectYouTube).getVisibility());
    assertText("Ada Cooks", panel, R.id.youTubeName);
    // Follower counts read in thousands with one decimal, such as "48.2k", and reach counts read
    // as "+ " followed by the number.
    assertText("48.2k", panel, R.id.youTubeSubscriberCount);
    assertText("+ 312", panel, R.id.youTubeReachCount);
    assertText("15.3k", panel, R.id.twitterFollowerCount);
    assertText("+ 88", panel, R.id.twitterReachCount);
    assertText("10.5k", panel, R.id.instagramFollowerCount);
    assertText("+ 120", panel, R.id.instagramReachCount);
    assertText("Ada Cooks", panel, R.id.facebookName);
    assertText("5.2k", panel, R.id.facebookFollowerCount);
    assertText("+ 57", panel, R.id.facebookReachCount);
  }

  @Test
  public void sharesTabShowsOnceAndGoesWhenTheChannelStopsShowingShares() {
    signIn(ADA, ADA_PASSWORD);
    ActivityController<OverviewActivity> controller = launchController();
    OverviewActivity overview = controller.get();
    layout();
    // Two pause and resume cycles must leave exactly three tabs and fragments, so the shares tab
    // is added once, not once per resume.
    controller.pause().resume().pause().resume();
    layout();
    assertEquals(3, overview.detailContainer.getTabCount());
    assertEquals(3, overview.fragList.size());
    assertEquals(overview.getString(R.string.shares), overview.detailContainer.getTabAt(2).getText());
    overview.detailContainer.getTabAt(2).select();
    awaitIdle(overview);

    // The server stops showing shares for ch-1001; the finally block turns it back on for the
    // tests that follow.
    server.setShowShares("ch-1001", false);
    try {
      controller.pause();
      // As a screen opened from the overview does before the user comes back.
      inject(ChannelManager.class).refreshActiveChannel();
      controller.resume();
      layout();
      // The shares tab is gone, and since it was the selected tab, the selection falls back to tab
      // 0.
      assertEquals(2, overview.detailContainer.getTabCount());
      assertEquals(0, overview.detailContainer.getSelectedTabPosition());
    } finally {
      server.setShowShares("ch-1001", true);
    }
  }
}
