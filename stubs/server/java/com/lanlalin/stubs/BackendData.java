/*
 * Stand-in for the app's backend server: the in-memory state behind BackendServer (users, channels,
 * connected social accounts with their fans, posts, tweets, videos and fan comments, shares,
 * settings), seeded from seed.json, and the JSON the app's Retrofit services read from it.
 */
package com.lanlalin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * All state of the stand-in server. Not thread-safe: BackendServer calls it under one lock.
 */
final class BackendData {
  static final List<String> NETWORKS = Arrays.asList("facebook", "instagram", "twitter", "youtube");
  private static final long HOUR = 3600000L;
  private static final List<String> DATE_SORTS =
      Arrays.asList("post_date", "most_recent", "tweet_date", "last_engagement");
  private static final Map<String, String[]> SORT_KEYS = new HashMap<String, String[]>();
  private static final String[] TOTAL_KEYS = {"like_count", "likes_count", "likes", "favorites",
      "comment_count", "comments_count", "share_count", "retweets", "replies"};

  static {
    SORT_KEYS.put("likes", new String[]{"like_count", "likes_count", "likes", "favorites"});
    SORT_KEYS.put("comments", new String[]{"comment_count", "comments_count", "response_count",
        "replies", "comments"});
    SORT_KEYS.put("favorites", new String[]{"favorites", "like_count"});
    SORT_KEYS.put("followers", new String[]{"follower_count", "followers_count", "followed_by_count",
        "subscriber_count", "author_subscriber_count"});
    SORT_KEYS.put("subscribers", new String[]{"subscriber_count", "author_subscriber_count",
        "follower_count", "followers_count", "followed_by_count"});
    SORT_KEYS.put("views", new String[]{"views"});
    SORT_KEYS.put("replies", new String[]{"replies", "reply_count", "response_count", "comment_count"});
    SORT_KEYS.put("retweets", new String[]{"retweets"});
    SORT_KEYS.put("shares", new String[]{"share_count", "retweets"});
    SORT_KEYS.put("tweets", new String[]{"tweet_count", "response_count"});
    SORT_KEYS.put("most_popular", new String[]{"like_count", "likes_count", "favorites",
        "followers_count", "followed_by_count", "author_subscriber_count", "tweet_reach", "views"});
  }

  final long now0 = System.currentTimeMillis();
  boolean maintenance;
  String requiredVersion;
  /** Lists of one media's responses leave out comments older than this (hours; 0 = none). */
  double responseAgeLimitHours;
  private final JsonObject errorLocations;
  private final JsonArray mcns;
  private final JsonObject newChannel;
  private final JsonObject newSync;
  final List<JsonObject> users = new ArrayList<JsonObject>();
  private final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
  /** Fans, media and comments per account id, in seed order. */
  private final Map<String, List<JsonObject>> fans = new HashMap<String, List<JsonObject>>();
  private final Map<String, List<JsonObject>> media = new HashMap<String, List<JsonObject>>();
  private final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
  private final Map<String, List<JsonObject>> milestones = new HashMap<String, List<JsonObject>>();
  final Map<String, JsonObject> channels = new LinkedHashMap<String, JsonObject>();
  private final Map<String, Set<String>> hidden = new HashMap<String, Set<String>>();
  final Map<String, List<JsonObject>> shares = new HashMap<String, List<JsonObject>>();
  private final Map<String, List<JsonObject>> shareMedia = new HashMap<String, List<JsonObject>>();
  /** Shoutouts shared per channel; they show in the feed. */
  private final Map<String, List<JsonObject>> shoutouts = new HashMap<String, List<JsonObject>>();
  private final Map<String, JsonObject> pendingYouTube = new HashMap<String, JsonObject>();
  final List<JsonObject> replies = new ArrayList<JsonObject>();
  private int counter;

  BackendData(Reader seedReader) {
    JsonObject seed = new JsonParser().parse(seedReader).getAsJsonObject();
    maintenance = seed.get("maintenance").getAsBoolean();
    requiredVersion = seed.get("required_version").getAsString();
    errorLocations = seed.getAsJsonObject("error_locations");
    mcns = seed.getAsJsonArray("mcns");
    newChannel = seed.getAsJsonObject("new_channel");
    newSync = seed.getAsJsonObject("new_sync");
    for (JsonElement u : seed.getAsJsonArray("users")) {
      users.add(u.getAsJsonObject());
    }
    for (JsonElement a : seed.getAsJsonArray("accounts")) {
      accounts.put(s(a.getAsJsonObject(), "id"), a.getAsJsonObject());
    }
    group(table(seed, "fans"), "account", fans);
    group(table(seed, "media"), "account", media);
    group(table(seed, "comments"), "account", comments);
    group(table(seed, "milestones"), "account", milestones);
    group(table(seed, "share_media"), "channel", shareMedia);
    for (JsonElement c : seed.getAsJsonArray("channels")) {
      JsonObject channel = c.getAsJsonObject();
      for (Map.Entry<String, JsonElement> e : channel.getAsJsonObject("syncs").entrySet()) {
        JsonObject sync = e.getValue().getAsJsonObject();
        JsonElement ago = sync.remove("first_new_fan_comment_hours_ago");
        if (ago != null && !ago.isJsonNull()) {
          sync.addProperty("first_new_fan_comment", hoursAgo(ago.getAsDouble()));
        }
      }
      channels.put(s(channel, "id"), channel);
    }
    for (JsonObject share : table(seed, "shares")) {
      String channelId = s(share, "channel");
      JsonObject record = new JsonObject();
      record.addProperty("id", s(share, "id"));
      record.addProperty("network", s(share, "network"));
      record.addProperty("text", s(share, "text"));
      record.addProperty("autoshare", i(share, "autoshare") == 1);
      record.add("media", findMedia(channelId, s(share, "media")));
      record.addProperty("queued", "queued".equals(s(share, "state")));
      record.addProperty("shared", "shared".equals(s(share, "state")));
      record.addProperty("queue_time", now0 + (long) (share.get("queue_hours").getAsDouble() * HOUR));
      list(shares, channelId).add(record);
    }
  }

