/*
 * Shares a Share now, at a string offset, or by queueing it.
 */
package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Share.Share;

public interface SharingManager {

    public boolean shareNow(Share share);
    public boolean scheduleShare(Share share, String offset);
    public boolean queueShare(Share share);

}
