/*
 * Walks the shoutout flow through its screens. Fan pickers build an editor URL from up to three
 * chosen fans, and the editor's web page calls a JavaScript bridge to save media or cancel. The
 * share screen then posts text to Twitter or Facebook, or hands the downloaded image to the
 * gallery, Instagram or Snapchat. Helpers build the editor intent, call the bridge from a
 * background thread, finish DownloadManager requests and search a window's view tree. Checks read
 * started intents, toasts, dialogs and the server's request log, and wait with await or settle so
 * asynchronous work is done before asserting.
 */
package com.lanlalin.android.ui.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalin.android.AppTest;
import com.lanlalin.android.R;
import com.lanlalin.android.model.BaseAudience;
import com.lanlalin.android.model.Share.Share;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/**
 * Shoutouts (pick fans, design, share) and re-sharing from "Your shares", against the backend
 * stand-in. Downloads are completed the way the system does: the file is written where the
 * request says, the request's status is set, and ACTION_DOWNLOAD_COMPLETE is broadcast.
 */
public class ShoutoutSharingTest extends AppTest {

  @Test
  public void picksUpToThreeFansPerNetworkAndOpensTheEditor() {
    signIn(ADA, ADA_PASSWORD);
    Activity overview = open("Overview", null);
    overview.findViewById(R.id.floating_action_button).performClick();
    // The floating button opens a dialog of networks; its Twitter entry starts the Twitter fan
    // picker.
    ShadowDialog.getLatestDialog().findViewById(R.id.twitter_shoutout).performClick();
    TwitterSelectFanShoutoutActivity select = open(nextStarted(overview));
    ListView fans = loadedList(select);
    // Taps rows 0 to 3: the fourth tap goes over the limit of three, shows the toast and leaves
    // the count at 3.
    for (int i = 0; i < 4; i++) {
      fans.performItemClick(fans.getAdapter().getView(i, null, fans), i, i);
    }
    assertTrue(ShadowToast.showedToast("Only up to 3 fans can be shared!"));
    TextView title = (TextView) select.findViewById(R.id.toolbar_title);
    assertEquals("3 Selected", title.getText().toString());
    // Tapping a chosen row unselects it (3 to 2), and the next tap chooses it again, so rows 0, 1
    // and 2 end up chosen.
    fans.performItemClick(fans.getAdapter().getView(2, null, fans), 2, 2);
    assertEquals("2 Selected", title.getText().toString());
    fans.performItemClick(fans.getAdapter().getView(2, null, fans), 2, 2);
    select.next.performClick();
    Intent editor = nextStarted(select);
    assertEquals(BaseCustomShoutoutActivity.class.getName(), target(editor));
    Bundle sent = editor.getBundleExtra("parameter");
    // Each fan becomes a repeated fans[] parameter in row order, and the handles are passed in the
    // same order under "Fans".
    assertEquals(prefix() + "twitter/mobile_fan_shoutout?fans[]=" + fan(fans, 0).getId() + "&fans[]="
        + fan(fans, 1).getId() + "&fans[]=" + fan(fans, 2).getId(), sent.getString("URL"));
    assertEquals(Arrays.asList(fan(fans, 0).getHandle(), fan(fans, 1).getHandle(),
        fan(fans, 2).getHandle()), sent.getStringArrayList("Fans"));

    for (String network : new String[] {"youtube", "instagram", "facebook"}) {
      overview.findViewById(R.id.floating_action_button).performClick();
      // Each entry is looked up by the resource name network + "_shoutout", so an id with that
      // name must exist for every network in the loop.
      ShadowDialog.getLatestDialog().findViewById(
          overview.getResources().getIdentifier(network + "_shoutout", "id", overview.getPackageName()))
          .performClick();
      BaseSelectFanShoutoutActivity<?> other = open(nextStarted(overview));
      fans = loadedList(other);
      fans.performItemClick(fans.getAdapter().getView(1, null, fans), 1, 1);
      other.next.performClick();
      // With only row 1 chosen, the URL has a single fans[] parameter and the same path form as
      // Twitter's.
      assertEquals(prefix() + network + "/mobile_fan_shoutout?fans[]=" + fan(fans, 1).getId(),
          nextStarted(other).getBundleExtra("parameter").getString("URL"));
    }
  }

