/*
 * Holds the app's custom permission name for the cloud-to-device message permission.
 */
package com.lanlalin.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lanlalin.android.permission.C2D_MESSAGE";
    }
}
