/*
 * Drives the settings screens as a signed-in user and checks each change against what the server
 * stores. Because saves are asynchronous, the tests poll with await until the stored value
 * changes, then often restart the app to see the value read back. Helpers open a screen from its
 * settings row, rebuild the injector to mimic a fresh launch, read a network's stored setting of
 * channel ch-1001, read a spinner's Integer item and find a sent analytics hit by category. The
 * restart tests rely on the server keeping its state between the two launches.
 */
package com.lanlalin.android.ui.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lanlalin.android.AppTest;
import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.ui.StartupActivity;
import com.lanlalin.android.ui.twitter.TwitterConnectActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

import roboguice.RoboGuice;

/** Settings: the screen, autoshare, push and activity-feed notification settings, tracking. */
public class SettingsTest extends AppTest {

  @Test
  public void settingsShowChannelAndEmailAndOpenSupportMailTermsAndPrivacy() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    // The picture is put in the image loader's disk cache first, so the loader finds it there
    // instead of fetching it; the await below then waits for it to arrive as a bitmap.
    cacheImage(session().getActiveChannel().getPicture());
    final SettingsActivity settings = open("Settings", null);
    assertEquals("Ada Cooks", ((TextView) settings.findViewById(R.id.channelName)).getText().toString());
    assertEquals(ADA, ((TextView) settings.findViewById(R.id.userEmail)).getText().toString());
    // The image loader works asynchronously, so the test polls until the ImageView holds a
    // BitmapDrawable instead of asserting at once.
    await(() -> ((ImageView) settings.findViewById(R.id.channel_picture)).getDrawable() instanceof BitmapDrawable);

