package com.lanlalin.android.ioc;

import android.app.Application;
import android.content.res.Resources;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.lanlalin.android.R;
import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.business.api.InstagramManager;
import com.lanlalin.android.business.api.MaintenanceManager;
import com.lanlalin.android.business.api.ManagerLocator;
import com.lanlalin.android.business.api.PreferencesManager;
import com.lanlalin.android.business.api.SecurityManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.SharingManager;
import com.lanlalin.android.business.api.SyncManager;
import com.lanlalin.android.business.api.TrackingManager;
import com.lanlalin.android.business.api.TwitterManager;
import com.lanlalin.android.business.api.YouTubeManager;
import com.lanlalin.android.business.impl.ChannelManagerImpl;
import com.lanlalin.android.business.impl.GoogleAnalyticsTrackingManager;
import com.lanlalin.android.business.impl.MaintenanceManagerImpl;
import com.lanlalin.android.business.impl.ManagerLocatorImpl;
import com.lanlalin.android.business.impl.PreferencesManagerImpl;
import com.lanlalin.android.business.impl.SecurityManagerImpl;
import com.lanlalin.android.business.impl.SessionImpl;
import com.lanlalin.android.business.impl.SharingManagerImpl;
import com.lanlalin.android.business.impl.SyncManagerImpl;
import com.lanlalin.android.business.impl.facebook.FacebookManagerImpl;
import com.lanlalin.android.business.impl.instagram.InstagramManagerImpl;
import com.lanlalin.android.business.impl.push.PubnubHelper;
import com.lanlalin.android.business.impl.push.PushMessageManager;
import com.lanlalin.android.business.impl.twitter.TwitterManagerImpl;
import com.lanlalin.android.business.impl.youtube.YouTubeManagerImpl;
import com.lanlalin.android.data.api.ChannelDao;
import com.lanlalin.android.data.api.PreferencesDao;
import com.lanlalin.android.data.api.SecurityDao;
import com.lanlalin.android.data.impl.PreferencesChannelDao;
import com.lanlalin.android.data.impl.PreferencesPreferencesDao;
import com.lanlalin.android.data.impl.PreferencesSecurityDao;
import com.lanlalin.android.model.User;
import com.lanlalin.android.model.channel.Feed;
import com.lanlalin.android.service.api.ChannelService;
import com.lanlalin.android.service.api.FacebookService;
import com.lanlalin.android.service.api.InstagramService;
import com.lanlalin.android.service.api.SecurityService;
import com.lanlalin.android.service.api.SettingsService;
import com.lanlalin.android.service.api.SharingService;
import com.lanlalin.android.service.api.SyncService;
import com.lanlalin.android.service.api.TwitterService;
import com.lanlalin.android.service.api.YouTubeService;
import com.lanlalin.android.service.impl.FeedDeserializer;
import com.lanlalin.android.service.impl.FeedSerializer;
import com.lanlalin.android.ui.UiHelperLocator;
import com.lanlalin.android.ui.UiHelperLocatorImpl;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.intercom.android.sdk.Intercom;

import net.kencochrane.raven.Raven;
import net.kencochrane.raven.RavenFactory;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.UrlConnectionClient;
import retrofit.converter.GsonConverter;
import roboguice.inject.ContextSingleton;

/**
 * The application's RoboGuice module, named by the manifest's roboguice.modules meta-data. It binds
 * the app's interfaces, builds the Retrofit services and provides the {@link Annotations} values
 * from the settings in res/values/settings.xml.
 *
 * RoboGuice builds the injector in the production stage, so every singleton bound here is created
 * when the injector is first built, in EpoxyTvApplication.onCreate before Fabric starts. The Twitter
 * Kit objects are therefore left unscoped.
 */
public class ApplicationModule extends AbstractModule {

  private final Application application;

  public ApplicationModule(Application application) {
    this.application = application;
  }

