/*
 * Screen where the user connects social accounts; the SocialAccountsConnectionFragment does the
 * work and this activity forwards BaseActivity's refresh cycle to it. Activity results also go to
 * the injected Facebook CallbackManager, and the Done button closes the screen and opens Overview.
 */
package com.lanlalin.android.ui.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.model.Entity;
import com.lanlalin.android.ui.BaseActivity;
import com.facebook.CallbackManager;

import java.util.List;

import javax.inject.Inject;

import roboguice.inject.InjectFragment;
import roboguice.inject.InjectView;

/**
 * Activity responsible for social account connection
 */

public class SocialAccountsConnectionActivity extends BaseActivity {

    @Inject
    private CallbackManager callbackManager;

    @InjectView(R.id.done)
    private View done;

    @InjectFragment(R.id.socialAccountsConnectionFragment)
    private SocialAccountsConnectionFragment socialAccountsConnectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.social_accounts_connection);

        // finish() runs before goTo, so this screen is removed and does not stay under Overview.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                getNavigationManager().goTo("Overview");
            }
        });

        done.setEnabled(true);
    }

    /**
     * The fragment reloads its own data, then the base result is returned as this screen's rows.
     */
    @Override
    protected List<? extends Entity> refreshData() {
        socialAccountsConnectionFragment.refreshData();

        return super.refreshData();
    }

    /**
     * The rows are ignored; the fragment redraws from the data it loaded itself.
     */
    @Override
    protected void refreshUi(List<? extends Entity> rows) {
        socialAccountsConnectionFragment.refreshUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is needed for facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Area name passed to BaseActivity, with no section or component.
     */
    @Override
    protected String getArea() {
        return "Channel New";
    }

    @Override
    protected String getSection() {
        return null;
    }

    @Override
    protected String getComponent() {
        return null;
    }
}
