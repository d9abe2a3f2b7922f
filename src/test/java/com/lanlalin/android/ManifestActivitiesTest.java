/*
 * Opens each activity the manifest declares and checks that it comes up. intents() builds one
 * intent per screen action. Each intent carries the parameter that screen reads, made from rows
 * the app's listing managers load for the active channel's syncs. The test signs in and adds a
 * front camera and a stored Twitter session. It then opens every intent in order and records
 * failures as text instead of stopping at the first one. At the end it compares the opened class
 * names with the manifest's list minus LEFT_OUT, so a declared activity that no intent reaches
 * fails the run.
 */
package com.lanlalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.business.api.ManagerLocator;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Syncs;
import com.lanlalin.android.ui.oauth.AuthInfo;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Opens every activity of the manifest, signed in as ada, with the parameter its callers pass
 * (built from the server's data through the app's managers), and checks each shows its layout.
 */
public class ManifestActivitiesTest extends AppTest {

  /** Written by the helper of the Twitter reply job, and opened by its own test. */
  private static final Set<String> LEFT_OUT =
      new TreeSet<String>(Arrays.asList("com.lanlalin.android.ui.twitter.TwitterTweetReplyActivity"));

  /** The screens that only route on to the next one and set no layout of their own. */
  private static final Set<String> ROUTERS = new TreeSet<String>(Arrays.asList(
      "com.lanlalin.android.ui.StartupActivity", "com.lanlalin.android.ui.InternetEndpointActivity"));

