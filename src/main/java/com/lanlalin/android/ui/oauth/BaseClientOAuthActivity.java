/*
 * Client-side OAuth flow: the authorize URL asks for response_type=token, so the access token
 * comes back in the callback URL's fragment and no token request is needed. Subclasses supply the
 * authorize URL, the scopes and the client id. BaseOAuthActivity supplies the callback URL and
 * intercepts the redirect in its web view.
 */
package com.lanlalin.android.ui.oauth;

import android.net.Uri;
import android.util.Log;

import com.google.api.client.http.GenericUrl;
import com.google.common.base.Joiner;

/**
 * Helps with handling Client Authentication flow.
 */
public abstract class BaseClientOAuthActivity extends BaseOAuthActivity {

    @Override
    protected String buildAuthorizationUrl() {
        // The scope list is joined with single spaces; for example, ["basic", "comments"] becomes
        // "basic comments", and GenericUrl encodes it in the query.
        GenericUrl authUrl = new GenericUrl(getAuthorizeUrl())
            .set("client_id", getClientId())
            .set("response_type", "token")
            .set("scope", Joiner.on(' ').join(getScopes()))
            .set("redirect_uri", getCallbackUrl());
        Log.v("authURL", authUrl.toString());
        return authUrl.build();
    }

    @Override
    protected AuthInfo buildAuthInfo(Uri callbackUri) {
        // The fragment is parsed as a query, as "access_token=...&token_type=...&expires_in=...".
        String fragment = callbackUri.getFragment();
        // Without a fragment the token stays null and is passed on as such.
        String accessToken = fragment == null ? null : Uri.parse("?" + fragment).getQueryParameter("access_token");
        return new AuthInfo(accessToken, null, null);
    }

    protected abstract Iterable<String> getScopes();

    protected abstract Object getClientId();
}
