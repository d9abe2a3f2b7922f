/*
 * Stand-in for the Intercom SDK's Registration: the identity of a user to register with Intercom,
 * kept as given. No network.
 */
package io.intercom.android.sdk.identity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A user identity. Every with* method sets a value on this object and returns it.
 */
public class Registration {

  private String userId;
  private String email;
  private Map<String, Object> userAttributes = Collections.emptyMap();

  public Registration() {
  }

  public Registration withUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public Registration withEmail(String email) {
    this.email = email;
    return this;
  }

  public Registration withUserAttributes(Map<String, ?> userAttributes) {
    this.userAttributes = Collections.unmodifiableMap(new HashMap<String, Object>(userAttributes));
    return this;
  }

  public String getUserId() {
    return userId;
  }

  public String getEmail() {
    return email;
  }

  public Map<String, Object> getUserAttributes() {
    return userAttributes;
  }
}
