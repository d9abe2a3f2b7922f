/*
 * Each test drives one connect flow as Ada through the screens the app starts: it opens the
 * network's connect screen by intent action, taps its connect button, checks that this screen
 * finishes, then opens the screen it started and completes the network's sign-in there. Before the
 * flow it checks that the active channel lacks the network, and after it reads the active
 * channel's syncs again from the session. The re-authorisation test instead stays on the channel
 * active after sign-in and compares the result with the server's ch-1001 record.
 */
package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.channel.Syncs;

import org.junit.Test;

/**
 * Connect Twitter, a Facebook page and Instagram to the active channel, and re-authorise
 * Instagram; after each the active channel shows the network connected.
 */
public class ConnectAccountsTest extends ChannelJobTest {

  /** Ada with her travel channel active: it has YouTube only. */
  private static Syncs travelsChannel() {
    signIn(ADA, ADA_PASSWORD);
    activate("ch-1002");
    // Switching to ch-1002 first matters, because the three connect tests need a channel without
    // Twitter, Facebook or Instagram.
    return session().getActiveChannel().getSyncs();
  }

  private static Syncs activeSyncs() {
    // Goes through the session on each call instead of keeping a Syncs, so every check sees the
    // channel as it stands after the flow.
    return session().getActiveChannel().getSyncs();
  }

  @Test
  public void twitterSignsInThroughAccountSelectionAndSyncs() {
    forgetTwitterSessions();
    assertNull(travelsChannel().getTwitter());
    Activity connect = open(new Intent("com.lanlalin.android.TwitterConnect"));
    connect.findViewById(R.id.connectTwitter).performClick();
    assertTrue(connect.isFinishing());
    signInToTwitter(open(started(connect, "TwitterAccountSelection")));
    assertEquals("tw-ada", activeSyncs().getTwitter().getId());
    assertEquals("Ada Cooks", activeSyncs().getTwitter().getName());
  }

  @Test
  public void facebookListsTheTokensPagesAndSyncsThePickedOne() {
    assertNull(travelsChannel().getFacebook());
    Activity connect = open(new Intent("com.lanlalin.android.FacebookConnect"));
    connect.findViewById(R.id.connectFacebook).performClick();
    // Unlike the Twitter and Instagram flows, the Facebook login happens on the connect screen
    // itself, before that screen finishes.
    logInToFacebook(connect);
    assertTrue(connect.isFinishing());

    BaseActivity pages = open(started(connect, "FanPageSelection"));
    awaitIdle(pages);
    ListView list = (ListView) pages.findViewById(R.id.pages);
    // A layout pass gives the list child views, which getChildAt needs in order to return the
    // rows.
    layout();
    assertEquals(2, list.getCount());
    assertText("Ada Cooks", list.getChildAt(0), R.id.pageName);
    assertText("Ada Cooks Shop", list.getChildAt(1), R.id.pageName);
    // Picks the second page, so the check shows that the picked page is saved and not simply the
    // first one.
    pickPage(pages, 1);
    assertEquals("fb-ada-shop", activeSyncs().getFacebook().getId());
    assertEquals("Ada Cooks Shop", activeSyncs().getFacebook().getName());
  }

  @Test
  public void instagramConnectTakesTheCallbackWithItsCodeAndSyncs() {
    assertNull(travelsChannel().getInstagram());
    Activity connect = open(new Intent("com.lanlalin.android.InstagramConnect"));
    connect.findViewById(R.id.connectInstagram).performClick();
    confirm();
    assertTrue(connect.isFinishing());
    authorizeInstagram(open(started(connect, "InstagramOAuth")), "ig-code-ada");
    assertEquals("ig-ada", activeSyncs().getInstagram().getId());
    assertEquals("adacooks", activeSyncs().getInstagram().getName());
  }

  @Test
  public void instagramConfirmationReauthorisesTheChannelsInstagram() {
    signIn(ADA, ADA_PASSWORD);
    Network before = activeSyncs().getInstagram();
    // After sign-in the active channel is ch-1001, the channel whose server record the last check
    // reads; its current Instagram is the screen's parameter.
    Activity confirmation = open("InstagramConfirmation", before);
    confirmation.findViewById(R.id.connectInstagram).performClick();
    assertTrue(confirmation.isFinishing());
    authorizeInstagram(open(started(confirmation, "InstagramOAuth")), "ig-code-renewed");
    Network after = activeSyncs().getInstagram();
    // The id must change and must match the server's record, so the screen saved the renewed
    // authorisation rather than keeping the old one.
    assertNotEquals(before.getId(), after.getId());
    assertEquals(server.channel("ch-1001").getAsJsonObject("syncs").getAsJsonObject("instagram")
        .get("id").getAsString(), after.getId());
  }
}