  @Test
  public void editorPageGetsTheAuthHeadersAndSavesOrCancels() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    BaseCustomShoutoutActivity editor = openEditor();
    ShadowWebView web = shadowOf((WebView) editor.findViewById(R.id.web_view));
    // The page must load with the signed-in user's token and email as extra HTTP headers under
    // these two header names.
    assertEquals(prefix() + "twitter/mobile_fan_shoutout?fans[]=37694870", web.getLastLoadedUrl());
    assertEquals("tok-ada-7f3c9a1e5b", web.getLastAdditionalHttpHeaders().get("X-Epoxy-Authorization-Token"));
    assertEquals(ADA, web.getLastAdditionalHttpHeaders().get("X-Epoxy-User-Email"));

    // When the page reports ready, the activity must evaluate getEpoxyAuthHeaders(...) with the
    // token as a quoted JSON string.
    bridge(editor, "onReady", "{}");
    assertTrue(web.getLastEvaluatedJavascript().startsWith("getEpoxyAuthHeaders("));
    assertTrue(web.getLastEvaluatedJavascript().contains("\"tok-ada-7f3c9a1e5b\""));
    // onSave with a media object must start the share screen with that media, the fan handles from
    // the editor intent and the original network.
    bridge(editor, "onSave", mediaJson("sm-03"));
    Intent share = nextStarted(editor);
    assertEquals(ShareShoutoutActivity.class.getName(), target(share));
    Bundle sent = share.getBundleExtra("parameter");
    assertEquals("sm-03", ((Share) sent.getSerializable("Share")).getMedia().getId());
    assertEquals(Arrays.asList("@boito76", "@farahferro73"), sent.getStringArrayList("Fans"));
    assertEquals("twitter", sent.getString("Original Network"));