  // ---------------------------------------------------------------- sign-in and accounts

  JsonObject userByToken(String email, String token) {
    for (JsonObject u : users) {
      if (u.get("email").getAsString().equalsIgnoreCase(email)
          && u.get("authentication_token").getAsString().equals(token)) {
        return u;
      }
    }
    return null;
  }

  JsonObject userByEmail(String email) {
    for (JsonObject u : users) {
      if (email != null && u.get("email").getAsString().equalsIgnoreCase(email.trim())) {
        return u;
      }
    }
    return null;
  }

  /** POST /v3/session: the response body, or null for wrong credentials. */
  JsonObject login(String email, String password) {
    JsonObject user = userByEmail(email);
    if (user == null || password == null || !password.equals(s(user, "password"))) {
      return null;
    }
    return loginResponse(user);
  }

  /** POST /v3/user: a map of field errors, or the created user. */
  Object signup(Map<String, String> q) {
    Map<String, List<String>> errors = new LinkedHashMap<String, List<String>>();
    for (String field : new String[]{"first_name", "last_name", "email", "password"}) {
      if (blank(q.get("user[" + field + "]"))) {
        errors.put(field, Collections.singletonList("can't be blank"));
      }
    }
    String email = q.get("user[email]");
    if (!blank(email) && userByEmail(email) != null) {
      errors.put("email", Collections.singletonList("has already been taken"));
    }
    if (!errors.isEmpty()) {
      return errors;
    }
    JsonObject user = new JsonObject();
    user.addProperty("id", "u-" + (100 + ++counter));
    user.addProperty("email", email.trim());
    user.addProperty("password", q.get("user[password]"));
    user.addProperty("name", q.get("user[first_name]").trim() + " " + q.get("user[last_name]").trim());
    user.addProperty("authentication_token", "tok-" + UUID.randomUUID().toString().replace("-", ""));
    user.addProperty("time_zone", q.get("user[time_zone]"));
    user.addProperty("mcn", q.get("user[mcn]"));
    users.add(user);
    return loginResponse(user);
  }

  private JsonObject loginResponse(JsonObject user) {
    JsonObject out = new JsonObject();
    JsonObject u = new JsonObject();
    for (String key : new String[]{"id", "email", "authentication_token", "name"}) {
      u.add(key, user.get(key));
    }
    out.add("user", u);
    out.add("channels", channelsOf(s(user, "id")));
    return out;
  }

  JsonObject mcns() {
    JsonObject out = new JsonObject();
    out.add("results", mcns);
    return out;
  }

  // ---------------------------------------------------------------- channels

  JsonObject channelOf(JsonObject user, String channelId) {
    JsonObject channel = channels.get(channelId);
    return channel != null && s(user, "id").equals(s(channel, "owner")) ? channel : null;
  }

  JsonArray channelsOf(String userId) {
    JsonArray out = new JsonArray();
    for (JsonObject channel : channels.values()) {
      if (userId.equals(s(channel, "owner"))) {
        out.add(channelJson(channel));
      }
    }
    return out;
  }

  JsonObject channelsResponse(JsonObject user) {
    JsonObject out = new JsonObject();
    out.add("channels", channelsOf(s(user, "id")));
    JsonObject meta = new JsonObject();
    meta.addProperty("required_version", requiredVersion);
    meta.add("error_locations", errorLocations);
    out.add("meta", meta);
    return out;
  }

  JsonObject channelJson(JsonObject channel) {
    JsonObject out = new JsonObject();
    for (String key : new String[]{"id", "title", "picture", "mobile_sharing",
        "android_smart_notifications", "android_sharing", "autoshare_push_activated", "autoshare_push",
        "vemba_content_feed"}) {
      out.add(key, channel.get(key));
    }
    JsonObject syncs = new JsonObject();
    for (Map.Entry<String, JsonElement> e : channel.getAsJsonObject("syncs").entrySet()) {
      syncs.add(e.getKey(), networkJson(e.getKey(), e.getValue().getAsJsonObject()));
    }
    out.add("syncs", syncs);
    return out;
  }

  /** A connected network as the channel shows it: the account plus the channel's settings. */
  private JsonObject networkJson(String network, JsonObject sync) {
    JsonObject out = accountJson(accounts.get(s(sync, "account")));
    out.add("first_new_fan_comment", sync.has("first_new_fan_comment")
        ? new JsonPrimitive(date(sync.get("first_new_fan_comment").getAsLong())) : JsonNull.INSTANCE);
    for (String key : new String[]{"mobile_notification_setting",
        "mobile_new_response_notification_level", "notification_level", "manual_notif_threshold"}) {
      out.add(key, sync.get(key));
    }
    return out;
  }

  private JsonObject accountJson(JsonObject account) {
    JsonObject out = new JsonObject();
    for (String key : new String[]{"id", "avatar", "name", "username", "follower_count",
        "follower_growth"}) {
      out.add(key, account.get(key));
    }
    if ("instagram".equals(s(account, "network"))) {
      out.addProperty("needs_update", account.has("needs_update") && account.get("needs_update").getAsBoolean());
    }
    return out;
  }

