/*
 * Shows a modal update prompt with the action bar hidden. Tapping the update view sends an
 * ACTION_VIEW intent that opens the app's store listing.
 */
package com.lanlalin.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lanlalin.android.R;

import roboguice.inject.InjectView;

public class UpdateModalActivity extends BaseActivity {
    @InjectView(R.id.update)
    private View update;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_modal);
        getSupportActionBar().hide();
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.lanlalin.android")));
            }
        });
    };

    /**
     * Returns false from the maintenance-check hook. The getters below return null, which gives
     * this screen no area, section or component.
     */
    @Override
    protected boolean shouldCheckMaintenance() {
        return false;
    }

    @Override
    protected String getArea() {
        return null;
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
