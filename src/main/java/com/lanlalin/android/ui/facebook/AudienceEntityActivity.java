/*
 * Entity screen for one Facebook audience member. It supplies the analytics area, section and
 * component labels, uses the member's profile URL as the header link, shows one activity tab, and
 * creates a fresh Audience as its entity.
 */
package com.lanlalin.android.ui.facebook;

import com.lanlalin.android.model.facebook.Audience;
import com.lanlalin.android.ui.EntityActivity;

public class AudienceEntityActivity extends EntityActivity<Audience> {

    @Override
    protected String getArea() {
        return "Facebook";
    }

    @Override
    protected String getSection() {
        return "Audience";
    }

    @Override
    protected String getComponent() {
        return "Audience Responses";
    }

    @Override
    protected String getHeaderNavigationUrl() {
        // Reads the profile URL from whichever entity the base class holds, so it depends on
        // getEntity being set before the header is built.
        return getEntity().getProfileUrl();
    }

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected Audience getProperEntity() {
        // Returns a new, empty Audience instead of one looked up from the session.
        return new Audience();
    }
}
