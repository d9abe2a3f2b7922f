/*
 * Collects per-network setting changes as Update entries; getUpdates returns the live list itself,
 * so callers append to it directly rather than through a setter.
 */
package com.lanlalin.android.model;

import com.google.api.client.util.Lists;
import com.google.common.base.Preconditions;

import java.util.List;

public class ActivityFeedSettings {
	private List<Update> updates = Lists.newArrayList();

	public List<Update> getUpdates() {
		return updates;
	}

	public static class Update {
		public Update(Class<? extends Network> network, Setting setting, Object value) {
			// A null network, setting or value throws NullPointerException; passing Network.class
			// with NOTIFICATION_LEVEL stores "network" and "notification_level".
			this.network = Preconditions.checkNotNull(network).getSimpleName().toLowerCase();
			this.setting = Preconditions.checkNotNull(setting).toString().toLowerCase();
			this.value = Preconditions.checkNotNull(value);
		}

		public enum Setting {
			MOBILE_NOTIFICATION_SETTING, NOTIFICATION_LEVEL, MANUAL_NOTIF_THRESHOLD
		}

		private String network;
		private String setting;
		private Object value;
	}
}
