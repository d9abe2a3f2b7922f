/*
 * Tests the YouTube connect flow end to end against the test server, reading channels back through
 * serverCall and the app session. connect() signs Ben in, opens the connection screen and taps
 * connect. confirmation() then answers the Google sign-in that screen started with an account and
 * an auth code, and opens the confirmation screen it launched. The tests follow that path to a new
 * active channel and Onboarding, and cover a canceled sign-in, a code the server refuses, and
 * choosing again.
 */
package com.lanlalin.android.ui.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanlalin.android.R;
import com.lanlalin.android.ui.ChannelJobTest;
import com.lanlalin.android.ui.OnboardingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Connect YouTube and create a channel: YouTubeConnection → Google sign-in → YouTubeConfirmation
 * → a new active channel → Onboarding, and the error paths on the way.
 */
public class YouTubeConnectionTest extends ChannelJobTest {

  /** Signs Ben in, opens YouTubeConnection and taps connect; the sign-in screen it started. */
  private static YouTubeConnectionActivity connect() {
    signIn(BEN, BEN_PASSWORD);
    YouTubeConnectionActivity connection = open(new Intent("com.lanlalin.android.YouTubeConnection"));
    connection.findViewById(R.id.connectYouTube).performClick();
    return connection;
  }

  /** The confirmation screen opened with the auth code the signed-in account carries. */
  private static YouTubeConfirmationActivity confirmation(String authCode) {
    YouTubeConnectionActivity connection = connect();
    // Answers the sign-in request with RESULT_OK and a result carrying an account name, so the
    // stub reads it as a successful sign-in holding authCode; the started sign-in Intent comes
    // back for checking.
    Intent signIn = signInScreen(connection, GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_OK,
        GoogleSignInApi.newResultIntent("ben.okafor@gmail.com", authCode));
    // The scopes extra lists the scopes the app's sign-in options requested, so the analytics
    // read-only scope must be among them.
    assertTrue(signIn.getStringArrayListExtra(GoogleSignInApi.EXTRA_SCOPES)
        .contains("https://www.googleapis.com/auth/yt-analytics.readonly"));
    assertTrue(connection.isFinishing());
    return open(started(connection, "YouTubeConfirmation"));
  }

  @Test
  public void confirmedAccountBecomesTheActiveChannelThenOnboarding() {
    final YouTubeConfirmationActivity confirmation = confirmation("yt-code-ada-travel");
    final View ok = confirmation.findViewById(R.id.ok);
    // The stats are checked only after ok becomes enabled, since the test waits on that first.
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return ok.isEnabled();
      }
    });
    assertText("Ada Travels", confirmation, R.id.channelName);
    assertText("3.1k", confirmation, R.id.subscribers);
    assertText("365k", confirmation, R.id.views);
    assertText("5", confirmation, R.id.videos);
    // Counts Ben's channels first so the new one can be found at index before.
    int before = serverCall("GET", BEN, "/v1/channels").getAsJsonArray("channels").size();

    ok.performClick();
    assertEquals(OnboardingActivity.class.getName(), target(started(confirmation, "Onboarding")));
    JsonArray bensChannels = serverCall("GET", BEN, "/v1/channels").getAsJsonArray("channels");
    assertEquals(before + 1, bensChannels.size());
    // The created channel is expected at the end of the list, right after the earlier ones.
    JsonObject created = bensChannels.get(before).getAsJsonObject();
    // Confirming must also make the new channel the session's active one.
    assertEquals(created.get("id").getAsString(), session().getActiveChannel().getId());
    assertEquals("Ada Travels", session().getActiveChannel().getTitle());
    assertEquals("Ada Travels", created.getAsJsonObject("syncs").getAsJsonObject("youtube")
        .get("name").getAsString());
  }

  @Test
  public void unsuccessfulSignInToastsAndEnablesTheButtonAgain() {
    YouTubeConnectionActivity connection = connect();
    // Connect stays disabled while the sign-in is pending.
    assertFalse(connection.findViewById(R.id.connectYouTube).isEnabled());
    // A canceled sign-in with null data gives no sign-in result at all in the stub.
    signInScreen(connection, GoogleSignInApi.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
    assertEquals(connection.getString(R.string.unable_to_sign_in_to_google),
        ShadowToast.getTextOfLatestToast());
    assertTrue(connection.findViewById(R.id.connectYouTube).isEnabled());
    assertFalse(connection.isFinishing());
    // After a cancel the screen stays open and starts nothing.
    assertNull(shadowOf(connection).getNextStartedActivity());
  }

  @Test
  public void codeTheServerRefusesShowsTheErrorThenYouTubeConnectionAgain() {
    // The account name alone makes the stub sign-in succeed, so refusing this code is left to the
    // server.
    YouTubeConfirmationActivity confirmation = confirmation("");
    awaitIdle(confirmation);
    assertFalse(confirmation.findViewById(R.id.ok).isEnabled());
    assertEquals(confirmation.getString(R.string.youtube_connection_error),
        text(confirm().getWindow().getDecorView(), R.id.errorMessage));
    assertNotNull(started(confirmation, "YouTubeConnection"));
    assertTrue(confirmation.isFinishing());
  }

  @Test
  public void chooseAgainReturnsToYouTubeConnectionToReset() {
    YouTubeConfirmationActivity confirmation = confirmation("yt-code-ada");
    confirmation.findViewById(R.id.chooseAgain).performClick();
    // The "parameter" extra tells YouTubeConnection to reset.
    assertEquals("Reset", started(confirmation, "YouTubeConnection").getStringExtra("parameter"));
  }
}
