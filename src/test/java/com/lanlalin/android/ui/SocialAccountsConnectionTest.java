/*
 * One Robolectric test follows connecting social accounts after onboarding for channel ch-1002.
 * After sign-in and activation, it clicks through the onboarding panels and builds the connection
 * screen from the intent onboarding starts. Each row is shown unconnected at first. For each
 * network, the test clicks the row, pauses the screen, completes that network's flow in the screen
 * it started, then resumes. All rows must then read as connected with the account names, and done
 * finishes the screen and starts the overview.
 */
package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.channel.OverviewActivity;
import com.lanlalin.android.ui.channel.SocialAccountsConnectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Connect social accounts after onboarding: each row's flow, then done → the overview. */
public class SocialAccountsConnectionTest extends ChannelJobTest {

  /**
   * A connected row has its button off and its info shown; an unconnected row has its button on
   * and its info gone.
   */
  private static void assertRow(boolean connected, Activity screen, int button, int info) {
    assertEquals(!connected, screen.findViewById(button).isEnabled());
    assertEquals(connected ? View.VISIBLE : View.GONE, screen.findViewById(info).getVisibility());
  }

  @Test
  public void eachRowConnectsThroughItsFlowThenDoneOpensTheOverview() {
    forgetTwitterSessions();
    signIn(ADA, ADA_PASSWORD);
    activate("ch-1002");
    Activity onboarding = open(new Intent("com.lanlalin.android.Onboarding"));
    // Three taps on next go through the onboarding panels to where it starts the connection
    // screen.
    for (int panel = 0; panel < 3; panel++) {
      onboarding.findViewById(R.id.next).performClick();
    }
    // Building from the intent onboarding started gives the test a controller, so it can pause the
    // screen while each flow runs.
    ActivityController<SocialAccountsConnectionActivity> controller = Robolectric.buildActivity(
        SocialAccountsConnectionActivity.class, started(onboarding, "SocialAccountsConnection"))
        .setup();
    SocialAccountsConnectionActivity accounts = controller.get();
    awaitIdle(accounts);
    assertRow(false, accounts, R.id.connectTwitter, R.id.twitterInfo);
    assertRow(false, accounts, R.id.connectFacebookFragment, R.id.facebookInfo);
    assertRow(false, accounts, R.id.connectInstagram, R.id.instagramInfo);

    accounts.findViewById(R.id.connectTwitter).performClick();
    // Pausing stands in for the flow's screen covering this one, and resuming stands in for
    // returning to it.
    controller.pause();
    signInToTwitter(open(started(accounts, "TwitterAccountSelection")));
    controller.resume();

    accounts.findViewById(R.id.connectFacebook).performClick();
    controller.pause();
    logInToFacebook(accounts);
    pickPage((BaseActivity) open(started(accounts, "FanPageSelection")), 0);
    controller.resume();

    accounts.findViewById(R.id.connectInstagram).performClick();
    // The Instagram row asks for a confirmation before it starts its OAuth screen.
    confirm();
    controller.pause();
    authorizeInstagram((BaseActivity) open(started(accounts, "InstagramOAuth")), "ig-code-ada");
    controller.resume();

    awaitIdle(accounts);
    assertRow(true, accounts, R.id.connectTwitter, R.id.twitterInfo);
    assertText("Ada Cooks", accounts, R.id.twitterName);
    assertRow(true, accounts, R.id.connectFacebookFragment, R.id.facebookInfo);
    assertText("Ada Cooks", accounts, R.id.facebookName);
    assertRow(true, accounts, R.id.connectInstagram, R.id.instagramInfo);
    assertText("adacooks", accounts, R.id.instagramName);

    accounts.findViewById(R.id.done).performClick();
    assertTrue(accounts.isFinishing());
    assertEquals(OverviewActivity.class.getName(), target(started(accounts, "Overview")));
  }
}
