/*
 * Runs the OAuth exchange in a full-screen WebView. onCreate installs a WebViewClient, then builds
 * the authorization URL through the async helper and loads it once it is ready. Any navigation
 * whose host equals the injected host name is treated as the provider's redirect. The page load is
 * cancelled, buildAuthInfo runs through the async helper, and its AuthInfo is handed to onResult.
 * getCallbackUrl builds the redirect URI from the same host name, so the redirect the provider
 * sends back is the one that gets intercepted.
 */
package com.lanlalin.android.ui.oauth;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.BaseActivity;

import java.util.concurrent.Callable;

import javax.inject.Inject;

/**
 * Performs OAuth requests.  Shows a web view so the user can authorize.  When
 * it gets a callback redirect, it extracts the needed information and pass it back when {@link
 * #onResult} is called.
 */
public abstract class BaseOAuthActivity extends BaseActivity {

    @Annotations.HostName
    @Inject
    private String hostName;

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);
        // The client is installed before the authorize URL is loaded, so the redirect back from
        // the provider always passes through it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                final Uri uri = Uri.parse(url);
                // only the host is logged; callback URLs carry tokens and codes
                Log.v("AuthURI", String.valueOf(uri.getHost()));
                if (hostName.equals(uri.getHost())) {
                    // handle the callback
                    getAsyncHelper().execute(
                        new Callable<AuthInfo>() {
                            @Override
                            public AuthInfo call() throws Exception {
                                return buildAuthInfo(uri);
                            }
                        },
                        new AsyncCallback<AuthInfo>() {
                            @Override
                            public void onSuccess(AuthInfo result) {
                                onResult(result);
                            }
                        });
                    // Returning true keeps the WebView from loading the callback page; returning
                    // false lets any other URL load normally.
                    return true;
                }
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        getAsyncHelper().execute(
            new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return buildAuthorizationUrl();
                }
            },
            new AsyncCallback<String>() {
                @Override
                public void onSuccess(String authorizeUrl) {
                    webView.loadUrl(authorizeUrl);
                }
            });
    }


    protected String getCallbackUrl() {
        return "http://" + hostName;
    }

    protected abstract AuthInfo buildAuthInfo(Uri callbackUri);

    protected abstract String getAuthorizeUrl();

    protected abstract String buildAuthorizationUrl();

    protected abstract void onResult(AuthInfo authInfo);

    /**
     * The OAuth screens report no area, section or component.
     */
    @Override
    protected String getArea() {
        return null;
    }

    @Override
    protected String getSection() {
        return null;
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
