/*
 * Hosts the detail screen for an Audience: it gives EntityActivity the entity's profile URL as the
 * header link, a fresh empty Audience from getProperEntity, a count of one, and the fixed labels
 * Twitter, Audience and Audience Responses.
 */
package com.lanlalin.android.ui.twitter;

import com.lanlalin.android.model.twitter.Audience;
import com.lanlalin.android.ui.EntityActivity;

public class AudienceEntityActivity extends EntityActivity<Audience> {

    @Override
    protected String getHeaderNavigationUrl() {
        return getEntity().getProfileUrl();
    }

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected Audience getProperEntity() {
        return new Audience();
    }

    @Override
    protected String getArea() {
        return "Twitter";
    }

    @Override
    protected String getSection() {
        return "Audience";
    }

    @Override
    protected String getComponent() {
        return "Audience Responses";
    }
}
