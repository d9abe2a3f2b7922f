/*
 * Runs push handling against the test server. GCM messages are delivered by starting
 * GcmIntentService with an intent shaped like the GCM host's. Pubnub messages are delivered by
 * calling the subscription callback that is read out of the Pubnub client by reflection.
 * Notifications are looked up by tag with id 0 on the shadow NotificationManager. A tap sends the
 * notification's contentIntent and then reads the screen the app starts. dropStarted has to run
 * before a tap, so that screens started earlier are not taken as the tap's result.
 */
package com.lanlalin.android.business.impl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.lanlalin.android.AppTest;
import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.ui.StartupActivity;
import com.lanlalin.android.ui.channel.OverviewActivity;
import com.lanlalin.android.ui.sharing.ShareMediaModalActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pubnub.api.Callback;
import com.pubnub.api.Pubnub;

import io.intercom.android.sdk.push.IntercomPushClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Push: registering the token, receiving pushes from the GCM host or the Pubnub subscription, and
 * opening the app from their notifications. Pubnub's service is out of reach, so its side is read
 * from the library's own state and its subscription callback is called as the service would.
 */
public class PushTest extends AppTest {

  /**
   * Opening StartupActivity is what starts token registration here.
   */
  @Test
  public void launchStoresTheInstanceIdTokenAndHandsItToPubnubAndIntercom() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    open(new Intent(app(), StartupActivity.class));
    // Issued tokens are keyed by sender id, a slash and the GCM instance-id scope.
    final String key = app().getString(R.string.setting_gcm_sender_id) + "/"
        + GoogleCloudMessaging.INSTANCE_ID_SCOPE;
    // Registration finishes in the background, so the test waits until the token is issued and
    // Intercom has received a token as well.
    await(() -> InstanceID.getInstance(app()).getIssuedTokens().containsKey(key)
        && !IntercomPushClient.getSentTokens(app()).isEmpty());
    String token = InstanceID.getInstance(app()).getIssuedTokens().get(key);

