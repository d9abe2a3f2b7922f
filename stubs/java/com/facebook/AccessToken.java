/*
 * Stand-in for the Facebook SDK's AccessToken: the token and expiry a login returned. It holds
 * whatever the login result carried; nothing checks it, and it is never sent anywhere by the
 * stand-in (the app sends it to its own backend).
 */
package com.facebook;

import java.util.Date;

/**
 * An access token as handed back by a login.
 */
public final class AccessToken {

  private final String token;
  private final Date expires;

  /**
   * @param token the token string; never null
   * @param expires when the token expires, or null when the login result named no expiry
   */
  public AccessToken(String token, Date expires) {
    this.token = token;
    this.expires = expires;
  }

  public String getToken() {
    return token;
  }

  public Date getExpires() {
    return expires;
  }
}
