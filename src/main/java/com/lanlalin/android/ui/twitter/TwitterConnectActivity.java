package com.lanlalin.android.ui.twitter;

import android.os.Bundle;
import android.view.View;

import com.lanlalin.android.R;
import com.lanlalin.android.ui.BaseActivity;
import com.lanlalin.android.ui.DialogHelper;

import javax.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Activity prompting the user to connect a Twitter account.
 */
public class TwitterConnectActivity extends BaseActivity {

    @InjectView(R.id.connectTwitter)
    private View connectTwitter;
    @Inject
    private DialogHelper dialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_connect);

        // Leads to account selection and finishes, so Back does not come back to this prompt.
        connectTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNavigationManager().goTo("TwitterAccountSelection");
                finish();
            }
        });
    }

    /**
     * Returns the current area to be tracked.
     *
     * @return the area
     */
    @Override
    protected String getArea() {
        return "Twitter";
    }

    /**
     * Returns the current section to be tracked.
     *
     * @return the section
     */
    @Override
    protected String getSection() {
        return "Connect Twitter";
    }

    /**
     * Returns the current component to be tracked.
     *
     * @return the component
     */
    @Override
    protected String getComponent() {
        // No component label is tracked for this screen, unlike the other Twitter activities.
        return null;
    }
}
