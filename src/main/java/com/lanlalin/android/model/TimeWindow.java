/*
 * Lists the time filters, each with a label string id and a menu item id. fromMenuId maps a
 * selected menu id back to its constant, or to null when nothing matches, and toLower gives "week"
 * for WEEK on any device locale.
 */
package com.lanlalin.android.model;

import com.lanlalin.android.R;

import java.util.Locale;

import javax.annotation.Nullable;

public enum TimeWindow {
	WEEK(R.string.this_week, R.id.filter_this_week), MONTH(R.string.this_month, R.id.filter_this_month), ALL(
			R.string.max, R.id.filter_max);

	private TimeWindow(int name, int menuId) {
		this.name = name;
		this.menuId = menuId;
	}

	@Nullable
	public static TimeWindow fromMenuId(int menuId) {
		for (TimeWindow window : TimeWindow.values()) {
			if (window.menuId == menuId) {
				return window;
			}
		}
		return null;
	}

	public int getMenuId() {
		return menuId;
	}

	public String toLower() {
		return toString().toLowerCase(Locale.US);
	}

	public int getName() {
		return name;
	}

	public TimeWindow getId() {
		return this;
	}

	private final int name;
	private final int menuId;
}
