package com.lanlalin.android.data.api;

import com.lanlalin.android.model.channel.Channel;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Storage contract for the channel list and the last active channel id. Both reads return null
 * when nothing was stored, so callers must handle a first launch.
 */
public interface ChannelDao {

  /**
   * Reads the list of {@link Channel}s from storage.
   *
   * @return {@link com.lanlalin.android.model.channel.Channel}s or null, if not found
   */
  @Nullable List<Channel> readChannels();

  /**
   * Saves/updates a list of channels in storage.
   *
   * @param channels {@link Channel}s
   * @throws NullPointerException if <code>channels</code> is null
   */
  void saveChannels(List<Channel> channels);

  /**
   * Deletes the list of channels.
   */
  void deleteChannels();

  /**
   * Reads the latest active channel id.
   *
   * @return id or null, of not found
   */
  @Nullable String readActiveChannelId();

  /**
   * Saves the latest active channel id.
   *
   * @param id channel id
   */
  void saveActiveChannelId(String id);
}
