package com.lanlalin.android.business.api;

import com.lanlalin.android.model.Network;
import com.lanlalin.android.model.channel.YouTubeAuth;

import java.util.Date;
import java.util.List;

/**
 * Links social accounts. Each sync returns the resulting Network, except Facebook onboarding,
 * which returns one Network per page.
 */
public interface SyncManager {
	
	

	
	 // Auth with Twitter Through Epoxy (Sync Page)
	public Network twitterSyncs(String channelId, String uid, String name, String token, String secret);
	
	// Auth with Instagram Through Epoxy (Sync Page)
	public Network instagramSyncs(String channelId, String token, String scopes);
	
	//Auth with Facebook Via Epoxy (Sync Page)
	public Network facebookSyncs(String channelId, String authorizationId);

	//Auth with Facebook Via Epoxy (onboarding) - returns the list of fb pages
	public List<Network> newFacebookSync(String oauthToken);

	/**
	 * Overloaded, with one form also taking the expiry date.
	 */
	public YouTubeAuth newYouTubeSync(String token, Date expirationDate);
	public YouTubeAuth newYouTubeSync(String authcode);


}
