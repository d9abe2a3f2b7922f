/*
 * OAuth 2 authorization-code flow built on the Google HTTP client's AuthorizationCodeFlow.
 * buildAuthorizationUrl produces the consent URL with the subclass's scopes and the callback URL
 * as redirect. After the user approves, the callback's "code" query parameter goes to
 * requestToken, which exchanges it for a token using the same redirect URI and scopes. The
 * consumer key serves as the client id and, together with the consumer secret, as client
 * credentials sent in the request parameters. getFlow builds a new flow object on each call from
 * the injected transport and JSON factory.
 */
package com.lanlalin.android.ui.oauth;

import android.net.Uri;

import com.google.api.client.auth.oauth2.AuthorizationCodeFlow;
import com.google.api.client.auth.oauth2.AuthorizationCodeRequestUrl;
import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.ClientParametersAuthentication;
import com.google.api.client.auth.oauth2.TokenResponse;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.common.base.Throwables;

import java.io.IOException;
import java.util.Collection;
import java.util.Date;

import javax.inject.Inject;

/**
 * Helps with handling oauth2 authentication flow.
 */
public abstract class BaseOAuth2Activity extends BaseServerOAuthActivity {

    @Inject
    private JsonFactory jsonFactory;

    @Inject
    private HttpTransport transport;

    @Override
    protected String buildAuthorizationUrl() {
        AuthorizationCodeRequestUrl authorizeUrl = getFlow()
            .newAuthorizationUrl()
            .setScopes(getScopes())
            .setRedirectUri(getCallbackUrl());
        return authorizeUrl.build();
    }

    protected abstract Collection<String> getScopes();

    @Override
    protected String getCallbackToken(Uri callbackUri) {
        return callbackUri.getQueryParameter("code");
    }

    @Override
    protected String getCallbackVerifier(Uri callbackUri) {
        // OAuth 2 does not have a callback verifier
        return null;
    }

    @Override
    protected AuthInfo requestToken(String callbackToken, String callbackVerifier) {
        try {
            // The redirect URI is sent again because an OAuth 2 token request must carry the same
            // one used in the authorization URL.
            TokenResponse response = getFlow()
                .newTokenRequest(callbackToken)
                .setRedirectUri(getCallbackUrl())
                .setScopes(getScopes())
                .execute();
            // expires_in is relative, so it is turned into an absolute time using the device clock
            // right after the response; for example, 3600 becomes now plus 3,600,000 ms. When it
            // is absent, the expiry is null.
            Long expires = response.getExpiresInSeconds();
            return new AuthInfo(
                response.getAccessToken(),
                null,
                expires != null ? new Date(System.currentTimeMillis() + expires * 1000) : null);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    /**
     * Uses getAccessTokenUrl for the token endpoint and getAuthorizeUrl for the consent page;
     * tokens are sent in the Authorization header as bearer tokens.
     */
    private AuthorizationCodeFlow getFlow() {
        return new AuthorizationCodeFlow.Builder(
            BearerToken.authorizationHeaderAccessMethod(),
            transport,
            jsonFactory,
            new GenericUrl(getAccessTokenUrl()),
            new ClientParametersAuthentication(getConsumerKey(), getConsumerSecret()),
            getConsumerKey(),
            getAuthorizeUrl()).build();
    }
}
