/*
 * Abstract base for a fan's comment as deserialized from JSON through the SerializedName fields,
 * exposed as both a Replyable and an Entity. Subclasses supply getPrimaryMetric and may override
 * getHandle, and both feed getFullOrUserName and the cached ReplyInfo. The local flags replied,
 * newComment and newFanComments change only through makeReplied and the setters.
 */
package com.lanlalin.android.model;

import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

public abstract class BaseFanResponse implements Serializable, Replyable, Entity {
	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHandle() {
		// Null unless a subclass provides a handle distinct from the name.
		return null;
	}

	public String getMessage() {
		return message;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public String getOriginatingId() {
		return originatingMediaId;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public abstract int getPrimaryMetric();

	public String getOriginalText() {
		return originalText;
	}

	public String getOriginalPicture() {
		return originalPicture;
	}

	@Override
	public boolean isReplied() {
		return replied;
	}

	public boolean isNewComment() {
		return newComment;
	}
	
	public void setNewComment(boolean newComment) {
		this.newComment = newComment;
	}

	public void setNewFanComments(@Nullable Integer newFanComments) {
		this.newFanComments = newFanComments;
	}

	@Nullable
	public Integer getNewFanComments() {
		return newFanComments;
	}

	public String getFullOrUserName() {
		// Prefers a non-empty handle; because the base getHandle returns null, this yields
		// getName() unless a subclass overrides getHandle.
		return !Strings.isNullOrEmpty(getHandle()) ? getHandle() : getName();
	}

	@Override
	public ReplyInfo getReplyInfo() {
		// Built lazily on first use and cached.
		myReplyInfo = myReplyInfo == null ? new ReplyInfo(getId(), getName(), getHandle(), getMessage(),
				getProfilePicture(), getPrimaryMetric(), getCreatedAt()) : myReplyInfo;
		return myReplyInfo;
	}

	@Override
	public void makeReplied() {
		replied = true;
	}

	@Override
	public int getOlderResponsesCount() {
		throw new UnsupportedOperationException();
	}

	@SerializedName("created_at")
	protected Date createdAt;
	protected String id;
	protected String message;
	protected String name;
	protected boolean newComment;
	@SerializedName("post_picture_url")
	protected String originalPicture;
	@SerializedName("post_message")
	protected String originalText;
	@SerializedName("originating_media_id")
	protected String originatingMediaId;
	@SerializedName("profile_picture")
	protected String profilePicture;
	protected boolean replied;

	private Integer newFanComments;
	private ReplyInfo myReplyInfo;
}
