/*
 * Covers two things the application's wiring provides. Channels saved together with their feeds
 * come back in full after the injector is destroyed and autoLogin runs. An exception thrown on a
 * plain thread reaches the server's crash reports.
 */
package com.lanlalin.android.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.lanlalin.android.AppTest;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.SecurityManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.model.channel.Channel;
import com.lanlalin.android.model.channel.Feed;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import roboguice.RoboGuice;

/** The module joins the app: the application's own members, and channels kept across starts. */
public class ApplicationModuleTest extends AppTest {

  @Test
  public void channelsWithFeedsAreReadBackWholeByANewStart() {
    signIn(ADA, ADA_PASSWORD);
    Session before = session();
    // As the overview does: the first feed page goes into the channel, and the channels are saved.
    ChannelManager channels = inject(ChannelManager.class);
    // The feeds are added to the active channel before saving, so the saved channels carry them.
    before.getActiveChannel().getFeeds().addAll(channels.refreshFeeds());
    channels.saveChannels(before.getChannels());
    List<Feed> feeds = before.getActiveChannel().getFeeds();
    assertFalse(feeds.isEmpty());

    // Destroying the injector discards its objects, so autoLogin builds a new Session, which
    // assertNotSame checks, and the feeds must come from what was saved.
    RoboGuice.destroyInjector(app());
    assertTrue(inject(SecurityManager.class).autoLogin());
    Session after = session();
    assertNotSame(before, after);
    Channel active = after.getActiveChannel();
    assertEquals(before.getActiveChannel().getId(), active.getId());
    assertEquals(feeds.size(), active.getFeeds().size());
    // Feed id and originating media id are compared position by position, so the order must
    // survive too.
    for (int i = 0; i < feeds.size(); i++) {
      assertEquals(feeds.get(i).getFeedId(), active.getFeeds().get(i).getFeedId());
      assertEquals(feeds.get(i).getContent().getOriginatingMediaId(),
          active.getFeeds().get(i).getContent().getOriginatingMediaId());
    }
  }

  @Test
  public void uncaughtExceptionIsSentThroughRavenToTheServer() throws Exception {
    Thread crashing = new Thread(new Runnable() {
      @Override
      public void run() {
        throw new IllegalStateException("crash for the report");
      }
    });
    crashing.start();
    // join only waits for the thread to die; the report reaches the server later, hence the await.
    crashing.join();
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return server.crashReports().toString().contains("crash for the report");
      }
    });
  }
}
