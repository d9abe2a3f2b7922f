/*
 * Contract for an item, identified by id, that reports and sets its favorited state.
 */
package com.lanlalin.android.model;

public interface Favoriteable {
	String getId();

	boolean isFavorited();

	void makeFavorited();

}
