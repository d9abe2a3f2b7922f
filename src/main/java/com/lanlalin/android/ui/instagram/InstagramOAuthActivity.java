/*
 * Runs Instagram's authorization-code flow inside a WebView. The authorization URL is built
 * through AsyncHelper and then loaded. When the WebView is about to load a URL whose host equals
 * the configured host name, that load is intercepted and the code query parameter becomes an
 * AuthInfo. onResult then registers the Instagram sync for the active channel, refreshes that
 * channel and finishes the activity.
 */
package com.lanlalin.android.ui.instagram;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlalin.android.business.api.ChannelManager;
import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.SyncManager;
import com.lanlalin.android.ioc.Annotations;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.ui.AsyncCallback;
import com.lanlalin.android.ui.oauth.AuthInfo;
import com.lanlalin.android.ui.oauth.BaseClientOAuthActivity;
import com.google.api.client.http.GenericUrl;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

import java.util.concurrent.Callable;

import javax.inject.Inject;

public class InstagramOAuthActivity extends BaseClientOAuthActivity {
	@Annotations.HostName
	@Inject
	private String hostName;

	@Annotations.InstagramClientId
	@Inject
	private String clientId;

	@Annotations.InstagramScopes
	@Inject
	private String scopes;

	@Inject
	private SyncManager syncManager;

	@Inject
	private ChannelManager channelManager;

	@Inject
	private Session session;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webView is not declared here, so the inherited field must be assigned before the client
		// and settings below are applied to it.
		webView = new WebView(this);
		setContentView(webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				final Uri uri = Uri.parse(url);
				// Query is left out of the log, it may carry the authorization code
				Log.v("AuthURI", uri.buildUpon().clearQuery().build().toString());
				boolean result;
				// Returning true stops the WebView from loading the callback page. Any other host
				// returns false, so the WebView loads it itself.
				if (hostName.equals(uri.getHost())) {
					result = true;
					getAsyncHelper().execute(new Callable<AuthInfo>() {
						@Override
						public AuthInfo call() throws Exception {
							// The code goes into the first AuthInfo argument. getQueryParameter
							// returns null when there is no code parameter, and that null is
							// passed on unchanged.
							return new AuthInfo(uri.getQueryParameter("code"), null, null);
						}
					}, new AsyncCallback<AuthInfo>() {
						@Override
						public void onSuccess(final AuthInfo authInfo) {
							onResult(authInfo);
						}
					});
				} else {
					result = false;
				}
				return result;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		getAsyncHelper().execute(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return buildAuthorizationUrl();
			}
		}, new AsyncCallback<String>() {
			@Override
			public void onSuccess(final String s) {
				webView.loadUrl(s);
			}
		});
	}

	@Override
	protected String getAuthorizeUrl() {
		return "https://api.instagram.com/oauth/authorize";
	}

	@Override
	protected String buildAuthorizationUrl() {
		// For example, a scopes value "a+b" becomes the scope "a b" through getScopes and the
		// space joiner. redirect_uri points back at hostName, so the host check above catches the
		// return.
		GenericUrl url = new GenericUrl(getAuthorizeUrl())
			.set("client_id", getClientId())
			.set("response_type", "code")
			.set("scope", Joiner.on(' ').join(getScopes()))
			.set("redirect_uri", getCallbackUrl());
		Log.v("authURL", url.toString());
		return url.build();
	}

	@Override
	protected String getCallbackUrl() {
		return "https://" + hostName + "/users/auth/instagram/callback";
	}

	@Override
	protected Object getClientId() {
		return clientId;
	}

	@Override
	protected Iterable<String> getScopes() {
		// The injected scopes string is split on '+', so a value without '+' yields a single
		// scope.
		return Splitter.on('+').split(scopes);
	}

	@Override
	protected void onResult(final AuthInfo authInfo) {
		getAsyncHelper().execute(new Callable<Network>() {
			@Override
			public Network call() throws Exception {
				// The raw scopes string is sent here, not the split list.
				final Network instagram =
					syncManager.instagramSyncs(session.getActiveChannel().getId(), authInfo.getAccessToken(), scopes);
				// The channel is refreshed after the sync call, so the active channel reflects the
				// new Instagram sync before the activity finishes.
				channelManager.refreshActiveChannel();
				return instagram;
			}
		}, new AsyncCallback<Network>() {
			@Override
			public void onSuccess(final Network network) {
				finish();
			}
		});
	}

	@Override
	protected String getArea() {
		return "Instagram";
	}

	@Override
	protected String getSection() {
		return "Connect Instagram";
	}

	@Override
	protected String getComponent() {
		return "Oauth";
	}
}
