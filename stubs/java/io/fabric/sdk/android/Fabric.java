/*
 * Stand-in for Fabric's Fabric entry point: remembers the kits the app starts. The stand-in kits
 * need no set-up, so nothing else depends on this having run. No network, no key check.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the kits started with {@link #with}.
 */
public class Fabric {

  private static Fabric singleton;

  private final List<Kit> kits;

  private Fabric(List<Kit> kits) {
    this.kits = kits;
  }

  /**
   * Starts the given kits, replacing those of an earlier call.
   */
  public static synchronized Fabric with(Context context, Kit... kits) {
    singleton = new Fabric(Collections.unmodifiableList(new ArrayList<Kit>(Arrays.asList(kits))));
    return singleton;
  }
}