  /** GET /v1/syncs/new?type=youtube: a pending YouTube authorization for the user. */
  JsonObject newYouTubeSync(JsonObject user, String key) {
    JsonObject account = accountFor("youtube", key, "YouTube channel");
    JsonObject auth = new JsonObject();
    String authId = "yta-" + (100 + ++counter);
    auth.addProperty("id", authId);
    auth.addProperty("username_display", s(account, "name"));
    auth.addProperty("avatar", s(account, "avatar"));
    auth.addProperty("join_date", date(now0 - (long) (d(account, "joined_days_ago") * 24 * HOUR)));
    int views = 0;
    for (JsonObject m : list(media, s(account, "id"))) {
      views += i(m, "views");
    }
    auth.addProperty("upload_count", list(media, s(account, "id")).size());
    auth.addProperty("upload_views", views);
    auth.addProperty("subscribers", i(account, "follower_count"));
    JsonObject pending = new JsonObject();
    pending.addProperty("user", s(user, "id"));
    pending.addProperty("account", s(account, "id"));
    pendingYouTube.put(authId, pending);
    JsonObject out = new JsonObject();
    out.add("auth", auth);
    return out;
  }

  /** POST /v1/channels?auth_id=: the new channel's id, or null for an unknown authorization. */
  String createChannel(JsonObject user, String authId) {
    JsonObject pending = authId == null ? null : pendingYouTube.get(authId);
    if (pending == null || !s(user, "id").equals(s(pending, "user"))) {
      return null;
    }
    pendingYouTube.remove(authId);
    JsonObject account = accounts.get(s(pending, "account"));
    JsonObject channel = copy(newChannel);
    String id = "ch-" + (2000 + ++counter);
    channel.addProperty("id", id);
    channel.addProperty("owner", s(user, "id"));
    channel.addProperty("title", s(account, "name"));
    channel.addProperty("picture", s(account, "avatar"));
    channel.add("syncs", new JsonObject());
    attach(channel, "youtube", account);
    channels.put(id, channel);
    return id;
  }

  JsonObject facebookPages() {
    JsonArray pages = new JsonArray();
    for (JsonObject account : accounts.values()) {
      if ("facebook".equals(s(account, "network")) && account.has("page_auth")
          && account.get("page_auth").getAsBoolean()) {
        pages.add(accountJson(account));
      }
    }
    JsonObject out = new JsonObject();
    out.add("page_auths", pages);
    return out;
  }

  /** POST /v1/channels/{cid}/syncs?type=: the {"auth": Network} answer, or null if refused. */
  JsonObject sync(JsonObject channel, Map<String, String> q) {
    String type = q.get("type");
    JsonObject account = null;
    if ("facebook".equals(type)) {
      account = accounts.get(q.get("auth_id"));
      if (account == null || !account.has("page_auth") || !"facebook".equals(s(account, "network"))) {
        return null;
      }
    } else if ("twitter".equals(type)) {
      if (blank(q.get("auth[uid]")) || blank(q.get("auth[token]")) || blank(q.get("auth[secret]"))) {
        return null;
      }
      account = accountFor("twitter", q.get("auth[uid]"),
          blank(q.get("auth[name]")) ? "Twitter user" : q.get("auth[name]"));
    } else if ("instagram".equals(type)) {
      if (blank(q.get("code"))) {
        return null;
      }
      account = accountFor("instagram", q.get("code"), "Instagram user");
    } else {
      return null;
    }
    attach(channel, type, account);
    JsonObject out = new JsonObject();
    out.add("auth", accountJson(account));
    return out;
  }

  /** The seeded account with this auth key, or a new empty account named from the key. */
  private JsonObject accountFor(String network, String key, String label) {
    for (JsonObject account : accounts.values()) {
      if (network.equals(s(account, "network")) && key.equals(s(account, "auth_key"))) {
        return account;
      }
    }
    String hash = Integer.toHexString(key.hashCode() & 0x7fffffff);
    String prefix = "youtube".equals(network) ? "yt" : "instagram".equals(network) ? "ig" : "tw";
    JsonObject account = new JsonObject();
    account.addProperty("id", prefix + "-" + hash);
    account.addProperty("network", network);
    account.addProperty("name", label + " " + hash);
    account.addProperty("username", prefix + hash);
    account.addProperty("avatar", "https://img.example/" + network + "/" + hash + ".jpg");
    account.addProperty("follower_count", 0);
    account.addProperty("follower_growth", 0);
    account.addProperty("joined_days_ago", 0);
    account.addProperty("auth_key", key);
    accounts.put(s(account, "id"), account);
    return account;
  }

  private void attach(JsonObject channel, String network, JsonObject account) {
    JsonObject sync = copy(newSync);
    sync.addProperty("account", s(account, "id"));
    channel.getAsJsonObject("syncs").add(network, sync);
  }

  /** The account connected to the channel for that network, or null. */
  String accountId(JsonObject channel, String network) {
    JsonObject syncs = channel.getAsJsonObject("syncs");
    return syncs.has(network) ? s(syncs.getAsJsonObject(network), "account") : null;
  }

  // ---------------------------------------------------------------- settings

  void updateAutoshare(JsonObject channel, JsonObject body) {
    channel.addProperty("autoshare_push", "on".equals(s(body, "autoshare")));
  }

