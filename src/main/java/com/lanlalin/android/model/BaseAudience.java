package com.lanlalin.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Audience member built on the media base; subclasses supply the handle and primary metric.
 */
public abstract class BaseAudience extends BaseMyMedia {
	public String getUsername() {
		return username;
	}

	public abstract String getHandle();

	public String getMessage() {
		// Audiences have no message; the base class requires getMessage(), so
		// an empty string is returned.
		return "";
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public abstract int getPrimaryMetric();

	@SerializedName("profile_url")
	private String profileUrl;

	protected String username;
}
