/*
 * Thin wrapper over the sync service. It registers YouTube, Facebook, Twitter and Instagram
 * authorizations and unwraps the auth or network list from each response. It keeps no state
 * besides the service.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.SyncManager;
import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.channel.YouTubeAuth;
import com.lanlalin.android.service.api.SyncService;
import com.google.common.base.Preconditions;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SyncManagerImpl implements SyncManager {

    private final SyncService syncService;

    @Inject
    public SyncManagerImpl(SyncService syncService) {
        this.syncService = Preconditions.checkNotNull(syncService);
    }

    @Override
    public YouTubeAuth newYouTubeSync(String token, Date expirationDate) {
        // Token variant: it sends null in the second position and always uses the
        // SyncService.YOU_TUBE_SCOPE_SINGLE scope, along with the token's expiry.
        return syncService.newYouTubeSync(token, null, SyncService.YOU_TUBE_SCOPE_SINGLE, expirationDate).getAuth();
    }

    @Override
    public YouTubeAuth newYouTubeSync(String serverAuth) {
        // Server-auth variant: it also uses SyncService.YOU_TUBE_SCOPE_SINGLE, with no expiry.
        return syncService.newYouTubeSync(serverAuth, SyncService.YOU_TUBE_SCOPE_SINGLE).getAuth();
    }

    @Override
    public List<Network> newFacebookSync(String token) {
        // One Facebook token can yield several networks, so a list is returned.
        return syncService.newFacebookSync(token).getNetworks();
    }

    @Override
    public Network facebookSyncs(String channelId, String authorizationId) {
        // The channel-scoped syncs each return the auth field of the response as a Network.
        return syncService.facebookSyncs(channelId, authorizationId).getAuth();
    }

    @Override
    public Network twitterSyncs(String channelId, String uid, String name, String token, String secret) {
        return syncService.twitterSyncs(channelId, uid, name, token, secret).getAuth();
    }

    @Override
    public Network instagramSyncs(String channelId, String token, String scopes) {
        return syncService.instagramSyncs(channelId, token, scopes).getAuth();
    }
}