    // The stored key ends in u-1, the same id that appears in the Pubnub channel names below.
    assertEquals(token, app().getSharedPreferences("GCM", Context.MODE_PRIVATE)
        .getString("registration_id_u-1", null));
    assertEquals(token, session().getGcmToken());
    assertEquals(Arrays.asList(token), IntercomPushClient.getSentTokens(app()));
    // containsAll allows extra subscriptions, but each of the user channel and the two per-channel
    // user channels must be present.
    assertTrue(Arrays.asList(pubnub().getSubscribedChannelsArray()).containsAll(Arrays.asList(
        "users+u-1", "channels+ch-1001+users+u-1", "channels+ch-1002+users+u-1")));
  }

  @Test
  public void feedReplyWhileTheAppIsHiddenPostsANotification() {
    signIn(ADA, ADA_PASSWORD);
    deliverFeedReply("ch-1001", "story-1", "reply-1");
    // No screen of the app is open, so the reply becomes a notification tagged reply-1.
    Notification notification = awaitNotification("reply-1");
    assertEquals("New reply", shadowOf(notification).getContentTitle().toString());
    assertEquals("Quinn replied", shadowOf(notification).getContentText().toString());
  }

  @Test
  public void feedReplyWhileTheOverviewShowsRefreshesItInstead() {
    signIn(ADA, ADA_PASSWORD);
    open("Overview", null);
    // The log size is taken before delivery, so only requests made after it count.
    final int before = server.requestLog().size();
    deliverFeedReply("ch-1001", "story-1", "reply-2");
    // The open overview is expected to reload the feed of channel ch-1001 instead of posting a
    // notification.
    await(() -> server.requestLog().subList(before, server.requestLog().size()).stream()
        .anyMatch(request -> request.startsWith("GET /v3/channels/ch-1001/feed_stories?")));
    assertNull(notifications().getNotification("reply-2", 0));
  }

  @Test
  public void intercomPushGoesToIntercomAndPostsNothing() {
    signIn(ADA, ADA_PASSWORD);
    // A message whose receiver key names Intercom goes to IntercomPushClient.
    deliverGcm(IntercomPushClient.KEY_RECEIVER, IntercomPushClient.INTERCOM_RECEIVER, "message", "Hi");
    List<Bundle> handled = IntercomPushClient.getHandledPushes(app());
    assertEquals(1, handled.size());
    assertEquals("Hi", handled.get(0).getString("message"));
    // size() counts all notifications, so nothing at all may be posted.
    assertEquals(0, notifications().size());
  }

  @Test
  public void shareFromPubnubPostsAHeadsUpNotificationWithTheSharesThumbnail() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    JsonObject share = share();
    String channel = "channels+ch-1001+users+u-1";
    // data holds the same fields a share push carries over GCM; the share itself is a JSON string,
    // and the notification is a nested object.
    JSONObject data = new JSONObject().put("type", "share_media").put("channel_id", "ch-1001")
        .put("network", share.get("network").getAsString()).put("autoshare", false)
        .put("share", share.toString()).put("notification", new JSONObject().put("tag", "share-1")
            .put("title", "Ready to share").put("body", share.get("text").getAsString()));
    // The message is wrapped in pn_gcm.data, as the subscription callback receives it from Pubnub.
    subscription(channel).successCallback(channel,
        new JSONObject().put("pn_gcm", new JSONObject().put("data", data)));

    Notification notification = awaitNotification("share-1");
    // The large icon comes from the thumbnail that share() put in the image cache.
    assertNotNull(notification.getLargeIcon());
    assertEquals(Notification.PRIORITY_HIGH, notification.priority);
  }

  @Test
  public void tappingAFeedNotificationOpensItsChannelOnTheStory() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    // The story comes from the feed of whichever channel is active at sign-in, before the switch
    // below.
    String story = inject(ChannelManager.class).refreshFeeds().get(0).getFeedId();
    // Making ch-1002 active means the tap has to switch back to ch-1001.
    inject(ChannelManager.class).setActiveChannel("ch-1002");
    deliverFeedReply("ch-1001", story, "reply-3");

    Intent start = tap("reply-3");
    assertEquals(StartupActivity.class.getName(), target(start));
    assertEquals("ch-1001", start.getStringExtra("channel_id"));
    // StartupActivity passes the story on as story_id in the HashMap parameter of the screen it
    // starts next.
    HashMap<?, ?> parameter = (HashMap<?, ?>) nextStarted(open(start)).getSerializableExtra("parameter");
    assertEquals(story, parameter.get("story_id"));
    assertEquals("ch-1001", session().getActiveChannel().getId());
    // Opening the story also removes its notification.
    assertNull(notifications().getNotification("reply-3", 0));
  }

  @Test
  public void tappingAShareNotificationOfAnotherChannelOpensItOnTheShare() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    inject(ChannelManager.class).setActiveChannel("ch-1002");
    JsonObject share = share();
    deliverShare(share, "share-2");

    Intent start = tap("share-2");
    assertEquals("ch-1001", start.getStringExtra("channel_id"));
    // For a channel that is not active, the tap goes through StartupActivity to OverviewActivity.
    Intent overview = nextStarted(open(start));
    assertEquals(OverviewActivity.class.getName(), target(overview));
    assertEquals("ch-1001", session().getActiveChannel().getId());
    // The overview, once opened, starts the share modal.
    assertShareOpened(open(overview), share);
  }

  @Test
  public void tappingAShareNotificationOfTheShownChannelOpensTheShareOnTheOverview() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    OverviewActivity overview = open("Overview", null);
    JsonObject share = share();
    deliverShare(share, "share-3");
    // The overview is already open, so the tap must reach it without a new screen starting.
    dropStarted();
    awaitNotification("share-3").contentIntent.send();
    assertShareOpened(overview, share);
  }

  @Test
  public void aClosedOverviewNoLongerOpensTheShare() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    // The overview goes through its whole lifecycle up to destroy before the share arrives.
    Robolectric.buildActivity(OverviewActivity.class, new Intent("com.lanlalin.android.Overview"))
        .setup().pause().stop().destroy();
    deliverShare(share(), "share-4");
    dropStarted();
    awaitNotification("share-4").contentIntent.send();
    settle();
    // With no live overview, sending the contentIntent starts nothing.
    assertNull(shadowOf(app()).getNextStartedActivity());
  }

  private static ShadowNotificationManager notifications() {
    return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
  }

  private static Notification awaitNotification(final String tag) {
    await(() -> notifications().getNotification(tag, 0) != null);
    // Notifications are looked up with id 0 under the tag.
    return notifications().getNotification(tag, 0);
  }

  /** Taps the notification and returns the screen the app starts for it. */
  private static Intent tap(String tag) throws Exception {
    dropStarted();
    awaitNotification(tag).contentIntent.send();
    final Intent[] started = new Intent[1];
    // A lambda cannot assign a local variable, so the started intent is stored in a one-element
    // array.
    await(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
    return started[0];
  }

  /** Drops the screens started so far, so the next one read is started by what follows. */
  private static void dropStarted() {
    // The loop settles between reads, so screens started by pending work are drained as well.
    while (shadowOf(app()).getNextStartedActivity() != null) {
      settle();
    }
  }

  private static void assertShareOpened(Activity overview, JsonObject share) {
    Intent modal = nextStarted(overview);
    assertEquals(ShareMediaModalActivity.class.getName(), target(modal));
    // The modal's Bundle parameter holds the Share under the key "Share"; only the ids are
    // compared.
    Share opened = (Share) modal.getBundleExtra("parameter").getSerializable("Share");
    assertEquals(share.get("id").getAsString(), opened.getId());
  }

  /** A message as the GCM host delivers it to the app's listener service. */
  private static void deliverGcm(String... keysAndValues) {
    Intent message = new Intent(GcmListenerService.ACTION_RECEIVE)
        .putExtra(GcmListenerService.EXTRA_FROM, app().getString(R.string.setting_gcm_sender_id));
    // Arguments are key and value pairs put as string extras; an odd count throws on the last
    // read.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
    }
    // startCommand runs with flags 0 and start id 1.
    Robolectric.buildService(GcmIntentService.class, message).create().startCommand(0, 1);
  }

  private static void deliverFeedReply(String channelId, String storyId, String tag) {
    // The notification field is a JSON string, and the tag inside it is what notifications are
    // looked up by.
    deliverGcm("type", "new_channel_feed_reply", "channel_id", channelId, "story_id", storyId,
        "notification", "{\"tag\":\"" + tag + "\",\"title\":\"New reply\",\"body\":\"Quinn replied\"}");
  }

  private static void deliverShare(JsonObject share, String tag) {
    // autoshare is the string "false", because the message carries its extras as strings.
    deliverGcm("type", "share_media", "channel_id", "ch-1001", "network",
        share.get("network").getAsString(), "autoshare", "false", "share", share.toString(),
        "notification", "{\"tag\":\"" + tag + "\",\"title\":\"Ready to share\",\"body\":\"New video\"}");
  }

  /** The first share of the first channel, with its thumbnail in the image cache. */
  private static JsonObject share() throws Exception {
    JsonObject share = server.shares("ch-1001").get(0);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // An 8x8 RGB image encoded as PNG is enough to serve as a thumbnail.
    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
    // As if the image host had served it before.
    ImageLoader.getInstance().getDiskCache().save(
        share.getAsJsonObject("media").get("thumbnail_url").getAsString(),
        new ByteArrayInputStream(png.toByteArray()), null);
    return share;
  }

  /** The Pubnub client of the app's PubnubHelper. */
  private static Pubnub pubnub() throws Exception {
    // The client is held in PubnubHelper's private field pubnub, read by reflection.
    Field pubnub = PubnubHelper.class.getDeclaredField("pubnub");
    pubnub.setAccessible(true);
    return (Pubnub) pubnub.get(inject(PubnubHelper.class));
  }

  /** The callback PubnubHelper gave Pubnub's subscribe for the channel, from Pubnub's own list. */
  private static Callback subscription(String channel) throws Exception {
    // The subscriptions live in the channelSubscriptions field of PubnubCoreAsync, and each item
    // is looked up by channel name; a missing item fails the assertion below.
    Field subscriptions = Class.forName("com.pubnub.api.PubnubCoreAsync")
        .getDeclaredField("channelSubscriptions");
    subscriptions.setAccessible(true);
    Object items = subscriptions.get(pubnub());
    Method getItem = items.getClass().getMethod("getItem", String.class);
    getItem.setAccessible(true);
    Object item = getItem.invoke(items, channel);
    assertNotNull("not subscribed to " + channel, item);
    Field callback = item.getClass().getDeclaredField("callback");
    callback.setAccessible(true);
    return (Callback) callback.get(item);
  }
}
