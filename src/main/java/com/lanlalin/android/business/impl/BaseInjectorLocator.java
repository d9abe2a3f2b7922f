/*
 * Resolves values by looking up a class in the subclass's map and asking the Guice injector for an
 * instance. Subclasses supply only getMap.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.Locator;
import com.google.common.base.Preconditions;
import com.google.inject.Injector;

import java.util.Map;

public abstract class BaseInjectorLocator<K,V> implements Locator<K,V> {
    private final Injector injector;

    protected BaseInjectorLocator(Injector injector) {
        this.injector = Preconditions.checkNotNull(injector);
    }

    /**
     * Throws NullPointerException for a null key, or for a key missing from the map, with the key
     * named in the message. Whether the instance is new or shared depends on the injector's
     * bindings.
     */
    @Override
    public V locate(K key) {
        Preconditions.checkNotNull(key);
        Class<? extends V> clazz = getMap().get(key);
        Preconditions.checkNotNull(clazz, "No class found for key %s.", key);
        return injector.getInstance(clazz);
    }

    protected abstract Map<K, Class<? extends V>> getMap();
}
