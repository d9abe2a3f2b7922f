package com.lanlalin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: launches the manifest's launcher activity against the backend
 * stand-in, follows the screens it starts until one stays, prints which one shows and writes a
 * screenshot of it to target/screenshot.png. With -Dsignin=email:password it then signs in
 * through the form that shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {

  @Test
  public void start() throws Exception {
    String signin = System.getProperty("signin");
    Activity showing = follow(open(new Intent(Intent.ACTION_MAIN)
        .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName())));
    if (signin != null) {
      assertEquals("SignInActivity", showing.getClass().getSimpleName());
      int colon = signin.indexOf(':');
      ((EditText) showing.findViewById(R.id.username)).setText(signin.substring(0, colon));
      ((EditText) showing.findViewById(R.id.password)).setText(signin.substring(colon + 1));
      showing.findViewById(R.id.signin).performClick();
      showing = follow(showing);
    }
    String name = showing.getClass().getSimpleName();
    System.out.println("Showing: " + name);
    screenshot(showing, new File("target", "screenshot.png"));
    assertEquals(signin == null ? "SignInActivity" : "OverviewActivity", name);
  }

  /** Opens each screen the showing one starts, until none is started for a few seconds. */
  private static Activity follow(Activity showing) throws InterruptedException {
    while (true) {
      Intent next = null;
      long quiet = System.currentTimeMillis() + 5000;
      while (next == null && System.currentTimeMillis() < quiet) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
        next = shadowOf(showing).getNextStartedActivity();
      }
      if (next == null) {
        return showing;
      }
      showing = open(next);
    }
  }

  private static void screenshot(Activity activity, File file) throws Exception {
    View decor = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(file);
    try {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } finally {
      out.close();
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }
}
