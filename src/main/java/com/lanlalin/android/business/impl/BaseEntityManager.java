/*
 * Bases an entity manager on BaseInjectorLocator, so each Listing key maps to a ListingManager
 * class. Instances are built by the injector.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.EntityManager;
import com.lanlalin.android.business.api.ListingManager;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.model.Listing;
import com.google.inject.Injector;

public abstract class BaseEntityManager<T extends Entity>
		extends BaseInjectorLocator<Listing, ListingManager<T,? extends Entity>>
		implements EntityManager<T> {

    protected BaseEntityManager(Injector injector) {
        super(injector);
    }

    /**
     * Returns the keys of the same map that locate uses, so every listing returned here can be
     * located.
     */
    @Override
    public Iterable<Listing> getListings() {
        return getMap().keySet();
    }
}
