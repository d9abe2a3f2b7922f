package com.lanlalin.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlalin.android.AppTest;
import com.lanlalin.android.model.BaseFanResponse;
import com.lanlalin.android.model.BaseMyMedia;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helpers for the tests of the networks' listing screens: the rows a tab shows, the server's
 * answer to a query, and the user's taps.
 */
public abstract class EntityScreenTest extends AppTest {

  /** The path of Ada's first channel, which has all four networks. */
  protected static final String CHANNEL = "/channels/ch-1001/";

  /** Waits until the screen's background loads have reached its lists. */
  protected static void idle(final BaseActivity screen) {
    settle();
    await(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return !screen.getAsyncHelper().isLoading();
      }
    });
    settle();
  }

  protected static ListView list(BaseListingActivity screen, int tab) {
    return ((ListWithEmptyMessage) ((FragmentWrapper) screen.fragList.get(tab)).getMyView()).getListView();
  }

  /** Selects a tab as a tap on it does, and waits for its listing to load. */
  protected static void showTab(BaseListingActivity screen, int tab) {
    screen.detailContainer.getTabAt(tab).select();
    idle(screen);
  }

  /** The ids of the rows the tab shows, in order; "more older" stands for the placeholder row. */
  protected static List<String> shownIds(BaseListingActivity screen, int tab) {
    ListAdapter adapter = list(screen, tab).getAdapter();
    List<String> ids = new ArrayList<String>();
    for (int i = 0; i < adapter.getCount(); i++) {
      Object item = adapter.getItem(i);
      ids.add(item == null ? "more older" : item instanceof BaseFanResponse
          ? ((BaseFanResponse) item).getId() : ((BaseMyMedia) item).getId());
    }
    return ids;
  }

  /** All the texts of the row the adapter builds for a position. */
  protected static String rowText(BaseListingActivity screen, int tab, int position) {
    ListView list = list(screen, tab);
    StringBuilder out = new StringBuilder();
    collectText(list.getAdapter().getView(position, null, list), out);
    return out.toString();
  }

  private static void collectText(View view, StringBuilder out) {
    if (view instanceof TextView) {
      out.append(((TextView) view).getText()).append('|');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectText(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  /** The results the server gives Ada for a path under /v1 or /v3 and a query. */
  protected static List<JsonObject> serverItems(String path) {
    List<JsonObject> items = new ArrayList<JsonObject>();
    for (JsonElement item : call("GET", path).getAsJsonArray("results")) {
      items.add(item.getAsJsonObject());
    }
    return items;
  }

  /** Ada's call to the server, as the app makes it; the answer's JSON. */
  protected static JsonObject call(String method, String path) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
      connection.setRequestMethod(method);
      connection.setRequestProperty("X-Epoxy-User-Email", ADA);
      connection.setRequestProperty("X-Epoxy-Authorization-Token",
          server.user(ADA).get("authentication_token").getAsString());
      connection.setRequestProperty("X-Epoxy-Auth-V2", "1");
      InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8");
      try {
        return new JsonParser().parse(in).getAsJsonObject();
      } finally {
        in.close();
      }
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
  }

  protected static List<String> ids(List<JsonObject> items) {
    List<String> ids = new ArrayList<String>();
    for (JsonObject item : items) {
      ids.add(item.get("id").getAsString());
    }
    return ids;
  }

  /**
   * Checks that the tab shows the server's (non-empty) answer to the query, in order, and that
   * the first row shows the first item's field.
   */
  protected static List<String> assertShows(String path, BaseListingActivity screen, int tab, String field) {
    List<JsonObject> items = serverItems(path);
    assertFalse("the server has items for " + path, items.isEmpty());
    assertEquals(ids(items), shownIds(screen, tab));
    String text = items.get(0).get(field).getAsString();
    assertTrue(rowText(screen, tab, 0) + " shows " + text, rowText(screen, tab, 0).contains(text));
    return ids(items);
  }

  /** Picks an item of the screen's options menu (or of its sort submenu). */
  protected static void choose(BaseListingActivity screen, int itemId) {
    assertTrue(screen.toolbar.getMenu().performIdentifierAction(itemId, 0));
    idle(screen);
  }

  /** Scrolls the tab's list to its end until no more rows arrive. */
  protected static void scrollToEnd(BaseListingActivity screen, int tab) {
    ListView list = list(screen, tab);
    for (int count = -1; count != list.getAdapter().getCount(); ) {
      count = list.getAdapter().getCount();
      list.setSelection(count - 1);
      idle(screen);
    }
  }

  /** Taps a row as the user does and opens the screen it starts. */
  protected static <T extends Activity> T tap(BaseListingActivity screen, int tab, int position) {
    ListView list = list(screen, tab);
    list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    T next = open(nextStarted(screen));
    idle((BaseActivity) next);
    return next;
  }
}
