/*
 * Gson holder for a reply whose errors key maps each string to a list of messages. It is null when
 * the key is absent.
 */
package com.lanlalin.android.service.api;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ErrorsDto {
  private Map<String, List<String>> errors;

  @Nullable
  public Map<String, List<String>> getErrors() {
    return errors;
  }
}
