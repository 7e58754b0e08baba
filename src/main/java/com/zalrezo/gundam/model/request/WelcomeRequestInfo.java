/*
 * Builds the welcome request's query string from the user id.
 */
package com.zalrezo.gundam.model.request;

/**
 * The welcome request's parameters.
 */
public class WelcomeRequestInfo {

	private long UserID;

	public void setUserID(long userID) {
		UserID = userID;
	}

	/** The fields as the URL's query. */
	public String toParams() {
		// For user 42 this gives UserID=42.
		return "UserID=" + UserID;
	}
}