  /** Applies {"updates": [...]} to the synced networks; false (and nothing applied) if invalid. */
  boolean updateNetworkSettings(JsonObject channel, JsonObject body, boolean activityFeed) {
    JsonArray updates = body == null ? null : body.getAsJsonArray("updates");
    if (updates == null) {
      return false;
    }
    JsonObject syncs = channel.getAsJsonObject("syncs");
    List<Object[]> changes = new ArrayList<Object[]>();
    for (JsonElement e : updates) {
      JsonObject update = e.getAsJsonObject();
      String network = s(update, "network");
      String setting = activityFeed ? s(update, "setting") : "mobile_new_response_notification_level";
      JsonElement value = update.get("value");
      if (network == null || !syncs.has(network) || value == null || value.isJsonNull()) {
        return false;
      }
      if ("mobile_notification_setting".equals(setting)) {
        if (!Arrays.asList("off", "auto", "manual").contains(value.getAsString())) {
          return false;
        }
      } else if ("mobile_new_response_notification_level".equals(setting)) {
        if (!Arrays.asList("off", "immediate").contains(value.getAsString())) {
          return false;
        }
      } else if ("notification_level".equals(setting) || "manual_notif_threshold".equals(setting)) {
        value = new JsonPrimitive((int) value.getAsDouble());
      } else {
        return false;
      }
      changes.add(new Object[]{syncs.getAsJsonObject(network), setting, value});
    }
    for (Object[] change : changes) {
      ((JsonObject) change[0]).add((String) change[1], (JsonElement) change[2]);
    }
    return true;
  }

  // ---------------------------------------------------------------- listings

  /** Media of one kind (post, tweet, trending, video) of the account, filtered by time window. */
  List<JsonObject> mediaList(JsonObject channel, String network, String kind, String timeWindow) {
    String account = accountId(channel, network);
    List<JsonObject> out = new ArrayList<JsonObject>();
    for (JsonObject m : list(media, account)) {
      if (kind.equals(s(m, "kind")) && inWindow(m, timeWindow)) {
        out.add(mediaJson(channel, network, m));
      }
    }
    return out;
  }

  JsonObject mediaItem(JsonObject channel, String network, String id) {
    JsonObject m = find(media, accountId(channel, network), id);
    return m == null ? null : mediaJson(channel, network, m);
  }

  /** Fan comments of the account, filtered by comment kinds (null = all) and the filters given. */
  List<JsonObject> responses(JsonObject channel, String network, List<String> kinds, String mediaId,
      String fanId, String timeWindow, boolean onlyUnresponded) {
    Map<String, Integer> counts = fanCounts(channel, network);
    List<JsonObject> out = new ArrayList<JsonObject>();
    for (JsonObject c : visibleComments(channel, network)) {
      if ((kinds == null || kinds.contains(s(c, "kind")))
          && (mediaId == null || mediaId.equals(s(c, "media")))
          && (fanId == null || fanId.equals(s(c, "fan")))
          && (mediaId == null || responseAgeLimitHours <= 0
              || t(c) >= System.currentTimeMillis() - (long) (responseAgeLimitHours * HOUR))
          && inWindow(c, timeWindow) && !(onlyUnresponded && c.get("replied").getAsBoolean())) {
        out.add(responseJson(channel, network, c, counts));
      }
    }
    return out;
  }

  /** The fan comments' author metric the subscriber slider filters on. */
  static int sliderMetric(String network, JsonObject response) {
    switch (network) {
      case "facebook":
        return i(response, "response_count");
      case "instagram":
        return i(response, "author_subscriber_count") > 0
            ? i(response, "author_subscriber_count") : i(response, "followed_by_count");
      case "twitter":
        return i(response, "followers_count");
      default:
        return i(response, "author_subscriber_count");
    }
  }

  List<JsonObject> audience(JsonObject channel, String network, String timeWindow) {
    String account = accountId(channel, network);
    Map<String, List<JsonObject>> byFan = new LinkedHashMap<String, List<JsonObject>>();
    for (JsonObject c : visibleComments(channel, network)) {
      if (inWindow(c, timeWindow)) {
        list(byFan, s(c, "fan")).add(c);
      }
    }
    List<JsonObject> out = new ArrayList<JsonObject>();
    for (Map.Entry<String, List<JsonObject>> e : byFan.entrySet()) {
      JsonObject fan = find(fans, account, e.getKey());
      JsonObject last = e.getValue().get(0);
      for (JsonObject c : e.getValue()) {
        last = t(c) > t(last) ? c : last;
      }
      int n = e.getValue().size();
      JsonObject o = new JsonObject();
      o.addProperty("id", s(fan, "id"));
      o.addProperty("picture", s(fan, "avatar"));
      o.addProperty("message", s(last, "message"));
      o.addProperty("created_at", date(t(last)));
      o.addProperty("comments", n);
      o.addProperty("profile_url", profileUrl(network, fan));
      o.addProperty("username", s(fan, "username"));
      o.addProperty("last_seen_at", date(t(last)));
      if ("facebook".equals(network)) {
        o.addProperty("name", s(fan, "name"));
        o.addProperty("like_count", i(fan, "metric"));
        o.addProperty("comment_count", n);
      } else if ("instagram".equals(network)) {
        o.addProperty("full_name", s(fan, "name"));
        o.addProperty("follower_count", i(fan, "metric"));
        o.addProperty("comments_count", n);
      } else if ("twitter".equals(network)) {
        o.addProperty("name", s(fan, "name"));
        o.addProperty("follower_count", i(fan, "metric"));
        o.addProperty("response_count", n);
      } else {
        o.addProperty("display_name", s(fan, "name"));
        o.addProperty("profile_picture_url", s(fan, "avatar"));
        o.addProperty("subscriber_count", i(fan, "metric"));
        o.addProperty("comments_count", n);
      }
      out.add(o);
    }
    return out;
  }

