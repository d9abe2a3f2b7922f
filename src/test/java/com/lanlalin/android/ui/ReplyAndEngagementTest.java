/*
 * These Robolectric tests cover actions taken on fan comments in each network's tier-two screen,
 * plus the video reply screens. Each test signs in as Ada and opens a tier-two screen from its
 * intent action. It then picks a listed comment by type and predicate, binds that comment's row
 * and clicks on it. Outcomes are checked three ways: against the fake server's stored replies and
 * request log, against the drawables the row shows, and by returning to the screen so that it
 * reloads. The video tests register a fake front camera and simulate holding the record button
 * while writing bytes to the recorder's output path. They then follow the intents each screen
 * starts to the post and redo screens.
 */
package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanlalin.android.AppTest;
import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.channel.Syncs;
import com.lanlalin.android.model.facebook.FanResponse;
import com.lanlalin.android.ui.channel.OverviewActivity;
import com.lanlalin.android.ui.sharing.BasePostVideoReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Reply jobs: text replies from a fan comment row on each network, liking, retweeting and
 * favouriting from a row, hiding a fan, and the video reply screens.
 */
public class ReplyAndEngagementTest extends AppTest {

  /**
   * These names select the sync object, build the intent actions such as
   * "com.lanlalin.android.YouTubeTierTwo", and form screen class names.
   */
  private static final String[] NETWORKS = {"YouTube", "Facebook", "Instagram", "Twitter"};

  @Before
  public void signInAda() {
    signIn(ADA, ADA_PASSWORD);
  }

  @Test
  public void youTubeReplyMarksTheComment() {
    // The last argument says whether the reply text starts filled with the fan's name: false for
    // YouTube and Facebook, true for Instagram and Twitter.
    replyFromRow("YouTube", "youtube", R.drawable.youtube_actioned_reply_button, false);
  }

  @Test
  public void facebookReplyMarksTheComment() {
    replyFromRow("Facebook", "facebook", R.drawable.facebook_actioned_reply_button, false);
  }

  @Test
  public void instagramReplyStartsWithTheFansHandle() {
    replyFromRow("Instagram", "instagram", R.drawable.instagram_actioned_reply_button, true);
  }

  @Test
  public void tweetReplyHasItsScreen() {
    replyFromRow("Twitter", "twitter", R.drawable.twitter_actioned_reply_button, true);
  }

  @Test
  public void sendNeedsTextAndARefusedReplyKeepsTheScreen() {
    ActivityController<Activity> screen = tierTwo("YouTube");
    BaseFanResponse comment = comment(screen, BaseFanResponse.class, c -> !c.isReplied());
    row(screen, comment).findViewById(R.id.reply).performClick();
    Activity reply = open(nextStarted(screen.get()));
    View send = reply.findViewById(R.id.send);
    // With no text, send is off. Three spaces turn it on, so the screen does not trim before
    // enabling.
    assertFalse(send.isEnabled());
    ((EditText) reply.findViewById(R.id.replyText)).setText("   ");
    assertTrue(send.isEnabled());

    // The stored reply count is taken first, so the test can show the refused reply added nothing.
    int replies = server.replies().size();
    send.performClick();
    // Send turns itself off as soon as the reply goes out.
    assertFalse(send.isEnabled());
    // An edit while the reply is on its way leaves send off.
    ((EditText) reply.findViewById(R.id.replyText)).append(" ");
    assertFalse(send.isEnabled());
    // The server refuses a blank reply.
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    assertEquals(reply.getString(R.string.error), errorMessage());
    // After the refusal, send is on again, the screen stays open for another try, and the server
    // holds no new reply.
    assertTrue(send.isEnabled());
    assertFalse(reply.isFinishing());
    assertEquals(replies, server.replies().size());
  }

