/*
 * Checks where the overview sends Ada by reading the intents its screens start: the target
 * screen's class and, for network or item screens, the id in the "parameter" extra. The channel
 * choice is followed through the channel list, a relaunch and an injector teardown. The network
 * buttons are checked on a channel with all four networks and on one with YouTube only, and feed
 * stories and incoming links are checked for each network.
 */
package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.widget.ListView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseMyMedia;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.model.channel.Syncs;
import com.lanlalin.android.ui.channel.ChannelListActivity;
import com.lanlalin.android.ui.channel.OverviewActivity;
import com.lanlalin.android.ui.facebook.FacebookConnectActivity;
import com.lanlalin.android.ui.facebook.FacebookEntityActivity;
import com.lanlalin.android.ui.instagram.InstagramConnectActivity;
import com.lanlalin.android.ui.instagram.InstagramEntityActivity;
import com.lanlalin.android.ui.twitter.TweetEntityActivity;
import com.lanlalin.android.ui.twitter.TwitterConnectActivity;
import com.lanlalin.android.ui.twitter.TwitterEntityActivity;
import com.lanlalin.android.ui.youtube.VideoEntityActivity;
import com.lanlalin.android.ui.youtube.YoutubeEntityActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;

/**
 * Switch channel, navigate to the networks, open a feed story and open a link.
 */
public class NavigationTest extends ChannelJobTest {

  /**
   * Both arrays follow the YouTube, Twitter, Instagram, Facebook order of the networks array in
   * assertOpens and of the expected screens; reordering one breaks the pairing by index.
   */
  private static final int[] DRAWER = {R.id.youtube_navigation_drawer_item,
      R.id.twitter_navigation_drawer_item, R.id.instagram_navigation_drawer_item,
      R.id.facebook_navigation_drawer_item};
  private static final int[] BOTTOM_BAR = {R.id.youtube_navigation_item,
      R.id.twitter_navigation_item, R.id.instagram_navigation_item, R.id.facebook_navigation_item};

  @Test
  public void pickedChannelOpensInTheOverviewAndSurvivesARestart() {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = launch();
    // Opening the drawer without animation makes the channel name ready to tap at once.
    overview.drawer.openDrawer(GravityCompat.START, false);
    overview.findViewById(R.id.channel_name_holder).performClick();
    ChannelListActivity list = open(started(overview, "ChannelList"));
    ListView channels = (ListView) list.findViewById(R.id.channels);
    // Row 1 is the second channel, ch-1002, which the check on the active channel then expects.
    tapRow(channels, 1);
    assertTrue(list.isFinishing());
    assertEquals("ch-1002", session().getActiveChannel().getId());
    Intent next = started(list, "Overview");
    // The overview is started with FLAG_ACTIVITY_CLEAR_TASK, so the task starts anew on the chosen
    // channel.
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertText("Ada Travels", (Activity) open(next), R.id.toolbar_title);

    // Tearing down the RoboGuice injector makes the relaunch build its objects again, so ch-1002
    // staying active shows that the choice outlives them.
    RoboGuice.destroyInjector(app());
    OverviewActivity restarted = launch();
    assertEquals("ch-1002", session().getActiveChannel().getId());
    assertText("Ada Travels", restarted, R.id.toolbar_title);
  }

  /** Taps each item and checks the screen it opens, with the network for the tier-two screens. */
  private static void assertOpens(OverviewActivity overview, int[] items, Class<?>[] screens) {
    Syncs syncs = session().getActiveChannel().getSyncs();
    Network[] networks = {syncs.getYouTube(), syncs.getTwitter(), syncs.getInstagram(),
        syncs.getFacebook()};
    for (int i = 0; i < items.length; i++) {
      overview.findViewById(items[i]).performClick();
      Intent next = nextStarted(overview);
      assertEquals(screens[i].getName(), target(next));
      // A null network is one the channel lacks, so only the screen class is checked for its item.
      if (networks[i] != null) {
        assertEquals(networks[i].getId(), ((Network) next.getSerializableExtra("parameter")).getId());
      }
    }
  }

