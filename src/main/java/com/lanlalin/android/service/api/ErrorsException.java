/*
 * Unchecked exception carrying a map of error message lists. The constructor rejects null with
 * NullPointerException, so getErrors never returns null.
 */
package com.lanlalin.android.service.api;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

public class ErrorsException extends RuntimeException {
  private final Map<String, List<String>> errors;

  public ErrorsException(Map<String, List<String>> errors) {
    this.errors = Preconditions.checkNotNull(errors);
  }

  public Map<String, List<String>> getErrors() {
    return errors;
  }
}
