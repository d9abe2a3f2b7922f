/*
 * Entity screen for a single Instagram post: it creates a fresh YourPost as its entity, reports an
 * activity count of 1, and labels itself with area "Instagram", section "Activity" and component
 * "Instagram Responses".
 */
package com.lanlalin.android.ui.instagram;

import com.lanlalin.android.model.instagram.YourPost;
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
        return "Instagram";
    }

    @Override
    protected String getSection() {
        return "Activity";
    }

    @Override
    protected String getComponent() {
        return "Instagram Responses";
    }
}
