package com.lanlalin.android.model;

import java.io.Serializable;

public interface Replyable extends Serializable {
	String getId();

	boolean isReplied();

	/**
	 * Builds and returns the reply info for this replyable.
	 */
	ReplyInfo getReplyInfo();
	
	/**
	 * In BaseFanResponse this only sets a local flag.
	 */
	void makeReplied();
}
