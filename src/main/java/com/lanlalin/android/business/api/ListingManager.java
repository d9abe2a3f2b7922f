/*
 * Serves child entities of a parent in pages: the current list, the next page, a refresh, and a
 * last-page check.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Entity;

import java.util.List;

public interface ListingManager<P extends Entity, T extends Entity> {
    public List<T> getEntities(P parent);
    public List<T> addPage(P parent);
    public List<T> refreshEntities(P parent);
    public boolean isLastPageLoaded(P parent);
}
