/*
 * EntityActivity for a YouTube YourVideo. getProperEntity creates a new empty YourVideo, the
 * activity count is 1, and the area, section and component are the fixed strings "Youtube",
 * "Activity" and "Youtube Responses".
 */
package com.lanlalin.android.ui.youtube;

import com.lanlalin.android.model.youtube.YourVideo;
import com.lanlalin.android.ui.EntityActivity;

public class VideoEntityActivity extends EntityActivity<YourVideo>
{

	@Override
	protected int getActivityCount() {

		return 1;
	}

	@Override
	protected YourVideo getProperEntity() {
		return new YourVideo();
	}

	@Override
	protected String getArea() {
		return "Youtube";
	}

	@Override
	protected String getSection() {
		return "Activity";
	}

	@Override
	protected String getComponent() {
		return "Youtube Responses";
	}

	

}