  @Override
  protected void configure() {
    // One session for both keys: ChannelManagerImpl and SharingManagerImpl inject the class.
    bind(SessionImpl.class).in(Singleton.class);
    bind(Session.class).to(SessionImpl.class);

    bind(ChannelManager.class).to(ChannelManagerImpl.class);
    bind(SecurityManager.class).to(SecurityManagerImpl.class);
    bind(PreferencesManager.class).to(PreferencesManagerImpl.class);
    bind(SyncManager.class).to(SyncManagerImpl.class);
    bind(SharingManager.class).to(SharingManagerImpl.class);
    bind(FacebookManager.class).to(FacebookManagerImpl.class);
    bind(InstagramManager.class).to(InstagramManagerImpl.class);
    bind(TwitterManager.class).to(TwitterManagerImpl.class);
    bind(YouTubeManager.class).to(YouTubeManagerImpl.class);
    bind(ManagerLocator.class).to(ManagerLocatorImpl.class);
    bind(TrackingManager.class).to(GoogleAnalyticsTrackingManager.class).in(Singleton.class);
    // Unscoped: sendSupportEmail starts an activity from its context, which must be an Activity.
    bind(MaintenanceManager.class).to(MaintenanceManagerImpl.class);
    bind(UiHelperLocator.class).to(UiHelperLocatorImpl.class);

    bind(ChannelDao.class).to(PreferencesChannelDao.class);
    bind(PreferencesDao.class).to(PreferencesPreferencesDao.class);
    bind(SecurityDao.class).to(PreferencesSecurityDao.class);

    // Eager, so the context they keep is the Application and not the first Activity to need them.
    bind(PubnubHelper.class).asEagerSingleton();
    bind(PushMessageManager.class).asEagerSingleton();

    bindConstant().annotatedWith(Annotations.AppVersion.class).to(setting(R.string.setting_app_version));
    bindConstant().annotatedWith(Annotations.BaseUrl.class).to(setting(R.string.setting_base_url));
    bindConstant().annotatedWith(Annotations.HostName.class).to(setting(R.string.setting_host_name));
    bindConstant().annotatedWith(Annotations.MaintenanceHostName.class)
        .to(setting(R.string.setting_maintenance_host_name));
    bindConstant().annotatedWith(Annotations.HttpDebug.class)
        .to(Boolean.parseBoolean(setting(R.string.setting_http_debug)));
    bindConstant().annotatedWith(Annotations.ListPageSize.class)
        .to(Integer.parseInt(setting(R.string.setting_list_page_size)));
    bindConstant().annotatedWith(Annotations.PubnubPublishKey.class)
        .to(setting(R.string.setting_pubnub_publish_key));
    bindConstant().annotatedWith(Annotations.PubnubSubscribeKey.class)
        .to(setting(R.string.setting_pubnub_subscribe_key));
    bindConstant().annotatedWith(Annotations.ServerClientId.class)
        .to(setting(R.string.setting_server_client_id));
    bindConstant().annotatedWith(Annotations.InstagramClientId.class)
        .to(setting(R.string.setting_instagram_client_id));
    bindConstant().annotatedWith(Annotations.InstagramScopes.class)
        .to(setting(R.string.setting_instagram_scopes));
    bindConstant().annotatedWith(Annotations.TwitterConsumerKey.class)
        .to(setting(R.string.setting_twitter_consumer_key));
    bindConstant().annotatedWith(Annotations.TwitterConsumerSecret.class)
        .to(setting(R.string.setting_twitter_consumer_secret));
    bindConstant().annotatedWith(Annotations.GcmSenderId.class)
        .to(setting(R.string.setting_gcm_sender_id));
    bindConstant().annotatedWith(Annotations.GoogleAnalyticsTrackingId.class)
        .to(setting(R.string.setting_google_analytics_tracking_id));
  }

  /**
   * Returns the setting with the given string resource id. A Java system property named like the
   * resource (for example setting_base_url) takes the place of the resource value.
   */
  private String setting(int resId) {
    Resources resources = application.getResources();
    String override = System.getProperty(resources.getResourceEntryName(resId));
    return override != null ? override : resources.getString(resId);
  }

  /**
   * The one Gson of the app, shared by the Retrofit converter and the DAOs. The models name their
   * JSON keys with @SerializedName, so the field naming policy stays IDENTITY.
   */
  @Provides
  @Singleton
  Gson provideGson() {
    return new GsonBuilder()
        .registerTypeAdapter(Feed.class, new FeedDeserializer())
        .registerTypeAdapter(Feed.class, new FeedSerializer())
        .create();
  }