  @Test
  public void likedCommentStaysLiked() {
    ActivityController<Activity> screen = tierTwo("Facebook");
    FanResponse comment = comment(screen, FanResponse.class, c -> !c.isLiked());
    ImageView like = (ImageView) row(screen, comment).findViewById(R.id.like);
    // The click changes the drawable to like_white and disables the button at once, before the
    // request completes.
    like.performClick();
    assertEquals(R.drawable.like_white, image(like));
    assertFalse(like.isEnabled());

    // Waits until the server log shows the like request for this comment's id.
    awaitRequest("/facebook/like?comment_id=" + comment.getId());
    // The reloaded comment is a different object with the same id, so its liked state comes from
    // the server, not from the clicked instance.
    FanResponse shown = reloaded(screen, comment);
    assertTrue(shown.isLiked());
    like = (ImageView) row(screen, shown).findViewById(R.id.like);
    assertEquals(R.drawable.like_white, image(like));
    assertFalse(like.isEnabled());
  }

  @Test
  public void retweetedAndFavouritedTweetStaysSo() {
    ActivityController<Activity> screen = tierTwo("Twitter");
    com.lanlalin.android.model.twitter.FanResponse tweet = comment(screen,
        com.lanlalin.android.model.twitter.FanResponse.class,
        t -> !t.isRetweet() && !t.isRetweeted() && !t.isFavorited());
    View row = row(screen, tweet);
    row.findViewById(R.id.retweet).performClick();
    row.findViewById(R.id.favorite).performClick();
    // Right after the clicks, retweet shows its _none image and favorite gets the activated
    // background.
    assertEquals(R.drawable.twitter_retweet_none, image(row.findViewById(R.id.retweet)));
    assertEquals(R.drawable.twitter_action_button_activated,
        background(row.findViewById(R.id.favorite)));

    awaitRequest("/twitter/retweet?tweet_id=" + tweet.getId());
    awaitRequest("/twitter/favorite?tweet_id=" + tweet.getId());
    com.lanlalin.android.model.twitter.FanResponse shown = reloaded(screen, tweet);
    assertTrue(shown.isRetweeted());
    assertTrue(shown.isFavorited());
    row = row(screen, shown);
    // After the reload, both buttons show their _none images, drawn from the server's state.
    assertEquals(R.drawable.twitter_retweet_none, image(row.findViewById(R.id.retweet)));
    assertEquals(R.drawable.twitter_favorites_none, image(row.findViewById(R.id.favorite)));
  }

  @Test
  public void hiddenFanLeavesTheListing() {
    ActivityController<Activity> screen = tierTwo("Instagram");
    final com.lanlalin.android.model.instagram.FanResponse fan = comment(screen,
        com.lanlalin.android.model.instagram.FanResponse.class, c -> true);
    row(screen, fan).findViewById(R.id.hide).performClick();
    // The popup's hide asks for confirmation; OK on the alert then starts the overview.
    ShadowDialog.getLatestDialog().findViewById(R.id.hide).performClick();
    await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
    assertEquals(OverviewActivity.class.getName(), target(nextStarted(screen.get())));

    // A freshly opened Instagram screen must list no comment whose user uid matches the hidden
    // fan.
    ListAdapter listed = adapter(tierTwo("Instagram"));
    for (int i = 0; i < listed.getCount(); i++) {
      Object item = listed.getItem(i);
      assertFalse(item instanceof com.lanlalin.android.model.instagram.FanResponse
          && fan.getUserUid().equals(
              ((com.lanlalin.android.model.instagram.FanResponse) item).getUserUid()));
    }
  }

  @Test
  public void refusedHideSaysItWasNotHidden() {
    ActivityController<Activity> screen = tierTwo("YouTube");
    row(screen, comment(screen, BaseFanResponse.class, c -> true)).findViewById(R.id.hide)
        .performClick();
    Dialog popup = ShadowDialog.getLatestDialog();
    // The server refuses hide_user only inside the try block; the finally block restores it, even
    // if the wait fails.
    server.setRefused("hide_user", true);
    try {
      popup.findViewById(R.id.hide).performClick();
      await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    } finally {
      server.setRefused("hide_user", false);
    }
    assertEquals(screen.get().getString(R.string.unable_to_hide_user), errorMessage());
    // The popup stays up after the error, so the user can try again.
    assertTrue(popup.isShowing());
  }

