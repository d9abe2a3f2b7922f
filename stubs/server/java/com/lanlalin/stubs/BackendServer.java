/*
 * Stand-in for the app's backend server: answers every call of the app's Retrofit services
 * (SecurityService, ChannelService, SyncService, SettingsService, SharingService, FacebookService,
 * InstagramService, TwitterService, YouTubeService) over HTTP on 127.0.0.1 from in-memory state
 * seeded from seed.json, answers the maintenance check (POST to the host root) over TLS with the
 * self-signed certificate in stub-server.p12, and keeps the crash reports Raven sends to
 * /api/<project>/store/.
 */
package com.lanlalin.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app's backend on 127.0.0.1: {@code BackendServer s = BackendServer.start(0, 0)} (0 = a free
 * port), then point the app at {@link #baseUrl()} and {@link #maintenanceHost()}, and
 * {@link #stop()} at the end.
 */
public final class BackendServer {
  /** Class path resource of the key store; also usable as the JVM trust store. */
  public static final String KEY_STORE = "/stub-server.p12";
  public static final String KEY_STORE_PASSWORD = "stubserver";
  public static final String KEY_STORE_TYPE = "PKCS12";
  private static final Charset UTF8 = Charset.forName("UTF-8");
  private static final List<String> TWITTER_FAN_COMMENTS = Arrays.asList("reply", "retweet", "mention");

  private final BackendData data;
  private final HttpServer http;
  private final HttpsServer https;
  private final ExecutorService executor;
  private final List<String> crashReports = new ArrayList<String>();
  private final List<String> requestLog = new ArrayList<String>();
  private final List<String> refused = new ArrayList<String>();

  private BackendServer(BackendData data, int httpPort, int httpsPort) throws IOException {
    this.data = data;
    executor = Executors.newCachedThreadPool(new ThreadFactory() {
      @Override
      public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend-stub");
        thread.setDaemon(true);
        return thread;
      }
    });
    HttpHandler handler = new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        serve(exchange);
      }
    };
    InetAddress loopback = InetAddress.getByName("127.0.0.1");
    http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
    http.createContext("/", handler);
    http.setExecutor(executor);
    https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
    https.createContext("/", handler);
    https.setExecutor(executor);
    http.start();
    https.start();
  }

  /** Starts on the given ports of 127.0.0.1 (0 = a free port), seeded from seed.json. */
  public static BackendServer start(int httpPort, int httpsPort) throws IOException {
    InputStream seed = BackendServer.class.getResourceAsStream("/seed.json");
    if (seed == null) {
      throw new IOException("seed.json is not on the class path");
    }
    try {
      return new BackendServer(new BackendData(new InputStreamReader(seed, UTF8)), httpPort, httpsPort);
    } finally {
      seed.close();
    }
  }

  public void stop() {
    http.stop(0);
    https.stop(0);
    executor.shutdownNow();
  }

  public int httpPort() {
    return http.getAddress().getPort();
  }

  public int httpsPort() {
    return https.getAddress().getPort();
  }

  /** The base URL of the Retrofit services, e.g. http://127.0.0.1:8080. */
  public String baseUrl() {
    return "http://127.0.0.1:" + httpPort();
  }

  /** The maintenance host name the app prefixes with https://, e.g. 127.0.0.1:8443. */
  public String maintenanceHost() {
    return "127.0.0.1:" + httpsPort();
  }

  /** A Raven DSN that delivers crash reports to this server. */
  public String sentryDsn() {
    return "http://public:secret@127.0.0.1:" + httpPort() + "/1";
  }

  /** While on, the maintenance check answers 503. */
  public void setMaintenance(boolean on) {
    synchronized (data) {
      data.maintenance = on;
    }
  }

  /**
   * While on, the channel action at that path (e.g. "hide_user", "youtube/reply") answers
   * {"ok": false} and changes nothing.
   */
  public void setRefused(String action, boolean on) {
    synchronized (data) {
      refused.remove(action);
      if (on) {
        refused.add(action);
      }
    }
  }

  /** Whether the channel shows its shares in the app (its mobile_sharing). */
  public void setShowShares(String channelId, boolean on) {
    synchronized (data) {
      data.channels.get(channelId).addProperty("mobile_sharing", on);
    }
  }

  /** The meta.required_version that GET /v1/channels sends. */
  public void setRequiredVersion(int version) {
    synchronized (data) {
      data.requiredVersion = String.valueOf(version);
    }
  }

  /**
   * Lists of one post's, video's or tweet's responses leave out comments older than this many
   * hours (0, the default: none), while the item's comment count still counts them all; the app
   * shows the rest as a "more older responses" row.
   */
  public void setResponseAgeLimit(double hours) {
    synchronized (data) {
      data.responseAgeLimitHours = hours;
    }
  }

  /** The JSON of every crash report received, decoded, oldest first. */
  public List<String> crashReports() {
    synchronized (data) {
      return new ArrayList<String>(crashReports);
    }
  }

  /** Every request received, as "METHOD /path?raw-query", oldest first. */
  public List<String> requestLog() {
    synchronized (data) {
      return new ArrayList<String>(requestLog);
    }
  }

  /** The replies sent: {channel, network, comment_id, text, date}, oldest first. */
  public List<JsonObject> replies() {
    synchronized (data) {
      List<JsonObject> out = new ArrayList<JsonObject>();
      for (JsonObject reply : data.replies) {
        out.add(BackendData.copy(reply));
      }
      return out;
    }
  }

  /** The channel's your_shares, newest first, as GET /v3/channels/{id}/your_shares sends them. */
  public List<JsonObject> shares(String channelId) {
    synchronized (data) {
      List<JsonObject> out = new ArrayList<JsonObject>();
      for (JsonObject share : BackendData.list(data.shares, channelId)) {
        out.add(data.shareJson(share));
      }
      return out;
    }
  }

  /** The channel (settings and connected networks) as GET /v3/channels/{id} sends it, or null. */
  public JsonObject channel(String channelId) {
    synchronized (data) {
      JsonObject channel = data.channels.get(channelId);
      return channel == null ? null : data.channelJson(channel);
    }
  }

  /** The stored user (id, email, password, name, authentication_token, ...), or null. */
  public JsonObject user(String email) {
    synchronized (data) {
      JsonObject user = data.userByEmail(email);
      return user == null ? null : BackendData.copy(user);
    }
  }

  /** Runs the server until the process ends: [httpPort] [httpsPort], 0 or none = a free port. */
  public static void main(String[] args) throws Exception {
    final BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
        args.length > 1 ? Integer.parseInt(args[1]) : 0);
    final CountDownLatch stopped = new CountDownLatch(1);
    Runtime.getRuntime().addShutdownHook(new Thread() {
      @Override
      public void run() {
        server.stop();
        stopped.countDown();
      }
    });
    System.out.println("Backend stand-in: " + server.baseUrl() + " (API, crash reports at DSN "
        + server.sentryDsn() + "), https://" + server.maintenanceHost() + " (maintenance check)");
    stopped.await();
  }

  // ---------------------------------------------------------------- HTTP plumbing

  private static final class Answer {
    final int status;
    final String type;
    final byte[] body;

    Answer(int status, String type, String body) {
      this.status = status;
      this.type = type;
      this.body = body.getBytes(UTF8);
    }
  }

  private static Answer json(int status, JsonElement body) {
    return new Answer(status, "application/json; charset=UTF-8", body.toString());
  }

  private static Answer ok(JsonElement body) {
    return json(200, body);
  }

  private static Answer error(int status, String message) {
    JsonObject body = new JsonObject();
    body.addProperty("errors", message);
    return json(status, body);
  }

  private static Answer status(boolean ok) {
    JsonObject body = new JsonObject();
    body.addProperty("ok", ok);
    return ok(body);
  }

  private static Answer results(List<JsonObject> items, Map<String, String> q) {
    JsonObject body = new JsonObject();
    body.add("results", BackendData.page(items, q));
    return ok(body);
  }

  private void serve(HttpExchange exchange) throws IOException {
    Answer answer;
    try {
      byte[] body = readAll(exchange.getRequestBody());
      String method = exchange.getRequestMethod();
      String path = exchange.getRequestURI().getRawPath();
      String rawQuery = exchange.getRequestURI().getRawQuery();
      Map<String, String> q = parseQuery(rawQuery);
      synchronized (data) {
        requestLog.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        answer = route(method, path, q, exchange.getRequestHeaders(), body);
      }
    } catch (RuntimeException e) {
      answer = error(500, String.valueOf(e));
    }
    exchange.getResponseHeaders().set("Content-Type", answer.type);
    exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
    OutputStream out = exchange.getResponseBody();
    out.write(answer.body);
    out.close();
    exchange.close();
  }

  private Answer route(String method, String path, Map<String, String> q, Headers headers,
      byte[] body) {
    if (path.equals("/") || path.isEmpty()) {
      return data.maintenance ? new Answer(503, "text/plain; charset=UTF-8", "Down for maintenance")
          : new Answer(200, "text/plain; charset=UTF-8", "OK");
    }
    if (path.matches("/api/[^/]+/store/?") && method.equals("POST")) {
      return crashReport(headers, body);
    }
    String key = method + " " + path;
    if (key.equals("POST /v3/session")) {
      JsonObject login = jsonBody(body);
      JsonObject response = login == null ? null
          : data.login(BackendData.s(login, "email"), BackendData.s(login, "password"));
      return response == null ? error(422, "Invalid Credentials") : ok(response);
    } else if (key.equals("POST /v3/user")) {
      Object result = data.signup(q);
      if (result instanceof JsonObject) {
        return ok((JsonObject) result);
      }
      JsonObject errors = new JsonObject();
      for (Map.Entry<?, ?> e : ((Map<?, ?>) result).entrySet()) {
        JsonArray messages = new JsonArray();
        for (Object message : (List<?>) e.getValue()) {
          messages.add(new JsonPrimitive((String) message));
        }
        errors.add((String) e.getKey(), messages);
      }
      JsonObject out = new JsonObject();
      out.add("errors", errors);
      return json(422, out);
    } else if (key.equals("POST /v3/password")) {
      JsonObject reset = jsonBody(body);
      if (reset == null || BackendData.blank(BackendData.s(reset, "email"))) {
        return error(422, "Email can't be blank");
      }
      JsonObject out = new JsonObject();
      out.addProperty("email", BackendData.s(reset, "email"));
      return ok(out);
    } else if (key.equals("GET /v3/mcns")) {
      return ok(data.mcns());
    }

    JsonObject user = data.userByToken(String.valueOf(headers.getFirst("X-Epoxy-User-Email")),
        String.valueOf(headers.getFirst("X-Epoxy-Authorization-Token")));
    if (user == null || !"1".equals(headers.getFirst("X-Epoxy-Auth-V2"))) {
      return error(401, "Unauthorized");
    }
    if (key.equals("GET /v1/channels")) {
      return ok(data.channelsResponse(user));
    } else if (key.equals("POST /v1/channels")) {
      return data.createChannel(user, q.get("auth_id")) == null ? error(422, "Unknown auth_id")
          : ok(data.channelsResponse(user));
    } else if (key.equals("GET /v1/syncs/new")) {
      if ("facebook".equals(q.get("type")) && !BackendData.blank(q.get("token"))) {
        return ok(data.facebookPages());
      }
      String code = q.containsKey("auth_code") ? q.get("auth_code") : q.get("auth[token]");
      if ("youtube".equals(q.get("type")) && !BackendData.blank(code)) {
        return ok(data.newYouTubeSync(user, code));
      }
      return error(422, "Unknown sync request");
    }

    String[] parts = path.split("/");
    if (parts.length < 4 || !parts[2].equals("channels")) {
      return error(404, "Not found");
    }
    JsonObject channel = data.channelOf(user, parts[3]);
    if (channel == null) {
      return error(404, "Channel not found");
    }
    String route = method + " " + parts[1] + (parts.length > 4 ? " " + join(parts, 4) : "");
    if (method.equals("POST") && parts.length > 4 && refused.contains(join(parts, 4))) {
      return status(false);
    }
    switch (route) {
      case "GET v3":
        JsonObject out = new JsonObject();
        out.add("channel", data.channelJson(channel));
        return ok(out);
      case "GET v3 feed_stories":
        return results(data.feed(channel), q);
      case "GET v3 your_shares":
        List<JsonObject> shares = new ArrayList<JsonObject>();
        for (JsonObject share : BackendData.list(data.shares, BackendData.s(channel, "id"))) {
          shares.add(data.shareJson(share));
        }
        return results(shares, q);
      case "POST v3 hide_user":
        return status(data.hideUser(channel, q.get("network"), q.get("social_id")));
      case "POST v3 share":
        return ok(data.share(channel, q));
      case "POST v1 syncs":
        JsonObject synced = data.sync(channel, q);
        return synced == null ? error(422, "Unknown sync request") : ok(synced);
      case "POST v3 update_autoshare_settings":
        JsonObject autoshare = jsonBody(body);
        if (autoshare == null || BackendData.s(autoshare, "autoshare") == null) {
          return error(422, "autoshare is missing");
        }
        data.updateAutoshare(channel, autoshare);
        return ok(data.channelJson(channel));
      case "POST v3 update_activity_feed_settings":
      case "POST v3 update_notification_settings":
        boolean applied = data.updateNetworkSettings(channel, jsonBody(body),
            route.endsWith("activity_feed_settings"));
        return applied ? ok(data.channelJson(channel)) : error(422, "Invalid settings update");
      default:
        return parts.length == 6 ? network(route, parts[4], channel, q) : error(404, "Not found");
    }
  }

  /** The per-network calls: route is "METHOD version network/action". */
  private Answer network(String route, String network, JsonObject channel, Map<String, String> q) {
    if (!BackendData.NETWORKS.contains(network) || data.accountId(channel, network) == null) {
      return error(404, network + " is not connected to this channel");
    }
    String timeWindow = q.get("time_window");
    List<JsonObject> items;
    switch (route) {
      case "GET v1 facebook/activity":
      case "GET v1 instagram/activity":
        items = data.mediaList(channel, network, "post", timeWindow);
        break;
      case "GET v1 youtube/activity":
        items = data.mediaList(channel, network, "video", timeWindow);
        break;
      case "GET v3 twitter/your_tweets":
        items = data.mediaList(channel, network, "tweet", timeWindow);
        break;
      case "GET v1 twitter/trending_videos":
        items = data.mediaList(channel, network, "trending", timeWindow);
        break;
      case "GET v1 facebook/audience":
      case "GET v1 instagram/audience":
      case "GET v1 twitter/audience":
      case "GET v1 youtube/audience":
        items = data.audience(channel, network, timeWindow);
        break;
      case "GET v3 facebook/fan_comments":
      case "GET v3 instagram/fan_comments":
      case "GET v3 twitter/fan_comments":
      case "GET v3 youtube/fan_comments":
        return fanComments(channel, network, q);
      case "GET v3 facebook/fan_responses":
      case "GET v3 instagram/fan_responses":
      case "GET v1 twitter/fan_responses":
      case "GET v1 youtube/fan_responses":
        return results(data.responses(channel, network, null, null, q.get("fan_id"), null, false), q);
      case "GET v3 facebook/post":
      case "GET v3 instagram/post":
        return single("post", data.mediaItem(channel, network, q.get("post_id")));
      case "GET v3 twitter/your_tweet":
        return single("tweet", data.mediaItem(channel, network, q.get("tweet_id")));
      case "GET v1 youtube/video":
        return single("video", data.mediaItem(channel, network, q.get("video_id")));
      case "GET v3 facebook/post_responses":
      case "GET v3 instagram/post_responses":
        items = data.responses(channel, network, null, q.get("post_id"), null, timeWindow, false);
        break;
      case "GET v1 youtube/video_responses":
        items = data.responses(channel, network, null, q.get("video_id"), null, timeWindow, false);
        break;
      case "GET v1 twitter/your_tweet_responses":
        items = data.responses(channel, network, null, q.get("tweet_id"), null, timeWindow, false);
        break;
      case "GET v1 twitter/trending_video_tweets":
        items = data.responses(channel, network, null, q.get("video_id"), null, timeWindow,
            "true".equals(q.get("only_unresponded")));
        break;
      case "GET v1 twitter/mentions":
        items = data.responses(channel, network, Collections.singletonList("mention"), null, null,
            timeWindow, false);
        break;
      case "POST v1 facebook/reply":
        return status(data.reply(channel, network, q.get("comment_id"), q.get("message")));
      case "POST v1 instagram/reply":
        return status(data.reply(channel, network, q.get("comment_id"), q.get("comment")));
      case "POST v1 youtube/reply":
        return status(data.reply(channel, network, q.get("comment_id"), q.get("reply_text")));
      case "POST v1 twitter/reply_to":
        return status(data.reply(channel, network, q.get("tweet_id"), q.get("message")));
      case "POST v1 facebook/like":
      case "POST v1 facebook/unlike":
        return status(data.like(channel, q.get("comment_id"), route.endsWith("/like")));
      case "POST v1 twitter/favorite":
      case "POST v1 twitter/unfavorite":
        return status(data.tweetFlag(channel, q.get("tweet_id"), "favorited", route.endsWith("/favorite")));
      case "POST v1 twitter/retweet":
      case "POST v1 twitter/unretweet":
        return status(data.tweetFlag(channel, q.get("tweet_id"), "retweeted", route.endsWith("/retweet")));
      case "POST v1 twitter/follow":
      case "POST v1 twitter/unfollow":
        return status(data.tweetFlag(channel, q.get("tweet_id"), "followed", route.endsWith("/follow")));
      case "POST v3 facebook/share_shoutout":
      case "POST v3 instagram/share_shoutout":
      case "POST v3 twitter/share_shoutout":
        return status(data.shareShoutout(channel, network, q.get("media_id"), q.get("text")));
      default:
        return error(404, "Not found");
    }
    BackendData.sort(items, q.get("sort_by"), q.get("sort_dir"));
    return results(items, q);
  }

  private Answer fanComments(JsonObject channel, String network, Map<String, String> q) {
    List<JsonObject> all = data.responses(channel, network,
        network.equals("twitter") ? TWITTER_FAN_COMMENTS : null, null, null, null, false);
    int minSubscribers = BackendData.intParam(q, "min_subscribers", 0);
    int sliderMax = 0;
    List<JsonObject> items = new ArrayList<JsonObject>();
    for (JsonObject response : all) {
      int metric = BackendData.sliderMetric(network, response);
      sliderMax = Math.max(sliderMax, metric);
      if (metric >= minSubscribers) {
        items.add(response);
      }
    }
    BackendData.sort(items, q.get("sort_by"), q.get("sort_dir"));
    JsonObject body = new JsonObject();
    body.add("results", BackendData.page(items, q));
    body.addProperty("slider_max", sliderMax);
    return ok(body);
  }

  private static Answer single(String name, JsonObject item) {
    if (item == null) {
      return error(404, "Not found");
    }
    JsonObject body = new JsonObject();
    body.add(name, item);
    return ok(body);
  }

  /** Raven's event: JSON, or base64 of deflated (or gzipped) JSON. */
  private Answer crashReport(Headers headers, byte[] body) {
    String auth = headers.getFirst("X-Sentry-Auth");
    if (auth == null || !auth.contains("sentry_key=")) {
      return error(403, "X-Sentry-Auth is missing");
    }
    try {
      byte[] bytes = body;
      if ("gzip".equalsIgnoreCase(headers.getFirst("Content-Encoding"))) {
        bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(bytes)));
      }
      String text = new String(bytes, UTF8).trim();
      if (!text.startsWith("{")) {
        byte[] raw = Base64.getMimeDecoder().decode(text);
        InputStream in = raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b
            ? new GZIPInputStream(new ByteArrayInputStream(raw))
            : new InflaterInputStream(new ByteArrayInputStream(raw));
        text = new String(readAll(in), UTF8);
      }
      JsonObject event = new JsonParser().parse(text).getAsJsonObject();
      crashReports.add(text);
      JsonObject out = new JsonObject();
      out.add("id", event.get("event_id"));
      return ok(out);
    } catch (IOException | RuntimeException e) {
      return error(400, "Unreadable event: " + e);
    }
  }

  private static JsonObject jsonBody(byte[] body) {
    try {
      JsonElement element = new JsonParser().parse(new String(body, UTF8));
      return element.isJsonObject() ? element.getAsJsonObject() : null;
    } catch (RuntimeException e) {
      return null;
    }
  }

  /** Form-decodes the query string (first value of each name), as Retrofit 1.9 encodes it. */
  private static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> q = new LinkedHashMap<String, String>();
    if (rawQuery == null) {
      return q;
    }
    try {
      for (String pair : rawQuery.split("&")) {
        if (pair.isEmpty()) {
          continue;
        }
        int eq = pair.indexOf('=');
        String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
        String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
        if (!q.containsKey(name)) {
          q.put(name, value);
        }
      }
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
    return q;
  }

  private static String join(String[] parts, int from) {
    StringBuilder out = new StringBuilder();
    for (int index = from; index < parts.length; index++) {
      out.append(index > from ? "/" : "").append(parts[index]);
    }
    return out.toString();
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }

  private static SSLContext sslContext() throws IOException {
    InputStream in = BackendServer.class.getResourceAsStream(KEY_STORE);
    if (in == null) {
      throw new IOException(KEY_STORE + " is not on the class path");
    }
    try {
      KeyStore keyStore = KeyStore.getInstance(KEY_STORE_TYPE);
      keyStore.load(in, KEY_STORE_PASSWORD.toCharArray());
      KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
      keys.init(keyStore, KEY_STORE_PASSWORD.toCharArray());
      SSLContext context = SSLContext.getInstance("TLS");
      context.init(keys.getKeyManagers(), null, null);
      // The JDK's TLS classes read their EC groups once, from the first provider of EC
      // parameters; Robolectric puts Conscrypt first, which cannot, so they are read without it.
      java.security.Provider[] providers = java.security.Security.getProviders();
      java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
      if (conscrypt != null) {
        java.security.Security.removeProvider(conscrypt.getName());
      }
      try {
        context.createSSLEngine();
      } finally {
        if (conscrypt != null) {
          java.security.Security.insertProviderAt(conscrypt,
              Arrays.asList(providers).indexOf(conscrypt) + 1);
        }
      }
      return context;
    } catch (java.security.GeneralSecurityException e) {
      throw new IOException(e);
    } finally {
      in.close();
    }
  }
}
