/*
 * Posts a share to the sharing service for the session's active channel, always targeting the
 * single network named by the share. The three methods differ only in the mode string
 * ("immediate", "queue" or "scheduled"), the ID passed, and the time argument. A call counts as
 * successful only when the response's errors field is null.
 */
package com.lanlalin.android.business.impl;

import com.lanlalin.android.business.api.Session;
import com.lanlalin.android.business.api.SharingManager;
import com.lanlalin.android.model.Share.Share;
import com.lanlalin.android.service.api.SharingService;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

public class SharingManagerImpl extends BaseNetworkManager implements SharingManager {

    private final SharingService sharingService;
    private final Session session;

    @Inject
    public SharingManagerImpl(SharingService sharingService, SessionImpl session) {
        super(session);
        this.sharingService = Preconditions.checkNotNull(sharingService);
        this.session = Preconditions.checkNotNull(session);
    }

    @Override
    public boolean shareNow(Share share) {
        SharingService.MobileShareResponse result;
        String network = share.getNetwork();
        String[] targets = new String[]{network};
        // Sends the share's own ID, while queueShare and scheduleShare send the media ID.
        result = sharingService.share(session.getActiveChannel().getId(),
                targets,
                share.getId(),
                "immediate",
                share.getMedia().getType(),
                share.getText(),
                null);

        // An errors value that is present but empty still counts as failure.
        return result.getErrors() == null;
    }

    @Override
    public boolean queueShare(Share share) {
        SharingService.MobileShareResponse result;
        String network = share.getNetwork();
        String[] targets = new String[]{network};
        result = sharingService.share(session.getActiveChannel().getId(),
                targets,
                share.getMedia().getId(),
                "queue",
                share.getMedia().getType(),
                share.getText(),
                null);

        return result.getErrors() == null;
    }

    @Override
    public boolean scheduleShare(Share share, String time) {
        SharingService.MobileShareResponse result;
        String network = share.getNetwork();
        String[] targets = new String[]{network};
        // Only scheduled shares pass a time. The other modes send null.
        result = sharingService.share(session.getActiveChannel().getId(),
                targets,
                share.getMedia().getId(),
                "scheduled",
                share.getMedia().getType(),
                share.getText(),
                time);

        return result.getErrors() == null;
    }
}
