/*
 * Runs the account screens end to end, through real activities and the backend server from
 * AppTest. It covers launch routing, sign-in, sign-up, password reset, sign-out, onboarding, and
 * the update, maintenance and no-internet modals. Tests click real views, then check the next
 * started intent, the session, stored data and the server's request log. Started screens are
 * recorded for the whole app, so tests call forgetStarted before an action whose result they read.
 * Network state is toggled by online, where online(true) restores only what an earlier
 * online(false) saved.
 */
package com.lanlalin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.data.api.SecurityDao;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.ui.StartupActivity;

import com.google.inject.Key;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import roboguice.RoboGuice;

/** The account jobs: launch routing, sign-in, sign-up, password reset, logout, onboarding, modals. */
public class AccountJobsTest extends AppTest {

  /**
   * Full activity class names, compared with what target resolves from a started intent.
   */
  private static final String OVERVIEW = "com.lanlalin.android.ui.channel.OverviewActivity";
  private static final String SIGN_IN = "com.lanlalin.android.ui.SignInActivity";
  private static final String YOUTUBE_CONNECTION =
      "com.lanlalin.android.ui.youtube.YouTubeConnectionActivity";

  @Test
  public void storedUserAndChannelsSurviveARestartAndLaunchOpensOverview() {
    signIn(ADA, ADA_PASSWORD);
    // Dropping the injector makes later injections build new objects. The user and channels
    // checked below must therefore come from what the app stored.
    RoboGuice.destroyInjector(app());
    // Both launch extras are expected to reach the overview as one map under the "parameter"
    // extra.
    Intent launch = new Intent(app(), StartupActivity.class)
        .putExtra("story_id", "story-7").putExtra("SHARE_ID", "share-9");
    Activity start = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
    assertEquals(ADA, session().getUser().getEmail());
    Intent overview = nextStarted(start);
    assertEquals(OVERVIEW, target(overview));
    Map<String, String> parameter = new HashMap<String, String>();
    parameter.put("story_id", "story-7");
    parameter.put("SHARE_ID", "share-9");
    assertEquals(parameter, overview.getSerializableExtra("parameter"));
    assertFalse(session().areChannelsEmpty());
    assertTrue(server.requestLog().contains("GET /v1/channels"));
  }

  @Test
  public void launchGoesToSignInOfflineToUpdateWhenRequiredAndToYouTubeWithoutChannel() {
    signIn(ADA, ADA_PASSWORD);
    // With a stored user but no network, launch still goes to sign-in.
    online(false);
    assertEquals(SIGN_IN, target(nextStarted(launch())));
    online(true);

    // The server is shared by every test in the class, so the required version is reset in
    // finally, even if the assertion fails.
    server.setRequiredVersion(2);
    try {
      assertEquals("com.lanlalin.android.ui.UpdateModalActivity", target(nextStarted(launch())));
    } finally {
      server.setRequiredVersion(0);
    }

    // BEN's account has no channel, so launch goes to the YouTube connection screen instead of the
    // overview.
    signIn(BEN, BEN_PASSWORD);
    assertEquals(YOUTUBE_CONNECTION, target(nextStarted(launch())));
  }

  @Test
  public void signInWithEmailAndPasswordOpensOverviewOrYouTubeWithoutChannel() {
    Activity signIn = open("SignIn", null);
    type(signIn, R.id.username, ADA);
    type(signIn, R.id.password, ADA_PASSWORD);
    signIn.findViewById(R.id.signin).performClick();
    assertEquals(OVERVIEW, target(nextStarted(signIn)));
    assertEquals(ADA, session().getUser().getEmail());

    // The same sign-in screen is reused for a second account; its button is still active after the
    // first sign-in.
    type(signIn, R.id.username, BEN);
    type(signIn, R.id.password, BEN_PASSWORD);
    signIn.findViewById(R.id.signin).performClick();
    assertEquals(YOUTUBE_CONNECTION, target(nextStarted(signIn)));
  }

  @Test
  public void signInRefusesMalformedEmailWrongPasswordAndOffline() {
    // Counts are taken as a baseline, because the request log lasts for the whole test class.
    int logins = count("POST /v3/session");
    Activity signIn = open("SignIn", null);
    View button = signIn.findViewById(R.id.signin);
    type(signIn, R.id.username, "ada.example.com");
    type(signIn, R.id.password, ADA_PASSWORD);
    // A malformed email disables the button and sends no sign-in request.
    button.performClick();
    assertFalse(button.isEnabled());
    assertEquals(logins, count("POST /v3/session"));
    type(signIn, R.id.username, ADA);
    // Correcting the email re-enables the button without another click.
    assertTrue(button.isEnabled());

    // Clears earlier starts so the assertNull below sees only what the offline attempt starts.
    forgetStarted();
    type(signIn, R.id.password, "Kitchen#2016");
    button.performClick();
    awaitDialog(app().getString(R.string.check_account_information));
    // One refused password counts as one retry.
    assertEquals(1, inject(PreferencesManager.class).getLoginRetryCount());

    online(false);
    type(signIn, R.id.password, ADA_PASSWORD);
    button.performClick();
    awaitDialog(app().getString(R.string.no_network_connectivity));
    assertNull(shadowOf(app()).getNextStartedActivity());
    // Only the wrong-password attempt reached the server; the malformed and offline attempts never
    // did.
    assertEquals(logins + 1, count("POST /v3/session"));
  }

