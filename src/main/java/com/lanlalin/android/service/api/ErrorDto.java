/*
 * Gson holder for a reply whose errors key is a single string, null when absent.
 */
package com.lanlalin.android.service.api;

import javax.annotation.Nullable;

public class ErrorDto {
  private String errors;

  @Nullable
  public String getError() {
    return errors;
  }
}
