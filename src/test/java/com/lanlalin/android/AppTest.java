package com.lanlalin.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.lanlalin.android.business.api.SecurityManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.stubs.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import roboguice.RoboGuice;

/**
 * Base of the app's job tests: the real application, module and manifest under Robolectric,
 * talking to the backend stand-in that each test class starts on free ports of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  protected static final String ADA = "ada@example.com";
  protected static final String ADA_PASSWORD = "Kitchen#2015";
  protected static final String BEN = "ben@example.com";
  protected static final String BEN_PASSWORD = "Harbor#2015";

  protected static BackendServer server;

  @BeforeClass
  public static void startServer() throws Exception {
    server = BackendServer.start(0, 0);
    System.setProperty("setting_base_url", server.baseUrl());
    System.setProperty("setting_maintenance_host_name", server.maintenanceHost());
    System.setProperty("setting_sentry_dsn", server.sentryDsn());
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  protected static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  protected static <T> T inject(Class<T> type) {
    return RoboGuice.getInjector(app()).getInstance(type);
  }

  protected static Session session() {
    return inject(Session.class);
  }

  /** Signs in through the app's SecurityManager, as SignInActivity does. */
  protected static void signIn(String email, String password) {
    if (!inject(SecurityManager.class).login(email, password)) {
      fail("sign-in refused for " + email);
    }
  }

  /** Runs the main looper until the condition holds (background work posts back to it). */
  protected static void await(Callable<Boolean> condition) {
    long end = System.currentTimeMillis() + 15000;
    try {
      while (!condition.call()) {
        if (System.currentTimeMillis() > end) {
          fail("condition not met in time");
        }
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** Lets background work finish and its results reach the UI. */
  protected static void settle() {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets queued layout passes and frames run. */
  protected static void layout() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    settle();
  }

  /** The next screen the activity started, waiting for it, or a failure. */
  protected static Intent nextStarted(final Activity activity) {
    final Intent[] next = new Intent[1];
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        next[0] = shadowOf(activity).getNextStartedActivity();
        return next[0] != null;
      }
    });
    return next[0];
  }

  /** Started screens are recorded for the whole app: forgets those started so far. */
  protected static void forgetStarted() {
    while (shadowOf(app()).getNextStartedActivity() != null) {
      // drained
    }
  }

  /** The activity class the manifest resolves the intent to. */
  protected static String target(Intent intent) {
    if (intent.getComponent() != null) {
      return intent.getComponent().getClassName();
    }
    ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
    assertNotNull("no activity handles " + intent, info);
    return info.activityInfo.name;
  }

  /** Opens the screen the intent names, as the system would. */
  @SuppressWarnings("unchecked")
  protected static <T extends Activity> T open(Intent intent) {
    try {
      Class<T> type = (Class<T>) Class.forName(target(intent));
      T activity = Robolectric.buildActivity(type, intent).setup().get();
      settle();
      return activity;
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Opens the screen registered for a place, with NavigationManager's "parameter" extra. */
  protected static <T extends Activity> T open(String place, java.io.Serializable parameter) {
    Intent intent = new Intent("com.lanlalin.android." + place);
    if (parameter != null) {
      intent.putExtra("parameter", parameter);
    }
    return open(intent);
  }
}
