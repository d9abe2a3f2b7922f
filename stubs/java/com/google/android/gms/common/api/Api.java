/*
 * Stand-in for Play services' Api: names a service a GoogleApiClient can be built with, typed by
 * the options it takes. No network.
 */
package com.google.android.gms.common.api;

/**
 * A Play service API.
 *
 * @param <O> the options type the API is added with
 */
public final class Api<O> {

  private final String name;

  public Api(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
