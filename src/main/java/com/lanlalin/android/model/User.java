/*
 * Account data deserialized from JSON, with the token read from authentication_token.
 */
package com.lanlalin.android.model;

import com.google.gson.annotations.SerializedName;

public class User {
	public User() {
	}

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}
	
	public String getAuthenticationToken() {
		return authenticationToken;
	}
	
	public String getName() {
		// Falls back to the email when no name is set, so the result is null only if both are
		// null.
		return name != null ? name : email;
	}
	
	private String id;
	private String email;
	@SerializedName("authentication_token")
	private String authenticationToken;
	private String name;
}
