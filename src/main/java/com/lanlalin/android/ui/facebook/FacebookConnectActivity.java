/*
 * Screen that hosts the ConnectButton fragment and closes itself once the Facebook connect flow
 * succeeds. It forwards activity results to the shared CallbackManager, which is how Facebook
 * login results reach the fragment's callback.
 */
package com.lanlalin.android.ui.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.BaseActivity;
import com.facebook.CallbackManager;

import javax.inject.Inject;

import roboguice.inject.InjectFragment;

public class FacebookConnectActivity extends BaseActivity {

    /**
     * The fragment lives in the facebook_connect layout, so it is used only after setContentView.
     */
    @InjectFragment(R.id.connectFacebookFragment)
    private ConnectButton connectButton;
    @Inject
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_connect);
        // finish runs after the second login stage has already navigated to fan-page selection, so
        // this screen is removed from the back stack.
        connectButton.setOnSuccessCallback(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the login callback registered in ConnectButton never receives
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getArea() {
        return "Facebook";
    }

    @Override
    protected String getSection() {
        return "Connect Facebook";
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
