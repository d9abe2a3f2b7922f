/*
 * Gson holder for a reply's ok flag, which is false when the key is missing.
 */
package com.lanlalin.android.service.api;

public class StatusResponse {

  private boolean ok;

  public boolean isOk() {
    return ok;
  }
}
