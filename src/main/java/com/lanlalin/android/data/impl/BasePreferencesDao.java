package com.lanlalin.android.data.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import javax.annotation.Nullable;

/**
 * Base for DAOs that store values as JSON strings in one private SharedPreferences file named
 * "preferences". Every subclass shares that file, so keys must stay distinct across subclasses.
 */
public abstract class BasePreferencesDao {

  private final Context context;
  private final Gson gson;

  BasePreferencesDao(Context context, Gson gson) {
    this.context = Preconditions.checkNotNull(context);
    this.gson = Preconditions.checkNotNull(gson);
  }

  /**
   * Reads data with the provided <code>key</code> and transforms it into the data of <code>clazz</code>
   * class.
   *
   * @param key key to read data from
   * @param clazz class to deserialize retrieved data to
   * @param <T> class
   * @return deserialized data or null, if not found
   */
  @SuppressWarnings("TypeParameterUnusedInFormals")
  @Nullable <T> T load(final String key, Class<T> clazz) {
    Preconditions.checkNotNull(clazz);
    Preconditions.checkNotNull(key);

    // A missing key yields null, so load returns null without calling Gson.
    final String json = getSharedPreferences().getString(key, null);
    T result = null;
    if (json != null) {
      try {
         // Only NullPointerException is caught; malformed JSON still throws from Gson.
         result = gson.fromJson(json, clazz);
       } catch (NullPointerException e) {
         // something went here wrong...
       }
    }
    return result;
  }

  /**
   * Serializes the provided <code>data</code> and saves it in storage with the corresponding
   * <code>key</code>.
   *
   * @param key key under which you want to store data
   * @param data data to store
   * @param <T> data type
   * @throws NullPointerException if <code>key</code> is null
   */
  <T> void save(String key, @Nullable T data) {
    Preconditions.checkNotNull(key);
    final String json = data != null ? gson.toJson(data) : null;
    // commit() writes synchronously and blocks the caller. Storing null removes the key, so a
    // later load returns null.
    getSharedPreferences().edit().putString(key, json).commit();
  }

  /**
   * Deletes the data stored with the provided <code>key</code>. If non-existing, the method will
   * quietly ignore the request.
   *
   * @param key key to delete from storage
   * @throws NullPointerException if <code>key</code> is null
   */
  void delete(String key) {
    Preconditions.checkNotNull(key);
    // Putting null removes the entry, so deleting an absent key does nothing.
    getSharedPreferences().edit().putString(key, null).commit();
  }

  /**
   * Returns an instance of <code>SharedPreferences</code> class, configured in the default mode.
   *
   * @return shared preferences instance
   */
  SharedPreferences getSharedPreferences() {
    return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
  }
}