  /**
   * Failures are collected per screen, so one broken screen does not hide the others; all of them
   * are reported together before coverage is checked.
   */
  @Test
  public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    // A phone with a front camera, which the video-reply screens open.
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    // Camera id 0 gets the front-facing info, and the package manager also reports the
    // front-camera feature, so code that checks either one finds a camera.
    ShadowCamera.addCameraInfo(0, front);
    shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);

    // A Twitter account signed in before, which account selection lists.
    Twitter.getSessionManager().setSession(7L,
        new TwitterSession(new TwitterAuthToken("7-token", "token-secret"), 7L, "ada"));

    // A name is added to opened before open runs, so a screen that resolves but then fails still
    // counts as reached.
    Set<String> opened = new TreeSet<String>();
    List<String> failures = new ArrayList<String>();
    for (Intent intent : intents()) {
      // The action serves as the name until target resolves the class, so an exception thrown
      // inside target is reported under the action.
      String name = intent.getAction();
      // The latest dialog from before this screen is kept, so an error dialog counts only when
      // this screen showed a new one, not one left over from an earlier screen.
      Dialog before = ShadowDialog.getLatestDialog();
      forgetStarted();
      try {
        name = target(intent);
        opened.add(name);
        Activity activity = open(intent);
        if (ROUTERS.contains(name)) {
          // Fails unless the screen routes on to another.
          nextStarted(activity);
        } else if (((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() == 0) {
          // A screen with no child under android.R.id.content set no layout.
          failures.add(name + ": no content view");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // dialog != before compares identity, so the same dialog object as before opening is
        // skipped; only a showing dialog that contains the errorMessage view counts as an error.
        if (dialog != before && dialog.isShowing() && dialog.findViewById(R.id.errorMessage) != null) {
          failures.add(name + ": error dialog \""
              + ((TextView) dialog.findViewById(R.id.errorMessage)).getText() + "\"");
        }
      } catch (Throwable e) {
        // Throwable is caught, so assertion errors from nextStarted and failed casts are recorded
        // too, under whichever name is known at that point.
        failures.add(name + ": " + describe(e));
      }
    }
    // Id 7 matches the session set above; clearing it removes the stored Twitter session once
    // every screen has been opened.
    Twitter.getSessionManager().clearSession(7L);

    Set<String> declared = new TreeSet<String>();
    // GET_ACTIVITIES fills the activities array of the package info, one ActivityInfo per declared
    // activity, named by fully qualified class.
    for (ActivityInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(),
        PackageManager.GET_ACTIVITIES).activities) {
      declared.add(info.name);
    }
    // No intent here opens the LEFT_OUT screens, so without this removal the final equality could
    // never hold.
    declared.removeAll(LEFT_OUT);
    // Screen failures are asserted first, so a broken screen is reported with its message rather
    // than only as a set mismatch.
    assertTrue("failures:\n" + join(failures), failures.isEmpty());
    // TreeSet equality ignores order; a declared activity that no intent reached, or a reached
    // class that is not declared, makes the sets differ.
    assertEquals(declared, opened);
  }

  /** One intent per activity: the place and the parameter its callers pass. */
  private static List<Intent> intents() {
    // Every row below is loaded for the active channel's syncs, and first() throws if the server
    // returns no row for a listing.
    Channel channel = session().getActiveChannel();
    Syncs syncs = channel.getSyncs();
    com.lanlalin.android.model.youtube.FanResponse ytComment =
        first(syncs.getYouTube(), Listing.YOUTUBE_FAN_COMMENTS);
    com.lanlalin.android.model.youtube.YourVideo video =
        first(syncs.getYouTube(), Listing.YOUTUBE_YOUR_VIDEOS);
    com.lanlalin.android.model.twitter.FanResponse tweetComment =
        first(syncs.getTwitter(), Listing.TWITTER_FAN_COMMENTS);
    com.lanlalin.android.model.instagram.FanResponse igComment =
        first(syncs.getInstagram(), Listing.INSTAGRAM_FAN_COMMENTS);
    com.lanlalin.android.model.facebook.FanResponse fbComment =
        first(syncs.getFacebook(), Listing.FACEBOOK_FAN_COMMENTS);
    com.lanlalin.android.model.youtube.Audience fan = first(syncs.getYouTube(), Listing.YOUTUBE_AUDIENCE);
    // get(0) throws if the channel has no shares.
    Share share = inject(ChannelManager.class).refreshYourShares().get(0);
    // The web editor hands back the media of the share the user designed.
    Share shoutout = Share.fromJSON(server.shares(channel.getId()).get(0).toString());
    // Only the path is built here; nothing is written to it.
    String recording = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
        + File.separator + "Epoxy" + File.separator + "tempFile.mp4";
    ArrayList<String> fans = new ArrayList<String>(Arrays.asList(fan.getHandle()));

    // Both keys are present with null values; a HashMap is Serializable, so it passes the cast in
    // the loop below.
    HashMap<String, String> overview = new HashMap<String, String>();
    overview.put("story_id", null);
    overview.put("SHARE_ID", null);
    // A LinkedHashMap keeps insertion order, so screens open, and failures are listed, in the
    // order written here.
    Map<String, Object> places = new LinkedHashMap<String, Object>();
    places.put("SignIn", null);
    places.put("SignUp", null);
    places.put("ForgotPassword", null);
    places.put("McnNotification", null);
    places.put("UpdateModal", null);
    places.put("MaintenanceModal", null);
    places.put("NoInternet", null);
    places.put("Onboarding", null);
    places.put("Overview", overview);
    places.put("ChannelList", null);
    places.put("SocialAccountsConnection", Boolean.TRUE);
    places.put("Settings", null);
    places.put("AutoshareSettings", null);
    places.put("PushNotificationsSettings", null);
    places.put("ActivityFeedNotificationsSettings", null);
    places.put("YouTubeConnection", null);
    places.put("YouTubeConfirmation", new AuthInfo("server-auth-code", null, null));
    places.put("YouTubeTierTwo", syncs.getYouTube());
    places.put("YouTubeVideo", video);
    places.put("YouTubeUser", fan);
    places.put("YouTubeVideoReply", ytComment);
    places.put("YouTubeMakeVideoReply", ytComment);
    // The Object[] pair of comment and recording path passes the Serializable cast in the loop
    // below.
    places.put("YouTubePostVideoReply", new Object[]{ytComment, recording});
    places.put("YouTubeSelectFanShoutoutActivity", syncs.getYouTube());
    places.put("TwitterConnect", null);
    places.put("TwitterAccountSelection", null);
    places.put("TwitterTierTwo", syncs.getTwitter());
    places.put("TwitterTweet", first(syncs.getTwitter(), Listing.TWITTER_YOUR_TWEETS));
    places.put("TwitterVideo", first(syncs.getTwitter(), Listing.TWITTER_TRENDING_VIDEOS));
    places.put("TwitterUser", first(syncs.getTwitter(), Listing.TWITTER_AUDIENCE));
    places.put("TwitterMakeVideoReply", tweetComment);
    places.put("TwitterPostVideoReply", new Object[]{tweetComment, recording});
    places.put("TwitterSelectFanShoutoutActivity", syncs.getTwitter());
    // Through bundle(), fans goes in as a string array list and the share as a Serializable.
    places.put("TwitterPrepareShareActivity", bundle("SHARE_MEDIA", share, "Fans", fans));
    places.put("InstagramConnect", null);
    places.put("InstagramConfirmation", syncs.getInstagram());
    places.put("InstagramOAuth", null);
    places.put("InstagramTierTwo", syncs.getInstagram());
    places.put("InstagramPost", first(syncs.getInstagram(), Listing.INSTAGRAM_YOUR_POSTS));
    places.put("InstagramUser", first(syncs.getInstagram(), Listing.INSTAGRAM_AUDIENCE));
    places.put("InstagramPostReply", igComment);
    places.put("InstagramMakeVideoReply", igComment);
    places.put("InstagramPostVideoReply", new Object[]{igComment, recording});
    places.put("InstagramSelectFanShoutoutActivity", syncs.getInstagram());
    places.put("FacebookConnect", null);
    places.put("FanPageSelection", new AuthInfo("facebook-token", null, new Date()));
    places.put("FacebookTierTwo", syncs.getFacebook());
    places.put("FacebookPost", first(syncs.getFacebook(), Listing.FACEBOOK_YOUR_POSTS));
    places.put("FacebookUser", first(syncs.getFacebook(), Listing.FACEBOOK_AUDIENCE));
    places.put("FacebookPostReply", fbComment);
    places.put("FacebookMakeVideoReply", fbComment);
    places.put("FacebookPostVideoReply", new Object[]{fbComment, recording});
    places.put("FacebookSelectFanShoutoutActivity", syncs.getFacebook());
    places.put("FacebookPrepareShareActivity", bundle("SHARE_MEDIA", share));
    places.put("ShareMediaModal", bundle("Share", share));
    // The URL joins the web host, the channel id and the audience member's id; "Fans" and
    // "Original Network" go into the same bundle.
    places.put("CustomShoutoutActivity", bundle("URL", "https://" + app().getString(R.string.webHostName)
        + "/channels/" + channel.getId() + "/youtube/mobile_fan_shoutout?fans[]=" + fan.getId(),
        "Fans", fans, "Original Network", "youtube"));
    places.put("ShareShoutoutActivity", bundle("Share", shoutout, "Fans", fans, "Original Network", "youtube"));

    List<Intent> intents = new ArrayList<Intent>();
    // Setting the package keeps the launcher intent from resolving to another app's launcher.
    intents.add(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app().getPackageName()));
    // The url extra points at the web host's YouTube page for this channel's first video.
    intents.add(new Intent("com.lanlalin.android.InternetEndpoint").putExtra("url",
        "https://" + app().getString(R.string.webHostName) + "/youtube?id=" + channel.getId()
            + "&video_id=" + video.getId()));
    for (Map.Entry<String, Object> place : places.entrySet()) {
      // Every place becomes an action of the form "com.lanlalin.android." followed by its key,
      // e.g. "com.lanlalin.android.SignIn".
      Intent intent = new Intent("com.lanlalin.android." + place.getKey());
      // Bundle is not Serializable, so it is checked first and goes through the Bundle overload,
      // which screens read with getBundleExtra. A null value puts no extra at all.
      if (place.getValue() instanceof Bundle) {
        intent.putExtra("parameter", (Bundle) place.getValue());
      } else if (place.getValue() != null) {
        intent.putExtra("parameter", (Serializable) place.getValue());
      }
      intents.add(intent);
    }
    return intents;
  }

  /** The first row the listing's manager loads from the server for the parent. */
  @SuppressWarnings("unchecked")
  private static <T> T first(Entity parent, Listing listing) {
    // The locator first picks the managers for the parent's class, then the manager for the
    // listing; the cast is unchecked, so a wrong row type only fails when the caller uses the
    // result.
    ListingManager<Entity, ?> rows = (ListingManager<Entity, ?>)
        inject(ManagerLocator.class).locate(parent.getClass()).locate(listing);
    // refreshEntities loads the rows from the server; null rows are skipped, and the first
    // non-null row is returned.
    for (Object row : rows.refreshEntities(parent)) {
      if (row != null) {
        return (T) row;
      }
    }
    throw new AssertionError("the server has no rows for " + listing);
  }

  @SuppressWarnings("unchecked")
  private static Bundle bundle(Object... pairs) {
    Bundle bundle = new Bundle();
    // Arguments come in key and value pairs, and each key must be a String. An odd count throws on
    // pairs[i + 1].
    for (int i = 0; i < pairs.length; i += 2) {
      Object value = pairs[i + 1];
      // ArrayList values are stored as string array lists and everything else as Serializable. For
      // example, bundle("Share", share) becomes putSerializable("Share", share).
      if (value instanceof ArrayList) {
        bundle.putStringArrayList((String) pairs[i], (ArrayList<String>) value);
      } else {
        bundle.putSerializable((String) pairs[i], (Serializable) value);
      }
    }
    return bundle;
  }

  /** The exception, its root cause and the app's frame nearest to where it was thrown. */
  private static String describe(Throwable e) {
    Throwable root = e;
    // Walks to the deepest cause, e.g. a RuntimeException wrapping an IOException yields the
    // IOException.
    while (root.getCause() != null) {
      root = root.getCause();
    }
    String where = "";
    for (StackTraceElement frame : root.getStackTrace()) {
      // Takes the first frame in the app's package, counted from where the root was thrown; if
      // there is none, only the root is reported.
      if (frame.getClassName().startsWith("com.lanlalin.android")) {
        where = " at " + frame;
        break;
      }
    }
    return root + where;
  }

  /**
   * Every line gets its own trailing newline, and an empty list gives an empty string.
   */
  private static String join(List<String> lines) {
    StringBuilder out = new StringBuilder();
    for (String line : lines) {
      out.append(line).append('\n');
    }
    return out.toString();
  }
}
