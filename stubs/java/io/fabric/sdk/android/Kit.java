/*
 * Stand-in for Fabric's Kit: the base type of what Fabric.with accepts. No network.
 */
package io.fabric.sdk.android;

/**
 * A kit handed to Fabric.with.
 */
public abstract class Kit {
}
