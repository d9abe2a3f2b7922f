package com.lanlalin.android.model;

/**
 * Marker base type with no state of its own.
 */
public abstract class BaseShoutout {
  // Just a base class entity without any member variables
}