    settings.findViewById(R.id.feedback).performClick();
    // Feedback goes through a chooser, so the mail intent is read from the chooser's EXTRA_INTENT.
    Intent chooser = nextStarted(settings);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertArrayEquals(new String[]{"support@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

    settings.findViewById(R.id.terms).performClick();
    assertEquals(Uri.parse("http://app.example/terms"), nextStarted(settings).getData());
    settings.findViewById(R.id.privacy).performClick();
    assertEquals(Uri.parse("http://app.example/privacy"), nextStarted(settings).getData());
  }

  @Test
  public void autoshareIsSavedOnTheServerAndShownAfterARestart() {
    signIn(ADA, ADA_PASSWORD);
    AutoshareSettingsActivity autoshare = openFromSettings(R.id.autoshare);
    Switch toggle = (Switch) autoshare.findViewById(R.id.autoshare_switch);
    assertFalse(toggle.isChecked());
    toggle.performClick();
    // The switch saves asynchronously, so the test waits for the channel's stored value to turn
    // true before restarting.
    await(() -> server.channel("ch-1001").get("autoshare_push").getAsBoolean());

    // After the restart the switch must still be checked, so its state is read back from storage
    // or the server and not kept from the earlier injector.
    restart();
    autoshare = open("AutoshareSettings", null);
    assertTrue(((Switch) autoshare.findViewById(R.id.autoshare_switch)).isChecked());
  }

  @Test
  public void autoshareOfAnotherChannelIsSavedOnThatChannel() {
    signIn(ADA, ADA_PASSWORD);
    boolean active = server.channel("ch-1001").get("autoshare_push").getAsBoolean();
    boolean other = server.channel("ch-1002").get("autoshare_push").getAsBoolean();
    // The update targets the second channel object while ch-1001 stays active. The stored value is
    // flipped, and the active channel's value is compared with what it was before the call, so
    // only ch-1002 may change.
    inject(PreferencesManager.class).updateAutosharePushSettings(session().getChannels().get(1), !other);
    assertEquals("ch-1002", session().getChannels().get(1).getId());
    assertEquals(!other, server.channel("ch-1002").get("autoshare_push").getAsBoolean());
    assertEquals(active, server.channel("ch-1001").get("autoshare_push").getAsBoolean());
  }

  @Test
  public void pushSwitchOfAConnectedNetworkIsSavedOnTheServer() {
    signIn(ADA, ADA_PASSWORD);
    PushNotificationsSettingsActivity push = openFromSettings(R.id.pushNotifications);
    // YouTube starts on and Facebook off; one tap on Facebook must store the level "immediate" for
    // its new-response notifications.
    assertTrue(((Switch) push.findViewById(R.id.youtube)).isChecked());
    Switch facebook = (Switch) push.findViewById(R.id.facebook);
    assertFalse(facebook.isChecked());
    facebook.performClick();
    await(() -> "immediate".equals(sync("facebook", "mobile_new_response_notification_level")));
  }

  @Test
  public void aNetworkNotConnectedOffersItsConnectScreen() {
    signIn(ADA, ADA_PASSWORD);
    // The channel list's choice: the second channel has YouTube only.
    inject(ChannelManager.class).setActiveChannel("ch-1002");
    // Both notification screens follow the same rule for a network that is not connected: its
    // settings row is GONE, its connect row is VISIBLE, and the connect button starts
    // TwitterConnectActivity.
    for (String place : new String[]{"PushNotificationsSettings", "ActivityFeedNotificationsSettings"}) {
      Activity screen = open(place, null);
      assertEquals(View.GONE, screen.findViewById(R.id.twitterContainer).getVisibility());
      assertEquals(View.VISIBLE, screen.findViewById(R.id.twitterConnectContainer).getVisibility());
      screen.findViewById(R.id.connectTwitter).performClick();
      assertEquals(TwitterConnectActivity.class.getName(), target(nextStarted(screen)));
    }
  }

  @Test
  public void activityFeedSettingsAreSavedOnTheServerAndShownAfterARestart() {
    signIn(ADA, ADA_PASSWORD);
    ActivityFeedNotificationsSettingsActivity feed = openFromSettings(R.id.activityFeed);
    // As the server has them: YouTube auto at level 3, Facebook manual at 25, Instagram off.
    assertEquals(3, selected(feed, R.id.autoYoutubeNotifications));
    assertEquals(View.VISIBLE, feed.findViewById(R.id.autoYoutubeNotificationsCheck).getVisibility());
    assertEquals(25, selected(feed, R.id.manualFacebookNotifications));
    assertEquals(View.VISIBLE, feed.findViewById(R.id.manualFacebookNotificationsCheck).getVisibility());
    assertFalse(((Switch) feed.findViewById(R.id.instagram)).isChecked());

    ((Spinner) feed.findViewById(R.id.autoYoutubeNotifications)).setSelection(6);
    await(() -> sync("youtube", "notification_level").equals("7"));
    ((Spinner) feed.findViewById(R.id.manualTwitterNotifications)).setSelection(2);
    await(() -> sync("twitter", "mobile_notification_setting").equals("manual")
        && sync("twitter", "manual_notif_threshold").equals("5000"));
    feed.findViewById(R.id.instagram).performClick();
    await(() -> sync("instagram", "mobile_notification_setting").equals("auto"));

    restart();
    feed = open("ActivityFeedNotificationsSettings", null);
    assertEquals(7, selected(feed, R.id.autoYoutubeNotifications));
    assertEquals(5000, selected(feed, R.id.manualTwitterNotifications));
    // After the restart only Twitter's manual check mark shows; the auto mark is INVISIBLE, not
    // GONE.
    assertEquals(View.VISIBLE, feed.findViewById(R.id.manualTwitterNotificationsCheck).getVisibility());
    assertEquals(View.INVISIBLE, feed.findViewById(R.id.autoTwitterNotificationsCheck).getVisibility());
    assertTrue(((Switch) feed.findViewById(R.id.instagram)).isChecked());
  }

  @Test
  public void screensAndActionsReachAnalyticsWithTheirLocation() {
    signIn(ADA, ADA_PASSWORD);
    SettingsActivity settings = open("Settings", null);
    // The privacy tap must send an event hit. The screen hit must carry the area, the section, and
    // custom dimensions 1 and 7 holding the channel name and id.
    settings.findViewById(R.id.privacy).performClick();

    Map<String, String> view = hit("Channel Settings - Connections - Visit");
    assertEquals("Channel Settings", view.get("Area"));
    assertEquals("Connections", view.get("Section"));
    assertEquals("Ada Cooks", view.get("&cd1"));
    assertEquals("ch-1001", view.get("&cd7"));
    assertEquals("Checked Privacy", hit("Channel Settings - Connections - Checked Privacy").get("&ea"));
  }

  /** Opens Settings, taps the row and opens the screen it starts. */
  private static <T extends Activity> T openFromSettings(int row) {
    SettingsActivity settings = open("Settings", null);
    settings.findViewById(row).performClick();
    return open(nextStarted(settings));
  }

  /** A new start of the app with the stored user: new injector, then the launcher's routing. */
  private static void restart() {
    RoboGuice.destroyInjector(app());
    nextStarted(open(new Intent(app(), StartupActivity.class)));
  }

  /** A setting of the channel's network as the server keeps it. */
  private static String sync(String network, String key) {
    return server.channel("ch-1001").getAsJsonObject("syncs").getAsJsonObject(network).get(key)
        .getAsString();
  }

  /**
   * These spinners hold Integer items, so the result is the level or threshold itself, not the
   * position: with index 6 selected it returns 7.
   */
  private static int selected(Activity screen, int spinner) {
    return (Integer) ((Spinner) screen.findViewById(spinner)).getSelectedItem();
  }

  /**
   * Searches the hits recorded for the tracker with the app's tracking id and returns the first
   * whose event category (&ec) equals category; with no match it throws an AssertionError naming
   * the category.
   */
  private static Map<String, String> hit(String category) {
    for (Map<String, String> hit : GoogleAnalytics.getInstance(app())
        .newTracker(app().getString(R.string.setting_google_analytics_tracking_id)).getSentHits()) {
      if (category.equals(hit.get("&ec"))) {
        return hit;
      }
    }
    throw new AssertionError("no hit " + category);
  }

  /** Puts a small PNG in the image loader's disk cache under url, as a host serving it would. */
  private static void cacheImage(String url) throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // An 8x8 RGB image with default pixels is enough for a decodable PNG.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
    ImageLoader.getInstance().getDiskCache().save(url, new ByteArrayInputStream(png.toByteArray()), null);
  }
}