  @Test
  public void eachNetworkRecordsWithTheFrontCameraThenPostsAndRedoes() throws Exception {
    frontCamera();
    // Each pass uses a fresh tier-two screen and comment for one network, so all four networks go
    // through the same steps.
    for (String place : NETWORKS) {
      BaseFanResponse fan = comment(tierTwo(place), BaseFanResponse.class, c -> true);
      Activity make = open(place + "MakeVideoReply", fan);
      // Camera 1 is the front camera that `frontCamera` registers.
      assertEquals(1, ShadowCamera.getLastOpenedCameraId());
      // The clip's bytes are the network's name, and 3600 ms is past the three-second minimum.
      String output = record(make, 3600, place.getBytes(StandardCharsets.UTF_8));
      Intent post = nextStarted(make);
      // This forms names such as "com.lanlalin.android.ui.youtube.YouTubePostVideoReplyActivity"
      // for the expected targets.
      String screens = "com.lanlalin.android.ui." + place.toLowerCase() + "." + place;
      assertEquals(screens + "PostVideoReplyActivity", target(post));
      // The post screen receives an array holding the comment and then the recorded file's path.
      Object[] recorded = (Object[]) post.getSerializableExtra("parameter");
      assertEquals(fan.getId(), ((BaseFanResponse) recorded[0]).getId());
      assertEquals(output, recorded[1]);

      Activity posted = open(post);
      // Redo goes back to the make screen with only the comment as its parameter.
      posted.findViewById(R.id.redo_button).performClick();
      Intent redo = nextStarted(posted);
      assertEquals(screens + "MakeVideoReplyActivity", target(redo));
      assertEquals(fan.getId(), ((BaseFanResponse) redo.getSerializableExtra("parameter")).getId());
    }
  }

  @Test
  public void tooShortRecordingStaysToRecordAgain() throws Exception {
    frontCamera();
    Activity make = open("FacebookMakeVideoReply",
        comment(tierTwo("Facebook"), BaseFanResponse.class, c -> true));
    // A 0 ms hold is below the minimum, so the screen shows a toast and starts nothing.
    record(make, 0, new byte[] {1});
    settle();
    assertEquals("Videos must be at least 3 seconds long", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(make).getNextStartedActivity());
  }

  @Test
  public void saveStoresTheRecordedClip() throws Exception {
    // The save succeeds only if a file with exactly these bytes lands in the gallery folder.
    final byte[] clip = "clip to save".getBytes(StandardCharsets.UTF_8);
    Activity post = postScreen("YouTube", clip);
    post.findViewById(R.id.save_to_gallery_button).performClick();
    await(() -> "Save Complete!".equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(galleryHas(clip));
  }

  @Test
  public void saveOfAClipThatIsGoneSaysSoAndLeavesItUnsaved() throws Exception {
    Activity post = postScreen("Facebook", "clip that goes".getBytes(StandardCharsets.UTF_8));
    Object[] recorded = (Object[]) post.getIntent().getSerializableExtra("parameter");
    // Deleting the recorded file before saving makes the save fail. The screen's static `isSaved`
    // must then still be false, and no success toast may have shown.
    assertTrue(new File((String) recorded[1]).delete());
    post.findViewById(R.id.save_to_gallery_button).performClick();
    await(() -> "Save Failed!".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(ShadowToast.showedToast("Save Complete!"));
    assertFalse((Boolean) ReflectionHelpers.getStaticField(BasePostVideoReplyActivity.class, "isSaved"));
  }

  @Test
  public void shareHandsTheClipToTheNetworksApp() throws Exception {
    // A launcher activity registered under the Twitter app's component gives the share something
    // to resolve.
    ComponentName twitterApp = new ComponentName("com.twitter.android", "com.twitter.android.Main");
    shadowOf(app().getPackageManager()).addActivityIfNotPresent(twitterApp);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app().getPackageManager()).addIntentFilterForActivity(twitterApp, launcher);

    final byte[] clip = "clip to share".getBytes(StandardCharsets.UTF_8);
    Activity post = postScreen("Twitter", clip);
    post.findViewById(R.id.video_reply_share_button).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.twitter_share_button).performClick();
    // Sharing starts the Twitter app and also puts the clip in the gallery.
    assertEquals(twitterApp, nextStarted(post).getComponent());
    await(() -> galleryHas(clip));
  }