  @Test
  public void drawerAndBottomBarOpenEachNetworkOrItsConnectScreen() {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity all = launch();
    all.drawer.openDrawer(GravityCompat.START, false);
    Class<?>[] tierTwo = {YoutubeEntityActivity.class, TwitterEntityActivity.class,
        InstagramEntityActivity.class, FacebookEntityActivity.class};
    assertOpens(all, DRAWER, tierTwo);
    assertOpens(all, BOTTOM_BAR, tierTwo);

    // ch-1002 has only YouTube, so the other three items must lead to their connect screens.
    activate("ch-1002");
    OverviewActivity youTubeOnly = launch();
    youTubeOnly.drawer.openDrawer(GravityCompat.START, false);
    Class<?>[] connect = {YoutubeEntityActivity.class, TwitterConnectActivity.class,
        InstagramConnectActivity.class, FacebookConnectActivity.class};
    assertOpens(youTubeOnly, DRAWER, connect);
    assertOpens(youTubeOnly, BOTTOM_BAR, connect);
  }

  @Test
  public void tappingAFeedStoryOpensItsItemScreen() {
    // Each source's screen is removed once it is checked, so each source is tested once and the
    // loop stops when all four are found.
    Map<Feed.Source, Class<?>> screens = new HashMap<Feed.Source, Class<?>>();
    screens.put(Feed.Source.FACEBOOK, com.lanlalin.android.ui.facebook.PostEntityActivity.class);
    screens.put(Feed.Source.INSTAGRAM, com.lanlalin.android.ui.instagram.PostEntityActivity.class);
    screens.put(Feed.Source.TWITTER, TweetEntityActivity.class);
    screens.put(Feed.Source.YOUTUBE, VideoEntityActivity.class);
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = launch();
    awaitIdle(overview);
    ListView list = feed(overview);
    for (int i = 0; i < list.getCount() && !screens.isEmpty(); i++) {
      Feed story = (Feed) list.getItemAtPosition(i);
      String media = story.getContent().getOriginatingMediaId();
      // Only fan_comment stories that point at an originating media item open an item screen with
      // that media as its parameter.
      if (story.getName().equals("fan_comment") && media != null
          && screens.containsKey(story.getSource())) {
        list.getAdapter().getView(i, null, list).performClick();
        Intent next = nextStarted(overview);
        assertEquals(screens.remove(story.getSource()).getName(), target(next));
        assertEquals(media, ((BaseMyMedia) next.getSerializableExtra("parameter")).getId());
      }
    }
    // Fails, naming the sources left with no such story in the feed.
    assertTrue("no story of " + screens.keySet(), screens.isEmpty());
  }

  @Test
  public void linkOpensTheItemsScreen() {
    signIn(ADA, ADA_PASSWORD);
    // Each row is a link path, the screen it must start, and the media id that screen must
    // receive.
    String[][] links = {
        {"youtube?id=ch-1001&video_id=yt-ada-video-03", "YouTubeVideo", "yt-ada-video-03"},
        {"instagram?id=ch-1001&post_id=ig-ada-post-02", "InstagramPost", "ig-ada-post-02"},
        {"twitter?id=ch-1001&tweet_id=tw-ada-tweet-04", "TwitterTweet", "tw-ada-tweet-04"},
        {"facebook?id=ch-1001&post_id=fb-ada-page-post-05", "FacebookPost", "fb-ada-page-post-05"}};
    for (String[] link : links) {
      // The endpoint screen receives the link as its url extra and starts the item screen.
      Activity endpoint = open(new Intent("com.lanlalin.android.InternetEndpoint")
          .putExtra("url", "https://127.0.0.1/links/" + link[0]));
      Intent item = started(endpoint, link[1]);
      assertEquals(link[2], ((BaseMyMedia) item.getSerializableExtra("parameter")).getId());
    }
  }
}
