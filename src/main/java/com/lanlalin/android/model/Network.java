/*
 * Base model of a connected social account as deserialized from JSON: identity, follower figures,
 * the date of the first new fan comment and notification preferences. It also carries three local
 * flags that track list paging and the new-comments bar. The notification enums are stored as
 * lowercase strings and converted on each get and set. The copy constructor carries over the
 * JSON-backed fields but leaves the local flags false.
 */
package com.lanlalin.android.model;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

public class Network implements Entity {

	public Network() {
	}

	/**
	 * Create a copy of a Network
	 */
	protected Network(Network prototype) {
		// id, avatar and name must be non-null in the prototype, or NullPointerException is
		// thrown. The other JSON fields are copied as they are, while lastFanCommentsPageLoaded,
		// visited and firstNewFanCommentBarShown are not copied, so they start false.
		Preconditions.checkNotNull(prototype);
		this.id = Preconditions.checkNotNull(prototype.id);
		this.avatar = Preconditions.checkNotNull(prototype.avatar);
		this.name = Preconditions.checkNotNull(prototype.name);
		this.username = prototype.username;
		this.subCount = prototype.subCount;
		this.subGrowth = prototype.subGrowth;
		this.firstNewFanComment = prototype.firstNewFanComment;
		this.mobileNotificationSetting = prototype.mobileNotificationSetting;
		this.notificationLevel = prototype.notificationLevel;
		this.manualNotifThreshold = prototype.manualNotifThreshold;
		this.mobileNewResponseNotificationLevel = prototype.mobileNewResponseNotificationLevel;
	}

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	@Nullable
	public String getUsername() {
		return username;
	}

	public int getSubCount() {
		return subCount;
	}

	public int getSubGrowth() {
		return subGrowth;
	}

	@Nullable
	public Date getFirstNewFanComment() {
		return firstNewFanComment;
	}

	public int getNotificationLevel() {
		return notificationLevel;
	}

	public void setNotificationLevel(int notificationLevel) {
		this.notificationLevel = notificationLevel;
	}

	public int getManualNotifThreshold() {
		return manualNotifThreshold;
	}

	public void setManualNotifThreshold(int manualNotifThreshold) {
		this.manualNotifThreshold = manualNotifThreshold;
	}

	public NotificationSetting getMobileNotificationSetting() {
		// A null string means OFF; otherwise the stored text is uppercased and looked up, so
		// "auto" gives AUTO. Text that names no constant makes valueOf throw
		// IllegalArgumentException.
		return mobileNotificationSetting != null ? NotificationSetting.valueOf(mobileNotificationSetting.toUpperCase())
				: NotificationSetting.OFF;
	}

	public void setMobileNotificationSetting(NotificationSetting mobileNotificationSetting) {
		Preconditions.checkNotNull(mobileNotificationSetting);
		// Stored lowercase, the same form that getMobileNotificationSetting uppercases back; a
		// null argument is rejected before toString is reached.
		this.mobileNotificationSetting = mobileNotificationSetting.toString().toLowerCase();
	}
	
	public NotificationLevel getMobileNewResponseNotificationLevel() {
		// Same scheme as getMobileNotificationSetting: null means OFF and "immediate" gives
		// IMMEDIATE.
		return (mobileNewResponseNotificationLevel != null) 
				? NotificationLevel.valueOf(mobileNewResponseNotificationLevel.toUpperCase())
				: NotificationLevel.OFF;
	}
	
	public void setMobileNewResponseNotificationLevel(NotificationLevel level) {
		Preconditions.checkNotNull(level);
		this.mobileNewResponseNotificationLevel = level.toString().toLowerCase();
	}

	public static enum NotificationSetting {
		OFF, AUTO, MANUAL
	}
	
	public static enum NotificationLevel {
		OFF, IMMEDIATE
	}

	@Override
	public int getOlderResponsesCount() {
		throw new UnsupportedOperationException();
	}

	public void setLastFanCommentsPageLoaded(boolean b) {
		lastFanCommentsPageLoaded = b;
	}

	public boolean isLastFanCommentsPageLoaded() {
		return lastFanCommentsPageLoaded;
	}

	public void setFirstNewFanCommentBarShown(boolean b) {
		firstNewFanCommentBarShown = b;
	}

	public List<? extends BaseFanResponse> getFanComments() {
		// At this level this is always an empty immutable list, which cannot be added to.
		return ImmutableList.of();
	}

	public void setVisited(boolean b) {
		visited = b;
	}

	/**
	 * Returns whether to show the "new fan comments" bar in the list view.
	 */
	public boolean mustShowNewCommentsBar() {
		// True only when a first-new-comment date exists and neither flag is set; for example,
		// with a date present, setVisited(true) or setFirstNewFanCommentBarShown(true) turns it
		// false.
		return firstNewFanComment != null && !visited && !firstNewFanCommentBarShown;
	}

	private String id;
	private String avatar;
	private String name;
	private String username;

	@SerializedName("follower_count")
	private int subCount;
	@SerializedName("follower_growth")
	private int subGrowth;

	@SerializedName("first_new_fan_comment")
	private Date firstNewFanComment;

	@SerializedName("mobile_notification_setting")
	private String mobileNotificationSetting;
	
	@SerializedName("mobile_new_response_notification_level")
	private String mobileNewResponseNotificationLevel;

	@SerializedName("notification_level")
	private int notificationLevel;
	@SerializedName("manual_notif_threshold")
	private int manualNotifThreshold;

	/**
	 * Local UI state with no SerializedName, left false by the copy constructor.
	 */
	private boolean lastFanCommentsPageLoaded;
	private boolean visited;
	private boolean firstNewFanCommentBarShown;
}
