/*
 * Locates the entity manager registered for a given entity class.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Entity;

public interface ManagerLocator extends Locator<Class<? extends Entity>, EntityManager<?>> {
}
