/*
 * Maps a key to a value through a single lookup method.
 */
package com.lanlalin.android.business.api;

public interface Locator<K, V> {
    public V locate(K key);
}
