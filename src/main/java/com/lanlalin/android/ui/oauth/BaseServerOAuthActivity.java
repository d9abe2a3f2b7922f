/*
 * Common base for the flows that trade the callback for a token over the network. buildAuthInfo
 * pulls a token and an optional verifier out of the callback URI and passes both to requestToken.
 * The OAuth 1 and OAuth 2 subclasses implement requestToken using the consumer key, the consumer
 * secret and the access-token URL.
 */
package com.lanlalin.android.ui.oauth;

import android.net.Uri;

/**
 * Helps with handling server authentication flow.
 */
public abstract class BaseServerOAuthActivity extends BaseOAuthActivity {

    protected abstract String getConsumerKey();

    protected abstract String getConsumerSecret();

    @Override
    protected AuthInfo buildAuthInfo(Uri callbackUri) {
        return requestToken(getCallbackToken(callbackUri), getCallbackVerifier(callbackUri));
    }

    protected abstract String getAccessTokenUrl();

    protected abstract String getCallbackToken(Uri callbackUri);

    protected abstract String getCallbackVerifier(Uri callbackUri);

    protected abstract AuthInfo requestToken(String callbackToken, String callbackVerifier);
}
