package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlalin.android.AppTest;
import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.model.channel.Channel;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the channel job tests: helpers to reach screens as a user does and to read the
 * server's side through its HTTP API.
 */
public abstract class ChannelJobTest extends AppTest {

  /** The stand-in's store of Twitter sessions lives as long as the test JVM: leave it empty. */
  @After
  public void forgetTwitterSessionsAfterwards() {
    forgetTwitterSessions();
  }

  /** Opens the overview as the app's start does for the signed-in user. */
  protected static <T extends Activity> T launch() {
    return open(nextStarted(Robolectric.buildActivity(StartupActivity.class).setup().get()));
  }

  /** The activity feed's list on the overview's first tab. */
  protected static ListView feed(BaseListingActivity overview) {
    return ((ListWithEmptyMessage) ((FragmentWrapper) overview.fragList.get(0)).getMyView())
        .getListView();
  }

  /** Makes the channel active as ChannelListActivity does. */
  protected static void activate(String channelId) {
    for (Channel channel : session().getChannels()) {
      if (channel.getId().equals(channelId)) {
        inject(ChannelManager.class).setActiveChannel(channel);
        return;
      }
    }
    fail("no channel " + channelId);
  }

  /** The next screen the activity started whose action is that place; others are passed over. */
  protected static Intent started(final Activity activity, final String place) {
    final Intent[] found = new Intent[1];
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !("com.lanlalin.android." + place).equals(next.getAction())) {
          next = shadowOf(activity).getNextStartedActivity();
        }
        found[0] = next;
        return next != null;
      }
    });
    return found[0];
  }

  protected static void awaitFinishing(final Activity activity) {
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return activity.isFinishing();
      }
    });
  }

  /** Runs the main looper until background work of the activity's AsyncHelper is done. */
  protected static void awaitIdle(BaseActivity activity) {
    long end = System.currentTimeMillis() + 30000;
    while (activity.asyncHelper.isLoading()) {
      if (System.currentTimeMillis() > end) {
        fail("background work still running");
      }
      settle();
    }
  }

  /** Taps the OK button of the dialog showing now (DialogHelper's confirmation or error). */
  protected static AlertDialog confirm() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    if (dialog == null || !dialog.isShowing()) {
      fail("no dialog showing");
    }
    dialog.findViewById(R.id.ok).performClick();
    settle();
    return dialog;
  }

  /** Taps the visible row at the list position, as a user does. */
  protected static void tapRow(ListView list, int position) {
    list.setSelection(position);
    layout();
    View row = list.getChildAt(position - list.getFirstVisiblePosition());
    list.performItemClick(row, position, list.getItemIdAtPosition(position));
    settle();
  }

  protected static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  protected static void assertText(String expected, View root, int id) {
    assertEquals(expected, text(root, id));
  }

  protected static void assertText(String expected, Activity activity, int id) {
    assertText(expected, activity.getWindow().getDecorView(), id);
  }

  /** Calls the server's API as the user, as the app's services do; the parsed answer. */
  protected static JsonObject serverCall(String method, String email, String path) {
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      connection.setRequestMethod(method);
      connection.setRequestProperty("X-Epoxy-User-Email", email);
      connection.setRequestProperty("X-Epoxy-Authorization-Token",
          server.user(email).get("authentication_token").getAsString());
      connection.setRequestProperty("X-Epoxy-Auth-V2", "1");
      InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
      try {
        return new JsonParser().parse(reader).getAsJsonObject();
      } finally {
        reader.close();
      }
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  /** Delivers the result of the sign-in screen the activity started, as the sign-in host does. */
  protected static Intent signInScreen(Activity activity, String action, int resultCode,
      Intent result) {
    ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(action, signIn.intent.getAction());
    assertEquals(action, shadowOf(activity).getNextStartedActivity().getAction());
    shadowOf(activity).receiveResult(signIn.intent, resultCode, result);
    settle();
    return signIn.intent;
  }

  /** A new install keeps no Twitter sessions. */
  protected static void forgetTwitterSessions() {
    SessionManager<TwitterSession> stored = TwitterCore.getInstance().getSessionManager();
    for (Long id : stored.getSessionMap().keySet()) {
      stored.clearSession(id);
    }
  }

  /** Confirms on TwitterAccountSelection (no stored sessions) and signs in as Ada's account. */
  protected static void signInToTwitter(Activity selection) {
    confirm();
    signInScreen(selection, TwitterAuthClient.ACTION_AUTHORIZE, Activity.RESULT_OK,
        TwitterAuthClient.newResultIntent("3141592-k8sTq", "s3cret", 3141592L, "adacooks"));
    awaitFinishing(selection);
  }

  /** Confirms the Facebook connect button's dialog and logs in, read then publish permissions. */
  protected static void logInToFacebook(Activity host) {
    confirm();
    Intent read = signInScreen(host, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
        LoginManager.newResultIntent("fb-token-ada", null));
    assertTrue(read.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).contains("email"));
    Intent publish = signInScreen(host, LoginManager.ACTION_LOGIN, Activity.RESULT_OK,
        LoginManager.newResultIntent("fb-token-ada", null));
    assertTrue(publish.getBooleanExtra(LoginManager.EXTRA_PUBLISH, false));
  }

  /** Picks the page at the position on FanPageSelection and selects it. */
  protected static void pickPage(BaseActivity pages, int position) {
    awaitIdle(pages);
    tapRow((ListView) pages.findViewById(R.id.pages), position);
    pages.findViewById(R.id.select).performClick();
    awaitFinishing(pages);
  }

  /**
   * Lets the Instagram host redirect the OAuth screen's web view to the callback URL the
   * authorize page was given, with the code, as the web view hands it to its client.
   */
  protected static void authorizeInstagram(BaseActivity oauth, String code) {
    awaitIdle(oauth);
    WebView web = (WebView) ((ViewGroup) oauth.findViewById(android.R.id.content)).getChildAt(0);
    Uri authorizePage = Uri.parse(shadowOf(web).getLastLoadedUrl());
    assertEquals("api.instagram.com", authorizePage.getHost());
    final Uri callback = Uri.parse(authorizePage.getQueryParameter("redirect_uri") + "?code=" + code);
    assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
      @Override
      public Uri getUrl() {
        return callback;
      }

      @Override
      public boolean isForMainFrame() {
        return true;
      }

      @Override
      public boolean isRedirect() {
        return true;
      }

      @Override
      public boolean hasGesture() {
        return false;
      }

      @Override
      public String getMethod() {
        return "GET";
      }

      @Override
      public Map<String, String> getRequestHeaders() {
        return Collections.emptyMap();
      }
    }));
    awaitFinishing(oauth);
  }
}
