/*
 * Shows an offline screen whose retry button restarts the app from StartupActivity once a
 * connection is found, and otherwise shows a short toast. Pressing back while still offline closes
 * this activity together with those below it that share its affinity.
 */
package com.lanlalin.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lanlalin.android.R;

public class NoInternetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_internet);

        findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isConnectedToInternet()){
                    onInternetRestored();

                } else {
                    Toast.makeText(NoInternetActivity.this, "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(!isConnectedToInternet()){
            // finishAffinity ends this activity and those below it in the task with the same
            // affinity, rather than going back to the previous screen.
            finishAffinity();

        } else {
            super.onBackPressed();
        }
    }

    private void onInternetRestored() {
        Intent intent = new Intent(this, StartupActivity.class);
        // Clearing the task leaves StartupActivity as the only activity, so startup runs again on
        // a fresh back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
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
