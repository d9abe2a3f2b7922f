/*
 * Shows a single Audience entity screen with exactly one activity page. The header link opens the
 * entity's profile URL, and the area, section and component strings label the screen.
 */
package com.lanlalin.android.ui.instagram;

import com.lanlalin.android.model.instagram.Audience;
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
		return "Instagram";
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