  @Test
  public void signUpCreatesTheAccountWithTheChosenMcnAndOpensYouTubeConnection() {
    final Activity signUp = open("SignUp", null);
    Spinner mcn = fillSignUp(signUp, "Cleo", "cleo@example.com", "Stew#2015");
    mcn.setSelection(2);
    // settle lets the selection reach the screen before the selected item is read back.
    settle();
    String chosen = (String) mcn.getSelectedItem();
    signUp.findViewById(R.id.signUp).performClick();
    Intent next = nextStarted(signUp);
    assertEquals(YOUTUBE_CONNECTION, target(next));
    // The new screen is started with a cleared task, so back cannot return to sign-up.
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertEquals("cleo@example.com", session().getUser().getEmail());
    // The MCN is compared with the name read back from the spinner, so the check does not depend
    // on the list's order.
    assertEquals(chosen, server.user("cleo@example.com").get("mcn").getAsString());
  }

  @Test
  public void signUpShowsFieldErrorsAndSendsNoneToTheMcnNotice() {
    int signUps = count("POST /v3/user");
    Activity signUp = open("SignUp", null);
    // An empty first name and a four-character password should each put an error on their field.
    Spinner mcn = fillSignUp(signUp, "", "dan@example.com", "Stew");
    mcn.setSelection(3);
    settle();
    signUp.findViewById(R.id.signUp).performClick();
    assertEquals(app().getString(R.string.mandatory_field),
        String.valueOf(((TextView) signUp.findViewById(R.id.firstName)).getError()));
    assertEquals(app().getString(R.string.password_is_too_short),
        String.valueOf(((TextView) signUp.findViewById(R.id.password)).getError()));
    assertFalse(signUp.findViewById(R.id.signUp).isEnabled());

    type(signUp, R.id.firstName, "Dan");
    type(signUp, R.id.password, "Stew#2015");
    // ADA's email is already registered, so the server's refusal shows up as the error dialog.
    type(signUp, R.id.email, ADA);
    mcn.setSelection(2);
    settle();
    signUp.findViewById(R.id.signUp).performClick();
    awaitDialog("email has already been taken");
    type(signUp, R.id.email, "dan@example.com");
    mcn.setSelection(1);
    settle();
    // Position 1 is expected to be "None", which routes sign-up to the MCN notice screen.
    assertEquals("None", mcn.getSelectedItem());
    signUp.findViewById(R.id.signUp).performClick();
    assertEquals("com.lanlalin.android.ui.McnNotificationActivity", target(nextStarted(signUp)));
    assertEquals(signUps + 1, count("POST /v3/user"));
  }

