/*
 * Replacement for Realm's RealmConfiguration, part of the small in-memory Realm replacement in
 * this package: names the store (the default realm file in the context's files directory, which
 * is only used as its name) and its schema version.
 */
package io.realm;

import android.content.Context;

import java.io.File;

/**
 * Which store a Realm opens, and what to do when its schema version changed.
 */
public class RealmConfiguration {

  private static final String DEFAULT_REALM_NAME = "default.realm";

  /**
   * Builds a configuration.
   */
  public static class Builder {

    private final File directory;
    private long schemaVersion;
    private boolean deleteRealmIfMigrationNeeded;

    public Builder(Context context) {
      this.directory = context.getFilesDir();
    }

    public Builder schemaVersion(long schemaVersion) {
      this.schemaVersion = schemaVersion;
      return this;
    }

    /**
     * Opening a store kept under another schema version then empties it instead of failing.
     */
    public Builder deleteRealmIfMigrationNeeded() {
      this.deleteRealmIfMigrationNeeded = true;
      return this;
    }

    public RealmConfiguration build() {
      return new RealmConfiguration(new File(directory, DEFAULT_REALM_NAME).getAbsolutePath(),
          schemaVersion, deleteRealmIfMigrationNeeded);
    }
  }

  private final String path;
  private final long schemaVersion;
  private final boolean deleteRealmIfMigrationNeeded;

  private RealmConfiguration(String path, long schemaVersion, boolean deleteRealmIfMigrationNeeded) {
    this.path = path;
    this.schemaVersion = schemaVersion;
    this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
  }

  String getPath() {
    return path;
  }

  long getSchemaVersion() {
    return schemaVersion;
  }

  boolean shouldDeleteRealmIfMigrationNeeded() {
    return deleteRealmIfMigrationNeeded;
  }
}
