package com.lanlalin.android.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.lanlalin.android.R;
import com.lanlalin.android.ioc.Annotations;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;
import io.intercom.android.sdk.Intercom;

import javax.inject.Inject;
import javax.inject.Provider;

import net.kencochrane.raven.DefaultRavenFactory;
import net.kencochrane.raven.Raven;
import net.kencochrane.raven.RavenFactory;

import roboguice.RoboGuice;

/**
 * Sets up the app-wide SDKs, image loading and crash reporting once per process, in onCreate.
 */
public class EpoxyTvApplication extends Application {
    static {
        // Runs in a static initializer, so it takes effect before any RoboGuice injector is built
        // for this application.
        RoboGuice.setUseAnnotationDatabases(false);
    }

    /**
     * Filled only by the injectMembersWithoutViews call near the end of onCreate. If a crash comes
     * earlier, get() throws inside the handler's try block and the error is only logged.
     */
    @Inject
    private Provider<Raven> ravenProvider;
    /**
     * Both Twitter keys stay null until injection runs. The Fabric setup reads them, so it must
     * stay after the injectMembersWithoutViews call.
     */
    @Inject
    @Annotations.TwitterConsumerKey
    private String twitterConsumerKey;

    @Inject
    @Annotations.TwitterConsumerSecret
    private String twitterConsumerSecret;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first in onCreate so the Facebook SDK is ready before any other setup.
        FacebookSdk.sdkInitialize(getApplicationContext());


        // Create global configuration and initialize ImageLoader with this configuration
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.transparent)
                .showImageOnFail(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.epoxy_logo_only)
                .showImageOnLoading(R.color.user_header_background)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        // ImageLoader must be initialized before any image is displayed. The default options above
        // apply to every load that passes none of its own.
        ImageLoader.getInstance().init(config);


        // getSentry report uncaught exceptions
        RavenFactory.registerFactory(new DefaultRavenFactory());

        // Keeps the handler that was installed before, so the new handler can pass every crash on
        // to it.
        final Thread.UncaughtExceptionHandler decoratedHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Send getSentry report

                if (throwable instanceof Exception) {
                    // Only Exception subclasses are sent to Sentry. Errors such as
                    // OutOfMemoryError go straight to the previous handler.
                    try {
                        ravenProvider.get().sendException((Exception) throwable);
                    } catch (Exception e) {
                        // A failure while reporting is swallowed here so that the previous handler
                        // still runs.
                        Log.e("GetSentry", e.getMessage(), e);
                    }
                }
                // Run any other exception handlers
                decoratedHandler.uncaughtException(thread, throwable);
            }
        });


        // Initialize the Intercom SDK
        Intercom.initialize(this, "YOUR_INTERCOM_API_KEY", "YOUR_INTERCOM_APP_ID");

        // Inject the annotated fields of this application
        RoboGuice.getInjector(this).injectMembersWithoutViews(this);

        // Initialize Twitter SDK
        Fabric.with(this, new Twitter(new TwitterAuthConfig(twitterConsumerKey, twitterConsumerSecret)));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load when first used.
        MultiDex.install(this);
    }
}
