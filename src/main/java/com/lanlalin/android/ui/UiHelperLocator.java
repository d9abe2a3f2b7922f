/*
 * Contract for finding the entity UI helper that matches an entity class.
 */
package com.lanlalin.android.ui;

import com.lanlalin.android.business.api.Locator;
import com.lanlalin.android.model.Entity;

public interface UiHelperLocator extends Locator<Class<? extends Entity>, EntityUiHelper<? extends Entity>> {
}