  // ---------------------------------------------------------------- helpers

  /**
   * Replies to the first unreplied comment of the network's fan comments from its row, then
   * checks the server has the reply and the row, reloaded on return, shows it replied.
   */
  private static void replyFromRow(String place, String network, int repliedBackground,
      boolean prefilled) {
    // Only an unreplied comment is chosen, so the replied state after the round trip comes from
    // this reply.
    ActivityController<Activity> screen = tierTwo(place);
    BaseFanResponse comment = comment(screen, BaseFanResponse.class, c -> !c.isReplied());
    row(screen, comment).findViewById(R.id.reply).performClick();
    Activity reply = open(nextStarted(screen.get()));
    EditText text = (EditText) reply.findViewById(R.id.replyText);
    // A prefilled box holds the fan's name and a space; for example, a fan named "sam" starts the
    // text as "sam ".
    assertEquals(prefilled ? comment.getName() + " " : "", text.getText().toString());
    text.append("Thanks for watching!");
    reply.findViewById(R.id.send).performClick();
    await(reply::isFinishing);

    // The server's newest reply must carry the network, the comment id and the full text, prefix
    // included.
    JsonObject sent = server.replies().get(server.replies().size() - 1);
    assertEquals(network, sent.get("network").getAsString());
    assertEquals(comment.getId(), sent.get("comment_id").getAsString());
    assertEquals(text.getText().toString(), sent.get("text").getAsString());
    BaseFanResponse shown = reloaded(screen, comment);
    assertTrue(shown.isReplied());
    // The reply button's background becomes the network's actioned drawable, passed in by the
    // caller.
    assertEquals(repliedBackground, background(row(screen, shown).findViewById(R.id.reply)));
  }

  /** The network's tier-two screen, opened as the bottom bar opens it, with its list loaded. */
  @SuppressWarnings("unchecked")
  private static ActivityController<Activity> tierTwo(String place) {
    Syncs syncs = session().getActiveChannel().getSyncs();
    // Any place other than YouTube, Facebook or Instagram falls through to the Twitter sync.
    Serializable network = place.equals("YouTube") ? syncs.getYouTube()
        : place.equals("Facebook") ? syncs.getFacebook()
        : place.equals("Instagram") ? syncs.getInstagram() : syncs.getTwitter();
    Intent intent = new Intent("com.lanlalin.android." + place + "TierTwo");
    intent.putExtra("parameter", network);
    try {
      final ActivityController<Activity> screen = Robolectric.buildActivity(
          (Class<Activity>) Class.forName(target(intent)), intent).setup();
      // The screen is returned only once its list has at least one item.
      await(() -> adapter(screen).getCount() > 0);
      return screen;
    } catch (ClassNotFoundException e) {
      // A missing class becomes a test failure instead of a checked exception.
      throw new AssertionError(e);
    }
  }

  /** The adapter of the screen's first list, the fan comments. */
  private static ListAdapter adapter(ActivityController<Activity> screen) {
    return firstList(screen.get().getWindow().getDecorView()).getAdapter();
  }

