/*
 * Immutable snapshot of the data needed to reply to an item: id, username, optional full name,
 * text, picture, a count and a date. id and date must be non-null, and a null username is stored
 * as an empty string.
 */
package com.lanlalin.android.model;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.Date;

import javax.annotation.Nullable;

/**
 * Container class for data used when replying.
 */
public class ReplyInfo implements Serializable {
	private static final long serialVersionUID = -5442571894696495252L;

	public ReplyInfo(String id, @Nullable String username, @Nullable String fullName, String text, String picture,
			int count, Date date) {
		this.id = Preconditions.checkNotNull(id);
		this.username = Strings.nullToEmpty(username);
		this.fullName = fullName;
		this.text = text;
		this.picture = picture;
		this.count = Preconditions.checkNotNull(count);
		this.date = Preconditions.checkNotNull(date);
	}

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getFullOrUserName() {
		// A non-empty fullName wins; otherwise username is returned, which is never null, so with
		// both given as null the result is the empty string.
		return !Strings.isNullOrEmpty(fullName) ? fullName : username;
	}

	public String getText() {
		return text;
	}

	public String getPicture() {
		return picture;
	}

	public int getCount() {
		return count;
	}

	public Date getDate() {
		return date;
	}

	private final String id;
	private final String username;
	private final String fullName;
	private final String text;
	private final String picture;
	private final int count;
	private final Date date;
}
