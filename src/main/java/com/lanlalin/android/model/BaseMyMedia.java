/*
 * Abstract base for one of the user's own posts, deserialized from JSON, holding its text,
 * picture, date, the server-side comment count and the responses loaded so far. refreshData and
 * getOlderResponsesCount tie the loaded list to that count.
 */
package com.lanlalin.android.model;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public abstract class BaseMyMedia implements Serializable, Entity {
	public String getId() {
		return id;
	}

	public String getPicture() {
		return picture;
	}

	public String getMessage() {
		return message;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public int getResponseCount() {
		return responseCount;
	}

	protected List<BaseFanResponse> getBaseResponses() {
		return responses;
	}

	/**
	 * Overwrites every field from another instance; responses is assigned the very list that
	 * instance returns, so both instances then share it.
	 */
	public void refreshData(BaseMyMedia myMedia) {
		id = myMedia.getId();
		picture = myMedia.getPicture();
		message = myMedia.getMessage();
		createdAt = myMedia.getCreatedAt();
		responseCount = myMedia.getResponseCount();
		responses = myMedia.getBaseResponses();
		lastResponsePageLoaded = myMedia.isLastResponsePageLoaded();
	}

	public boolean isLastResponsePageLoaded() {
		return lastResponsePageLoaded;
	}

	public void setLastResponsePageLoaded(boolean lastResponsePageLoaded) {
		this.lastResponsePageLoaded = lastResponsePageLoaded;
	}

	@Override
	public int getOlderResponsesCount() {
		int size = responses.size();
		// A trailing null entry does not count as loaded: with a count of 10 and 4 entries ending
		// in null, the result is 10 - 4 + 1 = 7. An empty list gives the full count.
		return getResponseCount() - size + (size != 0 && responses.get(size - 1) == null ? 1 : 0);
	}
	
	public boolean hasResponses() {
		return getResponseCount() > 0;
	}

	@SerializedName("created_at")
	protected Date createdAt;
	protected String id;
	protected String picture;
	protected boolean lastResponsePageLoaded;
	protected String message;
	protected List<BaseFanResponse> responses = Lists.newArrayList();
	@SerializedName("comments")
	protected int responseCount;
}
