/*
 * EntityActivity for a YouTube Audience entity. The header navigation URL is the audience's
 * profile URL, getProperEntity returns a fresh Audience, and the area, section and component are
 * fixed strings.
 */
package com.lanlalin.android.ui.youtube;

import com.lanlalin.android.model.youtube.Audience;
import com.lanlalin.android.ui.EntityActivity;

public class AudienceEntityActivity extends EntityActivity<Audience>
{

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
		return "Youtube";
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