  @Test
  public void resetPasswordOpensTheHostPageOrSendsTheRequestFromItsScreen() {
    Activity signIn = open("SignIn", null);
    // The reset page is built from the injected host name, so it follows whatever host the module
    // sets.
    String page = "https://" + RoboGuice.getInjector(app()).getInstance(
        Key.get(String.class, Annotations.HostName.class)) + "/users/password/new";
    // Both links should open the same reset page in the browser.
    for (int link : new int[]{R.id.forgotpw, R.id.mcn_sign_in}) {
      forgetStarted();
      signIn.findViewById(link).performClick();
      Intent browser = nextStarted(signIn);
      assertEquals(Intent.ACTION_VIEW, browser.getAction());
      assertEquals(page, browser.getDataString());
    }

    Activity forgot = open("ForgotPassword", null);
    View send = forgot.findViewById(R.id.send);
    type(forgot, R.id.username, "cleo@example");
    // An address without a dot in the domain keeps the send button disabled.
    assertFalse(send.isEnabled());
    type(forgot, R.id.username, ADA);
    forgetStarted();
    send.performClick();
    // Confirming the dialog leads back to sign-in.
    ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
    assertEquals(SIGN_IN, target(nextStarted(forgot)));
    // The reset request may reach the server after the navigation, so the test waits for it
    // instead of checking once.
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return server.requestLog().contains("POST /v3/password");
      }
    });
  }

  @Test
  public void signOutFromSettingsForgetsTheUserAndTheNextLaunchShowsSignIn() {
    signIn(ADA, ADA_PASSWORD);
    Activity settings = open("Settings", null);
    forgetStarted();
    settings.findViewById(R.id.sign_out).performClick();
    Intent next = nextStarted(settings);
    assertEquals(SIGN_IN, target(next));
    assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    // Sign-out must also erase the stored user and channels, not only the session.
    assertNull(inject(SecurityDao.class).readUser());
    assertNull(inject(ChannelManager.class).readChannels());
    assertFalse(session().isUserSignedIn());

    // A fresh injector proves that the next launch finds no stored user.
    RoboGuice.destroyInjector(app());
    assertEquals(SIGN_IN, target(nextStarted(launch())));
  }

  @Test
  public void onboardingStepsThroughItsPanelsToSocialAccounts() {
    signIn(ADA, ADA_PASSWORD);
    Activity onboarding = open("Onboarding", null);
    forgetStarted();
    View next = onboarding.findViewById(R.id.next);
    next.performClick();
    // Each click on next hides the current panel and shows the next.
    assertEquals(View.GONE, onboarding.findViewById(R.id.message1).getVisibility());
    assertEquals(View.VISIBLE, onboarding.findViewById(R.id.message2).getVisibility());
    next.performClick();
    assertEquals(View.VISIBLE, onboarding.findViewById(R.id.message3).getVisibility());
    // Nothing is started before the last panel.
    assertNull(shadowOf(app()).getNextStartedActivity());
    next.performClick();
    assertEquals("com.lanlalin.android.ui.channel.SocialAccountsConnectionActivity",
        target(nextStarted(onboarding)));
    // Leaving onboarding also finishes it, so back does not return to it.
    assertTrue(onboarding.isFinishing());
  }

  @Test
  public void modalsOpenTheStoreTheSupportMailAndRetryTheConnection() {
    Activity update = open("UpdateModal", null);
    forgetStarted();
    update.findViewById(R.id.update).performClick();
    assertEquals("https://play.google.com/store/apps/details?id=com.lanlalin.android",
        nextStarted(update).getDataString());

    // Maintenance mode on the server makes opening sign-in redirect to the maintenance modal. It
    // is turned off in finally because the server is shared.
    server.setMaintenance(true);
    try {
      forgetStarted();
      Activity signIn = open("SignIn", null);
      assertEquals("com.lanlalin.android.ui.MaintenanceModalActivity", target(nextStarted(signIn)));
    } finally {
      server.setMaintenance(false);
    }
    Activity maintenance = open("MaintenanceModal", null);
    forgetStarted();
    maintenance.findViewById(R.id.email).performClick();
    Intent chooser = nextStarted(maintenance);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

    // Without network, opening sign-in redirects to the no-internet screen.
    online(false);
    forgetStarted();
    Activity signIn = open("SignIn", null);
    assertEquals("com.lanlalin.android.ui.NoInternetActivity", target(nextStarted(signIn)));
    Activity noInternet = open("NoInternet", null);
    forgetStarted();
    // Retrying while offline only shows a toast; once online, retrying starts the app's startup
    // activity again.
    noInternet.findViewById(R.id.retry).performClick();
    assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(app()).getNextStartedActivity());
    online(true);
    noInternet.findViewById(R.id.retry).performClick();
    assertEquals(StartupActivity.class.getName(), target(nextStarted(noInternet)));
  }

  /** A new launch of the launcher activity, with the screens started before forgotten. */
  private static Activity launch() {
    forgetStarted();
    // Setting the package keeps resolution inside this app's manifest, so target finds its
    // launcher activity.
    return open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app().getPackageName()));
  }

  /** How many times the server received the request ("METHOD /path"). */
  private static int count(String request) {
    int n = 0;
    for (String received : server.requestLog()) {
      // Matches the exact request, or the same request with a query string. "GET /v1/channels?x=1"
      // counts, but "GET /v1/channelsX" does not.
      if (received.equals(request) || received.startsWith(request + "?")) {
        n++;
      }
    }
    return n;
  }

  /**
   * The network that was active before the last disconnect. It is static, so it stays null until a
   * first online(false).
   */
  private static NetworkInfo network;

  /** Connects or disconnects the device's network, as ConnectivityManager reports it. */
  private static void online(boolean on) {
    ConnectivityManager connectivity =
        (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network is saved only on disconnect. online(false) twice in a row would save
    // null and make the next online(true) stay offline.
    if (!on) {
      network = connectivity.getActiveNetworkInfo();
    }
    shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
  }

  private static void type(Activity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
  }

  /** Fills the sign-up form and waits for the MCN list loaded from the server. */
  private static Spinner fillSignUp(Activity signUp, String firstName, String email, String password) {
    // Last name and phone are fixed values; only the fields the tests vary are parameters.
    type(signUp, R.id.firstName, firstName);
    type(signUp, R.id.lastName, "Quint");
    type(signUp, R.id.email, email);
    type(signUp, R.id.password, password);
    type(signUp, R.id.phone, "+1 555 0100");
    final Spinner mcn = (Spinner) signUp.findViewById(R.id.mcn);
    // The spinner gets its adapter only after the MCN list arrives, so a selection made before
    // that would have nothing to pick.
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return mcn.getAdapter() != null;
      }
    });
    return mcn;
  }

  /** Waits for the error dialog with the message. */
  private static void awaitDialog(final String message) {
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing and carry exactly this message, so an older dialog or a
        // different error does not end the wait.
        return dialog != null && dialog.isShowing() && message.equals(String.valueOf(
            ((TextView) dialog.findViewById(R.id.errorMessage)).getText()));
      }
    });
    // Dismissing it means a later awaitDialog cannot be satisfied by this one, since a dismissed
    // dialog is no longer showing.
    ShadowDialog.getLatestDialog().dismiss();
  }
}
