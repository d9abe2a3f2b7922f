package com.lanlalin.android.model;

/**
 * Only makeRetweeted changes state, and there is no undo.
 */
public interface Retweetable {
	String getId();
	
	boolean isRetweet();
	
	boolean isRetweeted();
	
	void makeRetweeted();
}
