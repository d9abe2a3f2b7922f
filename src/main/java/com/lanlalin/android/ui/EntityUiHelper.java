/*
 * Gives EntityActivity an entity's header layout and header binding, and, acting as a Locator,
 * each listing's row helper.
 */
package com.lanlalin.android.ui;

import android.view.View;

import com.lanlalin.android.business.api.Locator;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;

public interface EntityUiHelper<T extends Entity> extends Locator<Listing, ListingUiHelper<?>> {
	int getHeaderView();

	void bindEntityToHeaderView(T entity, View view);
}