  /** Feed stories of the channel, newest first: fan comments, milestones, shares and shoutouts. */
  List<JsonObject> feed(JsonObject channel) {
    List<JsonObject> out = new ArrayList<JsonObject>();
    String channelId = s(channel, "id");
    for (String network : NETWORKS) {
      String account = accountId(channel, network);
      if (account == null) {
        continue;
      }
      Map<String, Integer> counts = fanCounts(channel, network);
      for (JsonObject c : visibleComments(channel, network)) {
        if (!"video".equals(s(c, "kind"))) {
          out.add(commentStory(channel, network, c, counts));
        }
      }
      JsonObject acc = accounts.get(account);
      for (JsonObject ms : list(milestones, account)) {
        JsonObject story = story(s(ms, "id"), t(ms), network + "_milestone", network, s(ms, "title"),
            s(acc, "avatar"), "milestone", accountAuthor(network, acc), s(ms, "title"));
        story.addProperty("milestone_number", i(ms, "number"));
        out.add(story);
      }
    }
    for (JsonObject share : list(shares, channelId)) {
      if (share.get("shared").getAsBoolean()) {
        out.add(shareStory(channel, share, "video_shared", "You shared a post on %{source}"));
      }
    }
    for (JsonObject shoutout : list(shoutouts, channelId)) {
      out.add(shareStory(channel, shoutout, "shoutout", "You shared a shoutout on %{source}"));
    }
    Collections.sort(out, new Comparator<JsonObject>() {
      @Override
      public int compare(JsonObject a, JsonObject b) {
        return s(b, "date").compareTo(s(a, "date"));
      }
    });
    return out;
  }

  private JsonObject commentStory(JsonObject channel, String network, JsonObject c,
      Map<String, Integer> counts) {
    String account = accountId(channel, network);
    JsonObject fan = find(fans, account, s(c, "fan"));
    JsonObject m = find(media, account, s(c, "media"));
    String verb = "twitter".equals(network) ? ("mention".equals(s(c, "kind")) ? "mentioned you"
        : "retweet".equals(s(c, "kind")) ? "retweeted your tweet" : "replied to your tweet")
        : "commented on your " + ("youtube".equals(network) ? "video" : "post");
    JsonObject author = new JsonObject();
    author.addProperty("username", s(fan, "username"));
    author.addProperty("author_type", "fan");
    author.addProperty("display_name", s(fan, "name"));
    author.addProperty("profile_url", profileUrl(network, fan));
    author.addProperty("audience_size", i(fan, "metric"));
    author.addProperty("thumbnail_url", s(fan, "avatar"));
    author.addProperty("social_id", s(fan, "id"));
    JsonObject story = story("fs-" + s(c, "id"), t(c), "fan_comment", network,
        s(fan, "name") + " " + verb, s(fan, "avatar"), "comment", author, null);
    JsonObject content = story.getAsJsonObject("content");
    content.addProperty("content_id", s(c, "id"));
    content.addProperty("originating_media_id", m == null ? null : s(m, "id"));
    content.add("fan_comment", responseJson(channel, network, c, counts));
    return story;
  }

  private JsonObject shareStory(JsonObject channel, JsonObject share, String name, String title) {
    String network = s(share, "network");
    String account = NETWORKS.contains(network) ? accountId(channel, network) : null;
    JsonObject author;
    if (account != null) {
      author = accountAuthor(network, accounts.get(account));
    } else {
      author = new JsonObject();
      author.addProperty("display_name", s(channel, "title"));
      author.addProperty("thumbnail_url", s(channel, "picture"));
      author.addProperty("social_id", s(channel, "id"));
      author.addProperty("author_type", "channel");
    }
    JsonObject mediaObject = share.getAsJsonObject("media");
    return story(name + "-" + s(share, "id"), share.get("queue_time").getAsLong(), name, network,
        title, s(mediaObject, "thumbnail_url"), s(mediaObject, "type"), author,
        s(share, "text") == null ? "" : s(share, "text"));
  }

  /** A feed story; when message is given, fan_comment is the minimal response the app requires. */
  private JsonObject story(String id, long t, String name, String source, String title,
      String thumbnail, String contentType, JsonObject author, String message) {
    JsonObject story = new JsonObject();
    story.addProperty("id", id);
    story.addProperty("date", date(t));
    story.addProperty("name", name);
    story.addProperty("source", source);
    story.addProperty("title", title);
    JsonObject content = new JsonObject();
    content.addProperty("thumbnail_url", thumbnail);
    content.addProperty("content_type", contentType);
    content.addProperty("content_id", id);
    content.add("author", author);
    if (message != null) {
      JsonObject response = new JsonObject();
      response.addProperty("id", id);
      response.addProperty("created_at", date(t));
      response.addProperty("message", message);
      response.addProperty("name", author.has("display_name") ? s(author, "display_name") : null);
      content.add("fan_comment", response);
    }
    story.add("content", content);
    return story;
  }

  private JsonObject accountAuthor(String network, JsonObject account) {
    JsonObject author = new JsonObject();
    author.addProperty("username", s(account, "username"));
    author.addProperty("author_type", "owner");
    author.addProperty("display_name", s(account, "name"));
    author.addProperty("profile_url", profileUrl(network, account));
    author.addProperty("audience_size", i(account, "follower_count"));
    author.addProperty("thumbnail_url", s(account, "avatar"));
    author.addProperty("social_id", s(account, "id"));
    return author;
  }

  // ---------------------------------------------------------------- actions

  /** The comment (fan tweet) with this id on the channel's account for the network, or null. */
  JsonObject comment(JsonObject channel, String network, String id) {
    return find(comments, accountId(channel, network), id);
  }

