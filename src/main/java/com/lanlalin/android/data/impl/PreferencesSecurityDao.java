/*
 * Keeps the current user as a single JSON entry under one key in the shared preferences file,
 * using the base class's load, save and delete for every operation.
 */
package com.lanlalin.android.data.impl;

import android.content.Context;

import com.lanlalin.android.data.api.SecurityDao;
import com.lanlalin.android.model.User;
import com.google.gson.Gson;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class PreferencesSecurityDao extends BasePreferencesDao implements SecurityDao {

  private static final String USER_KEY = "user";

  @Inject
  public PreferencesSecurityDao(Context context, Gson gson) {
    super(context, gson);
  }

  @Override
  public @Nullable User readUser() {
    return load(USER_KEY, User.class);
  }

  @Override
  public void saveUser(User user) {
    save(USER_KEY, user);
  }

  @Override
  public void deleteUser() {
    delete(USER_KEY);
  }
}
