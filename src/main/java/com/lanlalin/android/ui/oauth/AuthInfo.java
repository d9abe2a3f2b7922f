/*
 * Immutable, serializable result of an authentication flow. checkNotNull requires the access
 * token. The OAuth 1 flow also fills the token secret, the OAuth 2 flow fills an absolute expiry
 * time when the server sends one, and the client-side flow fills neither.
 */
package com.lanlalin.android.ui.oauth;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Contains the results from authentication.
 */
public class AuthInfo implements Serializable {
    private final String accessToken;
    private final String tokenSecret;
    private final Date expiresAt;

    public AuthInfo(String accessToken, @Nullable String tokenSecret, @Nullable Date expiresAt) {
        this.accessToken = Preconditions.checkNotNull(accessToken);
        this.tokenSecret = tokenSecret;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public String getTokenSecret() {
        return tokenSecret;
    }

    @Nullable
    public Date getExpiresAt() {
        return expiresAt;
    }

}
