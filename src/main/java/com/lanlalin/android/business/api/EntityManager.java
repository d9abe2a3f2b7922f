/*
 * Locates a listing manager for each Listing and exposes which listings exist.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;

public interface EntityManager<T extends Entity> extends Locator<Listing, ListingManager<T,?>> {
    Iterable<Listing> getListings();
}
