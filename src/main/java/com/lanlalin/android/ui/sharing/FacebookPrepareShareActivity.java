/*
 * Prepare screen for Facebook: after the base setup it sets the toolbar title, points the
 * inherited network at the active channel's Facebook sync, and shows that account's name and
 * avatar. share() passes the media and message to FacebookManager and returns its result.
 */
package com.lanlalin.android.ui.sharing;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanlalin.android.R;
import com.lanlalin.android.business.api.FacebookManager;
import com.lanlalin.android.model.Share.ShareMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import javax.inject.Inject;

public class FacebookPrepareShareActivity extends BasePrepareShareActivity {

    @Inject
    private FacebookManager facebookManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.facebook);

        // network is inherited. It is assigned here, before username and userPicture read its name
        // and avatar.
        network = getSession().getActiveChannel().getSyncs().getFacebook();

        username.setText(network.getName());
        ImageLoader.getInstance().displayImage(network.getAvatar(), userPicture);
    }

    @Override
    protected boolean share(ShareMedia media, String message) {
        return facebookManager.shareShoutout(media, message);
    }

    @Override
    protected String getComponent() {
        return "Facebook - Prepare";
    }
}
