/*
 * Runs a three-step onboarding screen. Each tap on the next view moves the step counter forward by
 * one. updateUi then shows only that step's splash image, picture and message, and places the
 * circle indicator on that step's anchor. A tap on the third step leaves for social account
 * connection. updateUi runs only after a tap, so the first step's look comes from the layout
 * itself.
 */
package com.lanlalin.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanlalin.android.R;

import roboguice.inject.InjectView;

public class OnboardingActivity extends BaseActivity {

    @InjectView(R.id.imageView1)
    private View imageView1;
    @InjectView(R.id.imageView2)
    private View imageView2;
    @InjectView(R.id.imageView3)
    private View imageView3;
    @InjectView(R.id.message1)
    private View message1;
    @InjectView(R.id.message2)
    private View message2;
    @InjectView(R.id.message3)
    private View message3;
    @InjectView(R.id.circle)
    private View circle;
    @InjectView(R.id.next)
    private View next;
    @InjectView(R.id.splashImageView1)
    private View splashImageView1;
    @InjectView(R.id.splashImageView2)
    private View splashImageView2;
    @InjectView(R.id.splashImageView3)
    private View splashImageView3;
    @InjectView(R.id.welcomeTextView)
    private View welcomeTextView;

    /**
     * Step number from 1 to 3. onCreate sets it and only the next listener changes it, so
     * updateUi's default branch is not reached through these paths.
     */
    int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding);

        current = 1;

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last step the tap navigates away instead of advancing. finish() closes
                // this activity, so Back does not return to onboarding.
                if (current == 3) {
                    getNavigationManager().goTo("SocialAccountsConnection", true);
                    finish();
                } else {
                    current++;
                    updateUi();
                }

            }
        });
    }

    /**
     * Each step's views become VISIBLE only when the step number matches, otherwise GONE, which
     * also frees their layout space. For example, with current = 2 the step 2 group shows and
     * groups 1 and 3 are removed. welcomeTextView belongs to step 1 only.
     */
    private void updateUi() {
        int visible1 = (current == 1) ? View.VISIBLE : View.GONE;
        splashImageView1.setVisibility(visible1);
        welcomeTextView.setVisibility(visible1);
        imageView1.setVisibility(visible1);
        message1.setVisibility(visible1);
        int visible2 = (current == 2) ? View.VISIBLE : View.GONE;
        splashImageView2.setVisibility(visible2);
        imageView2.setVisibility(visible2);
        message2.setVisibility(visible2);

        int visible3 = (current == 3) ? View.VISIBLE : View.GONE;
        splashImageView3.setVisibility(visible3);
        imageView3.setVisibility(visible3);
        message3.setVisibility(visible3);

        int anchor;
        switch (current) {
            case 1:
                anchor = R.id.circle1;
                break;
            case 2:
                anchor = R.id.circle2;
                break;
            case 3:
                anchor = R.id.circle3;
                break;
            default:
                throw new IllegalStateException("Invalid current state: " + current);
        }
        // addRule overwrites the earlier value for the same verb, so the previous step's anchor
        // does not linger in ALIGN_TOP or ALIGN_LEFT.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) circle.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, anchor);
        lp.addRule(RelativeLayout.ALIGN_LEFT, anchor);
    }

    /**
     * This screen supplies no area, section or component values.
     */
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