  boolean reply(JsonObject channel, String network, String commentId, String text) {
    JsonObject c = comment(channel, network, commentId);
    if (c == null || blank(text)) {
      return false;
    }
    c.addProperty("replied", true);
    c.addProperty("reply_count", i(c, "reply_count") + 1);
    JsonObject reply = new JsonObject();
    reply.addProperty("channel", s(channel, "id"));
    reply.addProperty("network", network);
    reply.addProperty("comment_id", commentId);
    reply.addProperty("text", text);
    reply.addProperty("date", date(System.currentTimeMillis()));
    replies.add(reply);
    return true;
  }

  boolean like(JsonObject channel, String commentId, boolean like) {
    JsonObject c = comment(channel, "facebook", commentId);
    if (c == null) {
      return false;
    }
    if (c.get("liked").getAsBoolean() != like) {
      c.addProperty("liked", like);
      c.addProperty("likes", i(c, "likes") + (like ? 1 : -1));
    }
    return true;
  }

  /** Sets favorited, retweeted or (on the tweet's author) followed. */
  boolean tweetFlag(JsonObject channel, String tweetId, String flag, boolean value) {
    JsonObject c = comment(channel, "twitter", tweetId);
    if (c == null) {
      return false;
    }
    if ("followed".equals(flag)) {
      find(fans, accountId(channel, "twitter"), s(c, "fan")).addProperty("followed", value);
    } else {
      c.addProperty(flag, value);
    }
    return true;
  }

  boolean hideUser(JsonObject channel, String network, String socialId) {
    String account = network == null ? null : accountId(channel, network);
    if (account == null || find(fans, account, socialId) == null) {
      return false;
    }
    setOf(hidden, s(channel, "id")).add(network + "|" + socialId);
    return true;
  }

  boolean shareShoutout(JsonObject channel, String network, String mediaId, String text) {
    JsonObject m = findMedia(s(channel, "id"), mediaId);
    if (m == null) {
      return false;
    }
    JsonObject shoutout = new JsonObject();
    shoutout.addProperty("id", "so-" + (100 + ++counter));
    shoutout.addProperty("network", network);
    shoutout.addProperty("text", text);
    shoutout.add("media", m);
    shoutout.addProperty("queue_time", System.currentTimeMillis());
    list(shoutouts, s(channel, "id")).add(shoutout);
    return true;
  }

  /** POST /v3/channels/{cid}/share: the MobileShareResponse answer. */
  JsonObject share(JsonObject channel, Map<String, String> q) {
    String network = q.get("destinations[]");
    String type = q.get("schedule_type");
    JsonObject m = findMedia(s(channel, "id"), q.get("media_id"));
    long now = System.currentTimeMillis();
    Long when = null;
    String error = null;
    if (network == null || !NETWORKS.contains(network)) {
      error = "destinations is invalid";
    } else if (m == null) {
      error = "media not found";
    } else if ("immediate".equals(type)) {
      when = now;
    } else if ("queue".equals(type)) {
      long slot = (now / HOUR + 1) * HOUR;
      while (slotTaken(channel, network, slot)) {
        slot += HOUR;
      }
      when = slot;
    } else if ("scheduled".equals(type)) {
      try {
        when = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss", Locale.US).parse(q.get("share_date")).getTime();
      } catch (ParseException | NullPointerException e) {
        error = "share_date is invalid";
      }
    } else {
      error = "schedule_type is invalid";
    }
    JsonObject out = new JsonObject();
    if (error != null) {
      JsonArray errors = new JsonArray();
      errors.add(new JsonPrimitive(error));
      out.add("errors", errors);
      return out;
    }
    JsonObject share = new JsonObject();
    share.addProperty("id", "sh-" + (1000 + ++counter));
    share.addProperty("network", network);
    share.addProperty("text", q.get("text"));
    share.addProperty("autoshare", false);
    share.add("media", m);
    share.addProperty("queued", !"immediate".equals(type));
    share.addProperty("shared", "immediate".equals(type));
    share.addProperty("queue_time", when);
    list(shares, s(channel, "id")).add(0, share);
    JsonObject times = new JsonObject();
    times.addProperty(network, date(when));
    out.add("queue_times", times);
    return out;
  }

  private boolean slotTaken(JsonObject channel, String network, long slot) {
    for (JsonObject share : list(shares, s(channel, "id"))) {
      if (share.get("queued").getAsBoolean() && network.equals(s(share, "network"))
          && share.get("queue_time").getAsLong() == slot) {
        return true;
      }
    }
    return false;
  }

