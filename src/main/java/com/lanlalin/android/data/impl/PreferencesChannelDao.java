/*
 * Persists the channel list and the active channel id in the shared "preferences" store. The list
 * goes through the base class's JSON load and save, wrapped in a holder object, while the id is
 * written as a raw string.
 */
package com.lanlalin.android.data.impl;

import android.content.Context;

import com.lanlalin.android.data.api.ChannelDao;
import com.lanlalin.android.model.channel.Channel;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class PreferencesChannelDao extends BasePreferencesDao implements ChannelDao {

  private static final String CHANNELS_KEY = "channels";
  private static final String ACTIVE_CHANNEL_KEY = "activeChannel";

  @Inject
  public PreferencesChannelDao(Context context, Gson gson) {
    super(context, gson);
  }

  @Override
  public @Nullable List<Channel> readChannels() {
    // The stored JSON is an object with a "channels" field, so a missing key yields null here
    // rather than an empty list.
    final Channels channels = load(CHANNELS_KEY, Channels.class);
    return channels != null ? channels.channels : null;
  }

  @Override
  public void saveChannels(List<Channel> channels) {
    Preconditions.checkNotNull(channels);
    save(CHANNELS_KEY, new Channels(channels));
  }

  @Override
  public void deleteChannels() {
    delete(CHANNELS_KEY);
  }

  @Override
  public @Nullable String readActiveChannelId() {
    // Read directly instead of through load, because the id is stored as a plain string rather
    // than as JSON.
    return getSharedPreferences().getString(ACTIVE_CHANNEL_KEY, null);
  }

  @Override
  public void saveActiveChannelId(String id) {
    Preconditions.checkNotNull(id);
    getSharedPreferences().edit().putString(ACTIVE_CHANNEL_KEY, id).commit();
  }

  /**
   * GSON friendly class
   */
  private class Channels {
    /**
     * Gson fills this field by name, so renaming it changes the JSON shape and earlier saved lists
     * would no longer load into it.
     */
    private List<Channel> channels;

    public Channels(List<Channel> channels) {
      this.channels = channels;
    }
  }
}
