/*
 * Checks version and outage state, and sends a support email.
 */
package com.lanlalin.android.business.api;

public interface MaintenanceManager {
    public boolean isUpdateRequired(int versionCode);
    public boolean isMaintenanceUndergoing();
    public void sendSupportEmail();
}