    // Cancel first asks for confirmation, so the editor is not finishing yet. Only the dialog's
    // positive button finishes it, and settle lets that click's work run.
    bridge(editor, "onCancel", "{}");
    assertFalse(editor.isFinishing());
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertTrue(editor.isFinishing());
  }

  @Test
  public void editorKeepsItsPageOnReturnAndHandsBackspaceToIt() {
    signIn(ADA, ADA_PASSWORD);
    ActivityController<BaseCustomShoutoutActivity> controller =
        Robolectric.buildActivity(BaseCustomShoutoutActivity.class, editorIntent()).setup();
    WebView web = (WebView) controller.get().findViewById(R.id.web_view);
    // The page moves on as the user designs the shoutout, then the user leaves and comes back.
    String editing = prefix() + "twitter/mobile_fan_shoutout/edit";
    web.loadUrl(editing);
    // After the return, the last loaded URL must still be the editing page, so the lifecycle steps
    // must not load the start URL again.
    controller.pause().stop().restart().start().resume();
    assertEquals(editing, shadowOf(web).getLastLoadedUrl());

    // The input connection must consume both the down and up events of the delete key. The page is
    // then told by loading the javascript: URL that calls onEpoxyBackspace().
    InputConnection input = web.onCreateInputConnection(new EditorInfo());
    assertTrue(input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
    assertTrue(input.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)));
    assertEquals("javascript:onEpoxyBackspace()", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void postsShoutoutsToTwitterWithTheFansAndToFacebook() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    ShareShoutoutActivity screen = openShareScreen("sm-03");
    screen.findViewById(R.id.share_to_twitter_button).performClick();
    TwitterPrepareShareActivity twitter = open(nextStarted(screen));
    // The prefilled text is each fan handle followed by one space.
    assertEquals("@boito76 @farahferro73 ", twitter.shareText.getText().toString());
    // The string of 150 'x' characters must be cut to 140, and the remaining-count label then
    // reads 0.
    twitter.shareText.setText(new String(new char[150]).replace('\0', 'x'));
    assertEquals(140, twitter.shareText.length());
    assertEquals("0", ((TextView) twitter.findViewById(R.id.text_limit_text)).getText().toString());
    // The posted text is read back from the server's request log, decoded from the share_shoutout
    // query.
    post(twitter, "Thanks @boito76!");
    assertEquals("Thanks @boito76!", sharedText("twitter", "sm-03"));

    screen.findViewById(R.id.share_to_fb_button).performClick();
    FacebookPrepareShareActivity facebook = open(nextStarted(screen));
    // Facebook's text starts empty, without the fans' handles.
    assertEquals("", facebook.shareText.getText().toString());
    post(facebook, "Our fans");
    assertEquals("Our fans", sharedText("facebook", "sm-03"));
  }

  @Test
  public void savesAndSharesTheDownloadedShoutoutToInstagramAndSnapchat() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    ShareShoutoutActivity screen = openShareScreen("sm-03");
    // Once the download finishes, the preview must be VISIBLE and the loading view GONE.
    File file = completeDownload(screen, DownloadManager.STATUS_SUCCESSFUL);
    assertEquals(View.VISIBLE, screen.imagePreview.getVisibility());
    assertEquals(View.GONE, screen.loadingContainer.getVisibility());

    // A second tap on the same saved file must show the already-saved toast.
    screen.findViewById(R.id.save_to_gallery_button).performClick();
    assertTrue(ShadowToast.showedToast("Shoutout Saved"));
    screen.findViewById(R.id.save_to_gallery_button).performClick();
    assertTrue(ShadowToast.showedToast("Shoutout already saved"));

    // Before Instagram or Snapchat is installed, the story and Snapchat buttons open that app's
    // store page instead.
    screen.findViewById(R.id.share_to_instagram_story_button).performClick();
    assertEquals("market://details?id=com.instagram.android", nextStarted(screen).getDataString());
    screen.findViewById(R.id.share_to_snapchat_button).performClick();
    assertEquals("market://details?id=com.snapchat.android", nextStarted(screen).getDataString());

    installInstagram();
    screen.findViewById(R.id.share_to_insta_button).performClick();
    Intent instagram = shareWithoutSwitching(screen);
    assertEquals(Uri.fromFile(file), instagram.getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals("image/*", instagram.getType());
  }

  @Test
  public void secondShareOfTheSameMediaUsesTheCachedDownload() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    completeDownload(openShareScreen("sm-03"), DownloadManager.STATUS_SUCCESSFUL);
    // The same media id must reuse the finished download: no new request, and the preview shows at
    // once. Another id must add exactly one request.
    int requests = downloads().getRequestCount();

    ShareShoutoutActivity again = openShareScreen("sm-03");
    assertEquals(requests, downloads().getRequestCount());
    assertEquals(View.VISIBLE, again.imagePreview.getVisibility());

    openShareScreen("sm-05");
    assertEquals(requests + 1, downloads().getRequestCount());
  }

  @Test
  public void failedDownloadShowsItsDialogAndRetries() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    ShareShoutoutActivity screen = openShareScreen("sm-05");
    // The failed request's id is kept so the test can check that Retry queues a new request with a
    // different id for the same media URL.
    long failed = screen.downloadId;
    completeDownload(screen, DownloadManager.STATUS_FAILED);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());

    ((View) find(dialog.getWindow().getDecorView(), new Predicate<View>() {
      @Override
      public boolean test(View view) {
        return view instanceof TextView && "Retry".equals(((TextView) view).getText().toString());
      }
    }).getParent()).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(screen.downloadId != failed);
    assertEquals(Uri.parse("https://media.example/share/sm-05.jpg"),
        shadowOf(downloads().getRequest(screen.downloadId)).getUri());
  }

  @Test
  public void reSharesToInstagramWithTheTextOnTheClipboard() throws Exception {
    signIn(ADA, ADA_PASSWORD);
    HashMap<String, String> notification = new HashMap<String, String>();
    // A notification payload with SHARE_ID makes the overview start the share-media modal for that
    // share.
    notification.put("SHARE_ID", "sh-009");
    Activity overview = open("Overview", notification);
    Intent modal = nextStarted(overview);
    assertEquals(ShareMediaModalActivity.class.getName(), target(modal));
    ShareMediaModalActivity screen = open(modal);
    completeDownload(screen, DownloadManager.STATUS_SUCCESSFUL);
    installInstagram();

    // The Instagram intent carries the share's text as EXTRA_TEXT, and the same text must be on
    // the clipboard.
    screen.findViewById(R.id.share_to_insta_button).performClick();
    Intent instagram = shareWithoutSwitching(screen);
    assertEquals("From the kitchen this week", instagram.getStringExtra(Intent.EXTRA_TEXT));
    ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("From the kitchen this week", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  // ------------------------------------------------------------------ helpers

  /** Where the host's shoutout editor pages for Ada's channel start. */
  private static String prefix() {
    // The host comes from the webHostName resource, and the channel is fixed to ch-1001.
    return "https://" + app().getString(R.string.webHostName) + "/channels/ch-1001/";
  }

  private static BaseAudience fan(ListView fans, int position) {
    // Adapter items are BaseAudience objects, which give each fan's id and handle.
    return (BaseAudience) fans.getAdapter().getItem(position);
  }

  /** The editor as the Twitter fan picker opens it, for two fans. */
  private static BaseCustomShoutoutActivity openEditor() {
    return open(editorIntent());
  }

  /**
   * Holds the same extras the Twitter picker passes: URL, fan handles and original network,
   * bundled under "parameter". The intent is addressed by action, not by class.
   */
  private static Intent editorIntent() {
    Bundle bundle = new Bundle();
    bundle.putString("URL", prefix() + "twitter/mobile_fan_shoutout?fans[]=37694870");
    bundle.putStringArrayList("Fans", new ArrayList<String>(Arrays.asList("@boito76", "@farahferro73")));
    bundle.putString("Original Network", "twitter");
    return new Intent("com.lanlalin.android.CustomShoutoutActivity").putExtra("parameter", bundle);
  }

  /** The share screen the editor opens when its page saves the media. */
  private static ShareShoutoutActivity openShareScreen(String mediaId) throws InterruptedException {
    BaseCustomShoutoutActivity editor = openEditor();
    bridge(editor, "onSave", mediaJson(mediaId));
    return open(nextStarted(editor));
  }

  private static String mediaJson(String mediaId) {
    // The url and thumbnail use the id in their file names, so the media with id "sm-05" downloads
    // from .../share/sm-05.jpg, as the retry test expects.
    return "{\"media\":{\"id\":\"" + mediaId + "\",\"type\":\"image\",\"url\":\"https://media.example/share/"
        + mediaId + ".jpg\",\"thumbnail_url\":\"https://img.example/share/" + mediaId + ".jpg\"}}";
  }

  /** Calls the page's bridge as a page does: from the web view's own thread, not the UI thread. */
  private static void bridge(BaseCustomShoutoutActivity editor, final String method, final String json)
      throws InterruptedException {
    // The page's bridge object is registered under the name "android". The method is looked up by
    // name with a single String parameter and invoked by reflection.
    final Object bridge = shadowOf((WebView) editor.findViewById(R.id.web_view)).getJavascriptInterface("android");
    Thread page = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          bridge.getClass().getMethod(method, String.class).invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
      }
    });
    // join waits for the call to return, then settle lets follow-up work run before the caller
    // asserts.
    page.start();
    page.join();
    settle();
  }

  private static void post(final BasePrepareShareActivity screen, String text) {
    screen.shareText.setText(text);
    screen.findViewById(R.id.post_button).performClick();
    // The screen finishes once posting is done, so the wait ends on isFinishing, and the success
    // toast must have shown by then.
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return screen.isFinishing();
      }
    });
    assertTrue(ShadowToast.showedToast("Share successful!"));
  }

  /** The text of the last shoutout share the server received for the network and media. */
  private static String sharedText(String network, String mediaId) throws IOException {
    // Matches the path and query up to text=; the rest of the logged line is the URL-encoded text.
    String call = "POST /v3/channels/ch-1001/" + network + "/share_shoutout?media_id=" + mediaId + "&text=";
    String text = null;
    // The loop keeps the last match, so the latest post wins; the result is null if none was
    // logged.
    for (String request : server.requestLog()) {
      if (request.startsWith(call)) {
        text = URLDecoder.decode(request.substring(call.length()), "UTF-8");
      }
    }
    return text;
  }

  private static ShadowDownloadManager downloads() {
    return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
  }

  /**
   * Ends the screen's download as the system does: the file where the request says, the status,
   * the downloads provider serving the file, and the broadcast.
   */
  private static File completeDownload(BaseShareActivity<?> screen, int status) throws IOException {
    // Takes the request the screen queued under its downloadId; its destination path is where the
    // file is written.
    ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(screen.downloadId));
    final File file = new File(request.getDestination().getPath());
    request.setStatus(status);
    // Only a successful status writes a file and registers a stream. A failed one just sets the
    // status and broadcasts.
    if (status == DownloadManager.STATUS_SUCCESSFUL) {
      file.getParentFile().mkdirs();
      // A 2x2 PNG is written so the screen gets a real decodable image.
      ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", file);
      DownloadManager manager = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
      // The resolver serves the file at the URI DownloadManager gives for this id, and the
      // supplier opens a fresh stream on each read.
      shadowOf(app().getContentResolver()).registerInputStreamSupplier(
          manager.getUriForDownloadedFile(screen.downloadId), new Supplier<InputStream>() {
            @Override
            public InputStream get() {
              try {
                return new FileInputStream(file);
              } catch (IOException e) {
                throw new IllegalStateException(e);
              }
            }
          });
    }
    // Broadcast last, so the status and the file are already in place when the screen handles it.
    app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, screen.downloadId));
    settle();
    return file;
  }

  private static void installInstagram() {
    // A PackageInfo with only the package name is enough for the package manager to list Instagram
    // as installed.
    PackageInfo instagram = new PackageInfo();
    instagram.packageName = "com.instagram.android";
    shadowOf(app().getPackageManager()).installPackage(instagram);
  }

  /** Answers the account warning with "share without switching"; the intent sent to Instagram. */
  private static Intent shareWithoutSwitching(final Activity screen) {
    // The warning may show only after asynchronous work, so the wait ends once the latest dialog
    // is showing and holds the full-share button.
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
            && dialog.findViewById(R.id.instagram_share_full_share) != null;
      }
    });
    ShadowDialog.getLatestDialog().findViewById(R.id.instagram_share_full_share).performClick();
    Intent instagram = nextStarted(screen);
    assertEquals(Intent.ACTION_SEND, instagram.getAction());
    assertEquals("com.instagram.android", instagram.getPackage());
    return instagram;
  }

  private static ListView loadedList(final Activity activity) {
    // Matches a list with more than three rows, because the picker test taps rows 0 to 3; a list
    // of three or fewer does not match.
    final Predicate<View> rows = new Predicate<View>() {
      @Override
      public boolean test(View view) {
        return view instanceof ListView && ((ListView) view).getAdapter() != null
            && ((ListView) view).getAdapter().getCount() > 3;
      }
    };
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return find(activity.getWindow().getDecorView(), rows) != null;
      }
    });
    return (ListView) find(activity.getWindow().getDecorView(), rows);
  }

  /**
   * Depth-first search: the view itself, then each child in order. Returns the first match, or
   * null.
   */
  private static View find(View view, Predicate<View> test) {
    if (test.test(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = find(((ViewGroup) view).getChildAt(i), test);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