  /**
   * The HTTP client of the RestAdapter, also used by MaintenanceManagerImpl.
   */
  @Provides
  @Singleton
  Client provideClient() {
    return new UrlConnectionClient();
  }

  /**
   * The service paths start with "/", so the base URL has no trailing slash. The auth headers are
   * read from the session on every request, and only while a user is signed in.
   */
  @Provides
  @Singleton
  RestAdapter provideRestAdapter(@Annotations.BaseUrl String baseUrl,
                                 @Annotations.HttpDebug boolean httpDebug,
                                 @Annotations.AppVersion final String appVersion,
                                 Client client, Gson gson, final Session session) {
    return new RestAdapter.Builder()
        .setEndpoint(baseUrl)
        .setClient(client)
        .setConverter(new GsonConverter(gson))
        .setRequestInterceptor(new RequestInterceptor() {
          @Override
          public void intercept(RequestFacade request) {
            request.addHeader(SecurityService.USER_AGENT_HEADER, "com.lanlalin.android/" + appVersion);
            if (session.isUserSignedIn()) {
              User user = session.getUser();
              request.addHeader(SecurityService.EMAIL_HEADER, user.getEmail());
              request.addHeader(SecurityService.AUTH_V2_HEADER, "1");
              request.addHeader(SecurityService.AUTH_TOKEN_HEADER, user.getAuthenticationToken());
            }
          }
        })
        .setLogLevel(httpDebug ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
        .build();
  }

  @Provides
  @Singleton
  ChannelService provideChannelService(RestAdapter restAdapter) {
    return restAdapter.create(ChannelService.class);
  }

  @Provides
  @Singleton
  SecurityService provideSecurityService(RestAdapter restAdapter) {
    return restAdapter.create(SecurityService.class);
  }

  @Provides
  @Singleton
  SyncService provideSyncService(RestAdapter restAdapter) {
    return restAdapter.create(SyncService.class);
  }

  @Provides
  @Singleton
  SettingsService provideSettingsService(RestAdapter restAdapter) {
    return restAdapter.create(SettingsService.class);
  }

  @Provides
  @Singleton
  SharingService provideSharingService(RestAdapter restAdapter) {
    return restAdapter.create(SharingService.class);
  }

  @Provides
  @Singleton
  FacebookService provideFacebookService(RestAdapter restAdapter) {
    return restAdapter.create(FacebookService.class);
  }

  @Provides
  @Singleton
  InstagramService provideInstagramService(RestAdapter restAdapter) {
    return restAdapter.create(InstagramService.class);
  }

  @Provides
  @Singleton
  TwitterService provideTwitterService(RestAdapter restAdapter) {
    return restAdapter.create(TwitterService.class);
  }

  @Provides
  @Singleton
  YouTubeService provideYouTubeService(RestAdapter restAdapter) {
    return restAdapter.create(YouTubeService.class);
  }

  /**
   * Unscoped, so a client is built only when the crash handler asks for one.
   */
  @Provides
  Raven provideRaven() {
    return RavenFactory.ravenInstance(setting(R.string.setting_sentry_dsn));
  }

  @Provides
  @Singleton
  GoogleAnalytics provideGoogleAnalytics() {
    return GoogleAnalytics.getInstance(application);
  }

  /**
   * Intercom.initialize runs in EpoxyTvApplication.onCreate before the injector is built.
   */
  @Provides
  Intercom provideIntercom() {
    return Intercom.client();
  }

  /**
   * One per activity: ConnectButton registers its login callback on the same manager that its
   * host activity hands onActivityResult to.
   */
  @Provides
  @ContextSingleton
  CallbackManager provideCallbackManager() {
    return CallbackManager.Factory.create();
  }

  @Provides
  LoginManager provideLoginManager() {
    return LoginManager.getInstance();
  }

  @Provides
  TwitterAuthClient provideTwitterAuthClient() {
    return new TwitterAuthClient();
  }

  @Provides
  SessionManager<TwitterSession> provideTwitterSessionManager() {
    return Twitter.getSessionManager();
  }
}