  /** A share media of the channel by its id, or the media of the channel's share with that id. */
  private JsonObject findMedia(String channelId, String id) {
    if (id == null) {
      return null;
    }
    for (JsonObject m : list(shareMedia, channelId)) {
      if (id.equals(s(m, "id"))) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "type", "url", "thumbnail_url", "video_title"}) {
          out.add(key, m.get(key));
        }
        return out;
      }
    }
    for (JsonObject share : list(shares, channelId)) {
      if (id.equals(s(share, "id"))) {
        return share.getAsJsonObject("media");
      }
    }
    return null;
  }

  JsonObject shareJson(JsonObject share) {
    JsonObject out = copy(share);
    out.addProperty("queue_time", date(share.get("queue_time").getAsLong()));
    return out;
  }

  // ---------------------------------------------------------------- JSON of social items

  private JsonObject mediaJson(JsonObject channel, String network, JsonObject m) {
    int n = 0;
    int reach = 0;
    String account = s(m, "account");
    for (JsonObject c : visibleComments(channel, network)) {
      if (s(m, "id").equals(s(c, "media"))) {
        n++;
        reach += i(find(fans, account, s(c, "fan")), "metric");
      }
    }
    JsonObject o = new JsonObject();
    o.addProperty("id", s(m, "id"));
    o.addProperty("picture", s(m, "picture"));
    o.addProperty("message", s(m, "text"));
    o.addProperty("created_at", date(t(m)));
    o.addProperty("comments", n);
    String kind = s(m, "kind");
    if ("facebook".equals(network)) {
      o.addProperty("type", s(m, "type"));
      o.addProperty("like_count", i(m, "likes"));
      o.addProperty("share_count", i(m, "shares"));
      o.addProperty("comment_count", n);
    } else if ("instagram".equals(network)) {
      o.addProperty("caption", s(m, "text"));
      o.addProperty("likes_count", i(m, "likes"));
      o.addProperty("comments_count", n);
    } else if ("tweet".equals(kind)) {
      JsonObject acc = accounts.get(account);
      o.addProperty("text", s(m, "text"));
      o.addProperty("favorites", i(m, "likes"));
      o.addProperty("replies", n);
      o.addProperty("retweets", i(m, "shares"));
      o.addProperty("posted_at", date(t(m)));
      JsonObject author = new JsonObject();
      author.addProperty("canonical_id", s(acc, "id"));
      author.addProperty("display_name", s(acc, "name"));
      author.addProperty("audience_size", i(acc, "follower_count"));
      author.addProperty("social_id", s(acc, "auth_key") != null ? s(acc, "auth_key") : s(acc, "id"));
      author.addProperty("profile_url", profileUrl(network, acc));
      author.addProperty("thumbnail_url", s(acc, "avatar"));
      author.addProperty("username", s(acc, "username"));
      author.addProperty("_id", s(acc, "id"));
      o.add("author", author);
    } else {
      o.addProperty("title", s(m, "text"));
      o.addProperty("published_at", date(t(m)));
      if ("trending".equals(kind)) {
        o.addProperty("tweet_count", n);
        o.addProperty("tweet_reach", reach);
      } else {
        o.addProperty("views", i(m, "views"));
        o.addProperty("likes", i(m, "likes"));
      }
    }
    return o;
  }

  private JsonObject responseJson(JsonObject channel, String network, JsonObject c,
      Map<String, Integer> counts) {
    String account = accountId(channel, network);
    JsonObject fan = find(fans, account, s(c, "fan"));
    JsonObject m = find(media, account, s(c, "media"));
    JsonObject o = new JsonObject();
    o.addProperty("id", s(c, "id"));
    o.addProperty("created_at", date(t(c)));
    o.addProperty("message", s(c, "message"));
    o.addProperty("name", s(fan, "name"));
    o.addProperty("post_picture_url", m == null ? null : s(m, "picture"));
    o.addProperty("post_message", m == null ? null : s(m, "text"));
    o.addProperty("originating_media_id", m == null ? null : s(m, "id"));
    o.addProperty("profile_picture", s(fan, "avatar"));
    o.addProperty("replied", c.get("replied").getAsBoolean());
    if ("facebook".equals(network)) {
      o.addProperty("user_uid", s(fan, "id"));
      o.addProperty("like_count", i(c, "likes"));
      o.addProperty("reply_count", i(c, "reply_count"));
      o.addProperty("comment_count", i(c, "reply_count"));
      JsonObject postMedia = new JsonObject();
      postMedia.addProperty("type", s(m, "type"));
      postMedia.addProperty("name", s(m, "text"));
      postMedia.addProperty("picture_url", s(m, "picture"));
      o.add("post_media", postMedia);
      o.add("original_post", mediaJson(channel, network, m));
      o.addProperty("response_count", counts.get(s(fan, "id")));
      o.addProperty("liked", c.get("liked").getAsBoolean());
    } else if ("instagram".equals(network)) {
      o.addProperty("user_uid", s(fan, "id"));
      o.addProperty("full_name", s(fan, "name"));
      o.addProperty("display_name", s(fan, "name"));
      o.addProperty("text", s(c, "message"));
      o.addProperty("followed_by_count", i(fan, "metric"));
      o.addProperty("author_subscriber_count", 0);
      o.addProperty("username", s(fan, "username"));
    } else if ("twitter".equals(network)) {
      o.addProperty("fan_unique_id", s(fan, "id"));
      o.addProperty("screen_name", s(fan, "username"));
      o.addProperty("profile_image_url", s(fan, "avatar"));
      o.addProperty("display_name", s(fan, "name"));
      o.addProperty("fan_tweet_type", s(c, "kind"));
      o.addProperty("followed", fan.get("followed").getAsBoolean());
      o.addProperty("retweeted", c.get("retweeted").getAsBoolean());
      o.addProperty("favorited", c.get("favorited").getAsBoolean());
      o.addProperty("followers_count", i(fan, "metric"));
    } else {
      o.addProperty("author_subscriber_count", i(fan, "metric"));
      o.addProperty("channel_id", s(fan, "id"));
      o.addProperty("display_name", s(fan, "name"));
      o.addProperty("video_title", m == null ? null : s(m, "text"));
      o.addProperty("video_picture", m == null ? null : s(m, "picture"));
    }
    return o;
  }

  private static String profileUrl(String network, JsonObject who) {
    switch (network) {
      case "facebook":
        return "https://www.facebook.com/" + s(who, "id");
      case "instagram":
        return "https://www.instagram.com/" + s(who, "username");
      case "twitter":
        return "https://twitter.com/" + s(who, "username");
      default:
        return "https://www.youtube.com/channel/" + s(who, "id");
    }
  }

  /** Comments of the network's account minus those by fans hidden on this channel. */
  private List<JsonObject> visibleComments(JsonObject channel, String network) {
    String account = accountId(channel, network);
    Set<String> hiddenHere = setOf(hidden, s(channel, "id"));
    List<JsonObject> out = new ArrayList<JsonObject>();
    for (JsonObject c : list(comments, account)) {
      if (!hiddenHere.contains(network + "|" + s(c, "fan"))) {
        out.add(c);
      }
    }
    return out;
  }

  private Map<String, Integer> fanCounts(JsonObject channel, String network) {
    Map<String, Integer> counts = new HashMap<String, Integer>();
    for (JsonObject c : visibleComments(channel, network)) {
      Integer n = counts.get(s(c, "fan"));
      counts.put(s(c, "fan"), n == null ? 1 : n + 1);
    }
    return counts;
  }

  // ---------------------------------------------------------------- paging, sorting, filters

  static JsonArray page(List<JsonObject> items, Map<String, String> q) {
    int page = Math.max(1, intParam(q, "page", 1));
    int perPage = Math.max(1, intParam(q, "per_page", 10));
    JsonArray out = new JsonArray();
    for (int index = (page - 1) * perPage; index < Math.min(items.size(), page * perPage); index++) {
      out.add(items.get(index));
    }
    return out;
  }

  static int intParam(Map<String, String> q, String name, int fallback) {
    try {
      return q.get(name) == null ? fallback : Integer.parseInt(q.get(name).trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  /** Sorts built items by a sort_by key of the app's vocabulary; unknown keys sort by date. */
  static void sort(List<JsonObject> items, final String by, String dir) {
    final int sign = "asc".equals(dir) ? 1 : -1;
    Collections.sort(items, new Comparator<JsonObject>() {
      @Override
      public int compare(JsonObject a, JsonObject b) {
        int result = 0;
        if ("total".equals(by)) {
          result = Double.compare(total(a), total(b));
        } else if (by != null && !DATE_SORTS.contains(by) && SORT_KEYS.containsKey(by)) {
          result = Double.compare(number(a, SORT_KEYS.get(by)), number(b, SORT_KEYS.get(by)));
        }
        if (result == 0) {
          result = String.valueOf(s(a, "created_at")).compareTo(String.valueOf(s(b, "created_at")));
        }
        return sign * result;
      }
    });
  }

  private static double number(JsonObject o, String[] keys) {
    for (String key : keys) {
      if (o.has(key) && !o.get(key).isJsonNull()) {
        return o.get(key).getAsDouble();
      }
    }
    return 0;
  }

  private static double total(JsonObject o) {
    double sum = 0;
    for (String key : TOTAL_KEYS) {
      if (o.has(key) && !o.get(key).isJsonNull()) {
        sum += o.get(key).getAsDouble();
      }
    }
    return sum;
  }

  private boolean inWindow(JsonObject record, String timeWindow) {
    long days = "week".equals(timeWindow) ? 7 : "month".equals(timeWindow) ? 30 : 0;
    return days == 0 || t(record) >= System.currentTimeMillis() - days * 24 * HOUR;
  }

  // ---------------------------------------------------------------- small helpers

  private List<JsonObject> table(JsonObject seed, String name) {
    JsonObject t = seed.getAsJsonObject(name);
    JsonArray columns = t.getAsJsonArray("columns");
    List<JsonObject> out = new ArrayList<JsonObject>();
    for (JsonElement row : t.getAsJsonArray("rows")) {
      JsonObject o = new JsonObject();
      for (int index = 0; index < columns.size(); index++) {
        o.add(columns.get(index).getAsString(), row.getAsJsonArray().get(index));
      }
      if (o.has("hours_ago")) {
        o.addProperty("t", hoursAgo(o.remove("hours_ago").getAsDouble()));
      }
      if (o.has("replied")) {
        int replied = i(o, "replied");
        o.addProperty("replied", replied == 1);
        o.addProperty("reply_count", replied);
        o.addProperty("liked", false);
        o.addProperty("favorited", false);
        o.addProperty("retweeted", false);
      }
      if (o.has("metric")) {
        o.addProperty("followed", false);
      }
      out.add(o);
    }
    return out;
  }

  private long hoursAgo(double hours) {
    return now0 - (long) (hours * HOUR);
  }

  private static void group(List<JsonObject> rows, String key, Map<String, List<JsonObject>> into) {
    for (JsonObject row : rows) {
      list(into, s(row, key)).add(row);
    }
  }

  private static JsonObject find(Map<String, List<JsonObject>> map, String account, String id) {
    if (account == null || id == null) {
      return null;
    }
    for (JsonObject o : list(map, account)) {
      if (id.equals(s(o, "id"))) {
        return o;
      }
    }
    return null;
  }

  static <T> List<T> list(Map<String, List<T>> map, String key) {
    List<T> l = map.get(key);
    if (l == null) {
      l = new ArrayList<T>();
      map.put(key, l);
    }
    return l;
  }

  private static Set<String> setOf(Map<String, Set<String>> map, String key) {
    Set<String> set = map.get(key);
    if (set == null) {
      set = new HashSet<String>();
      map.put(key, set);
    }
    return set;
  }

  static String date(long millis) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(millis);
  }

  static JsonObject copy(JsonObject o) {
    return new JsonParser().parse(o.toString()).getAsJsonObject();
  }

  static String s(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  static int i(JsonObject o, String key) {
    JsonElement e = o == null ? null : o.get(key);
    return e == null || e.isJsonNull() ? 0 : (int) e.getAsDouble();
  }

  private static double d(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
  }

  private static long t(JsonObject o) {
    return o.get("t").getAsLong();
  }

  static boolean blank(String value) {
    return value == null || value.trim().isEmpty();
  }
}
