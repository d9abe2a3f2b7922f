/*
 * Three-legged OAuth 1 flow. buildAuthorizationUrl, run through the activity's async helper, first
 * fetches a temporary token in an HMAC-signed request and keeps that token's secret in a field.
 * The user then authorizes in the web view. The callback's oauth_token and oauth_verifier reach
 * requestToken, which signs the access-token request with both the consumer secret and the stored
 * temporary secret. requestToken therefore depends on buildAuthorizationUrl having already run on
 * the same activity instance. IOExceptions from either network call are rethrown unchecked through
 * Throwables.propagate.
 */
package com.lanlalin.android.ui.oauth;

import android.net.Uri;

import com.google.api.client.auth.oauth.OAuthAuthorizeTemporaryTokenUrl;
import com.google.api.client.auth.oauth.OAuthCredentialsResponse;
import com.google.api.client.auth.oauth.OAuthGetAccessToken;
import com.google.api.client.auth.oauth.OAuthGetTemporaryToken;
import com.google.api.client.auth.oauth.OAuthHmacSigner;
import com.google.api.client.http.HttpTransport;
import com.google.common.base.Throwables;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Helps with handling oauth1 authentication flow.
 */
public abstract class BaseOAuth1Activity extends BaseServerOAuthActivity {

    @Inject
    private HttpTransport transport;

    /** The temporary token's secret from the first step, which signs the access-token request. */
    private String temporaryTokenSecret;

    @Override
    protected String buildAuthorizationUrl() {
        try {
            OAuthGetTemporaryToken requestToken = new OAuthGetTemporaryToken(getRequestTokenUrl());
            requestToken.transport = transport;
            requestToken.consumerKey = getConsumerKey();
            requestToken.callback = getCallbackUrl();
            OAuthHmacSigner signer = new OAuthHmacSigner();
            signer.clientSharedSecret = getConsumerSecret();
            requestToken.signer = signer;
            // A blocking network call; the token secret from this response must be stored before
            // the user can finish the next step.
            OAuthCredentialsResponse requestTokenResponse = requestToken.execute();
            temporaryTokenSecret = requestTokenResponse.tokenSecret;

            OAuthAuthorizeTemporaryTokenUrl authorizeUrl = new OAuthAuthorizeTemporaryTokenUrl(getAuthorizeUrl());
            // Only the temporary token goes into the authorize URL; its secret is kept on the
            // device to sign the access-token request.
            authorizeUrl.temporaryToken = requestTokenResponse.token;
            return authorizeUrl.build();
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }

    protected abstract String getRequestTokenUrl();

    @Override
    protected String getCallbackToken(Uri callbackUri) {
        return callbackUri.getQueryParameter("oauth_token");
    }

    @Override
    protected String getCallbackVerifier(Uri callbackUri) {
        return callbackUri.getQueryParameter("oauth_verifier");
    }

    @Override
    protected AuthInfo requestToken(String callbackToken, String callbackVerifier) {
        try {
            OAuthGetAccessToken accessToken = new OAuthGetAccessToken(getAccessTokenUrl());
            accessToken.consumerKey = getConsumerKey();
            OAuthHmacSigner signer = new OAuthHmacSigner();
            signer.clientSharedSecret = getConsumerSecret();
            // Signs with both secrets; without the temporary secret from the first step, the
            // signature would not match the one the provider expects.
            signer.tokenSharedSecret = temporaryTokenSecret;
            accessToken.signer = signer;
            accessToken.transport = transport;
            accessToken.temporaryToken = callbackToken;
            accessToken.verifier = callbackVerifier;
            OAuthCredentialsResponse response = accessToken.execute();
            // The expiry is left null because this flow reads no expiry from the response.
            return new AuthInfo(response.token, response.tokenSecret, null);
        } catch (IOException e) {
            throw Throwables.propagate(e);
        }
    }
}
