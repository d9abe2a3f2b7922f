/*
 * Base class that keeps the non-null Session for network managers and gives them the active
 * channel's id.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.Session;
import com.google.common.base.Preconditions;

public class BaseNetworkManager  {



    protected final Session session;



    public BaseNetworkManager(Session session) {
        this.session = Preconditions.checkNotNull(session);
    }



    /**
     * Throws NullPointerException if the session has no active channel.
     */
    protected String getChannelId() {
        return session.getActiveChannel().getId();
    }




}
