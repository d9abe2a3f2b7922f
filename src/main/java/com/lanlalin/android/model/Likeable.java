/*
 * Contract for an item, identified by id, that reports and sets its liked state.
 */
package com.lanlalin.android.model;

public interface Likeable {
	String getId();

	boolean isLiked();

	void makeLiked();
}
