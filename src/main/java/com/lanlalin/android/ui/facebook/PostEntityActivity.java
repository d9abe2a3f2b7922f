/*
 * Configures the generic entity screen for a single Facebook post. It reports an activity count of
 * 1, supplies a new empty YourPost as the entity, and gives the base activity its area, section
 * and component names.
 */
package com.lanlalin.android.ui.facebook;

import com.lanlalin.android.model.facebook.YourPost;
import com.lanlalin.android.ui.EntityActivity;

public class PostEntityActivity extends EntityActivity<YourPost> {

    @Override
    protected int getActivityCount() {
        return 1;
    }

    @Override
    protected YourPost getProperEntity() {
        return new YourPost();
    }

    @Override
    protected String getArea() {
        return "Facebook";
    }

    @Override
    protected String getSection() {
        return "Activity";
    }

    @Override
    protected String getComponent() {
        return "Facebook Responses";
    }

}
