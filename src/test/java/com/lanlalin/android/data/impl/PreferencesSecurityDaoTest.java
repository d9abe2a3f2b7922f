/*
 * Saves a User with one PreferencesSecurityDao and reads its email and token back with a second
 * one built on the same application. After deleteUser, a third DAO reads null, so the user is kept
 * in the application's storage and not in any DAO instance.
 */
package com.lanlalin.android.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.lanlalin.android.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The signed-in user is kept in the preferences file and read back by a new DAO. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesSecurityDaoTest {

  @Test
  public void userIsStoredReadBackByANewDaoAndDeleted() {
    Application app = RuntimeEnvironment.getApplication();
    User user = new Gson().fromJson(
        "{\"email\":\"ann@example.com\",\"authentication_token\":\"t-1\"}", User.class);
    new PreferencesSecurityDao(app, new Gson()).saveUser(user);

    PreferencesSecurityDao next = new PreferencesSecurityDao(app, new Gson());
    assertEquals("ann@example.com", next.readUser().getEmail());
    assertEquals("t-1", next.readUser().getAuthenticationToken());

    next.deleteUser();
    // A fresh DAO is used here so the check does not depend on anything kept inside next.
    assertNull(new PreferencesSecurityDao(app, new Gson()).readUser());
  }
}