  /**
   * The search is depth first, taking children in index order, so the outermost, earliest ListView
   * wins; it returns null if the tree has none.
   */
  private static ListView firstList(View view) {
    if (view instanceof ListView) {
      return (ListView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      ListView list = firstList(((ViewGroup) view).getChildAt(i));
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  /**
   * Returns the first listed item that is of the given type and passes the predicate, as the very
   * object the adapter holds; it fails if none matches.
   */
  private static <T> T comment(ActivityController<Activity> screen, Class<T> type,
      Predicate<T> accepts) {
    ListAdapter adapter = adapter(screen);
    for (int i = 0; i < adapter.getCount(); i++) {
      if (type.isInstance(adapter.getItem(i)) && accepts.test(type.cast(adapter.getItem(i)))) {
        return type.cast(adapter.getItem(i));
      }
    }
    throw new AssertionError("no such comment listed");
  }

  /** The row the list binds for the listed comment. */
  private static View row(ActivityController<Activity> screen, Object comment) {
    ListView list = firstList(screen.get().getWindow().getDecorView());
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Items are matched by identity, so after a reload only the object from the new list finds
      // its row.
      if (list.getAdapter().getItem(i) == comment) {
        return list.getAdapter().getView(i, null, list);
      }
    }
    throw new AssertionError("comment is not listed");
  }

  /** Returns to the screen, which reloads its list from the server; the comment as reloaded. */
  @SuppressWarnings("unchecked")
  private static <T extends BaseFanResponse> T reloaded(ActivityController<Activity> screen,
      final T comment) {
    // Pausing and resuming makes the screen reload its list from the server.
    screen.pause().resume();
    // A one-slot array holds the match, because the lambda cannot assign a local variable.
    final Object[] found = new Object[1];
    await(() -> {
      ListAdapter adapter = adapter(screen);
      for (int i = 0; i < adapter.getCount(); i++) {
        Object item = adapter.getItem(i);
        // Only a different object with the same id counts, so the stale instance cannot pass as
        // reloaded; if several match, the last one is kept.
        if (item != comment && item instanceof BaseFanResponse
            && comment.getId().equals(((BaseFanResponse) item).getId())) {
          found[0] = item;
        }
      }
      return found[0] != null;
    });
    return (T) found[0];
  }

  private static void awaitRequest(final String part) {
    // Passes once any logged request contains the given text anywhere in it.
    await(() -> server.requestLog().stream().anyMatch(request -> request.contains(part)));
  }

  private static String errorMessage() {
    return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.errorMessage))
        .getText().toString();
  }

  private static int background(View view) {
    // The shadow reports which drawable resource the background was inflated from, so it can be
    // compared with R.drawable ids.
    return shadowOf(view.getBackground()).getCreatedFromResId();
  }

  private static int image(View view) {
    return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
  }

  /** A device with a back camera (0) and a front camera (1) that records. */
  private static void frontCamera() {
    // Camera 0 faces back and camera 1 faces front. Camera 1 gets a low-quality profile recording
    // MPEG-4 with H.264 video at 1280 by 720 and AAC audio, so the make screen can set up its
    // recorder.
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    ShadowCamcorderProfile.addProfile(1, CamcorderProfile.QUALITY_LOW,
        ShadowCamcorderProfile.createProfile(15, CamcorderProfile.QUALITY_LOW,
            MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 15, 1280,
            720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
  }

  /**
   * Holds the record button this long while the device writes the clip where the recorder was
   * told to; returns that path.
   */
  private static String record(Activity make, long millis, byte[] clip) throws Exception {
    View button = make.findViewById(R.id.record_button);
    // Touching down on the button starts recording and configures the screen's recorder, whose
    // output path is then read from the shadow.
    button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    MediaRecorder recorder = ReflectionHelpers.getField(make, "recorder");
    File output = new File(shadowOf(recorder).getOutputPath());
    // The path is fixed when the screen's class loads, in the storage of an earlier test here.
    output.getParentFile().mkdirs();
    // The test writes the clip where the recorder was told to write, standing in for the camera's
    // output.
    Files.write(output.toPath(), clip);
    // The hold is real time, so the screen measures the recording's length from it; a 0 ms hold
    // reads as too short.
    Thread.sleep(millis);
    // Lifting after `millis` ends the recording, and the path is returned for the post checks.
    button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 0, 0, 0));
    return output.getPath();
  }

  /** The network's post screen after a recording of the clip. */
  private static Activity postScreen(String place, byte[] clip) throws Exception {
    frontCamera();
    Activity make = open(place + "MakeVideoReply",
        comment(tierTwo(place), BaseFanResponse.class, c -> true));
    // A 3600 ms recording passes the minimum, so the make screen starts the post screen, which is
    // then opened.
    record(make, 3600, clip);
    return open(nextStarted(make));
  }

  private static boolean galleryHas(byte[] clip) throws IOException {
    // The gallery folder is Camera under public DCIM storage; `listFiles` gives null when the
    // folder is absent, and the loop then returns false.
    File[] saved = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM), "Camera").listFiles();
    for (int i = 0; saved != null && i < saved.length; i++) {
      if (Arrays.equals(clip, Files.readAllBytes(saved[i].toPath()))) {
        return true;
      }
    }
    return false;
  }
}
