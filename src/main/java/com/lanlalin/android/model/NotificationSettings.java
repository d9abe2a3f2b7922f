/*
 * Collects per-network notification changes. Each Update stores the lowercased simple name of the
 * Network class and a non-null value, and getUpdates returns the live list for callers to append
 * to.
 */
package com.lanlalin.android.model;

import com.google.api.client.util.Lists;
import com.google.common.base.Preconditions;

import java.util.List;

public class NotificationSettings {
	private List<Update> updates = Lists.newArrayList();

	public List<Update> getUpdates() {
		return updates;
	}

	public static class Update {
		public Update(Class<? extends Network> network, Object value) {
			this.network = Preconditions.checkNotNull(network).getSimpleName().toLowerCase();
			this.value = Preconditions.checkNotNull(value);
		}

		private String network;
		private Object value;
	}
}
