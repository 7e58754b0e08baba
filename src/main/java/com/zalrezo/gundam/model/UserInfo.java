/*
 * LoginManager builds it from stored JSON, or as an empty instance with id 0 and a null nickname.
 */
package com.zalrezo.gundam.model;

/**
 * The logged-in user; user id 0 is nobody.
 */
public class UserInfo {

	private long userID;
	private String nickName;

	public long getUserID() {
		return userID;
	}

	public String getNickName() {
		return nickName;
	}
}
