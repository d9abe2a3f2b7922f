/*
 * Wraps a single autoshare update; the constructor maps true to the string "on" and false to the
 * string "false".
 */
package com.lanlalin.android.model;

public class AutoshareSettings {
	public Update updates;

	public Update getUpdates() {
		return updates;
	}

	public static class Update {
		public Update(boolean autoshare) {
			if (autoshare) {
				this.autoshare = "on";
			} else {
				this.autoshare = "false";
			}
		}

		private String autoshare;
	}
}
