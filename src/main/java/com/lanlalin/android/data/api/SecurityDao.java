package com.lanlalin.android.data.api;

import com.lanlalin.android.model.User;

import javax.annotation.Nullable;

/**
 * Holds a single User: saveUser replaces whatever was stored, and readUser returns null once
 * deleteUser runs.
 */
public interface SecurityDao {

  /**
   * Returns the latest stored {@link User}.
   *
   * @return user or null if not found
   */
  @Nullable User readUser();

  /**
   * Save or updates the user in data storage.
   *
   * @param user {@link User}
   * @throws NullPointerException if <code>user</code> is null
   */
  void saveUser(User user);

  /**
   * Deletes the latest stored user.
   */
  void deleteUser();
}
