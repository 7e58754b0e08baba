/*
 * Caches the logged-in user in memory. readLoginInfo loads it from the preferences, isLogin
 * reports whether a user is held, and cancelLogin clears both the preferences and the memory.
 */
package com.zalrezo.gundam.manager;

import com.google.gson.Gson;
import com.zalrezo.gundam.model.UserInfo;
import com.zalrezo.gundam.utils.SharepreferenceUtils;

/**
 * Holds the logged-in user, as the login screen stored it in the preferences (JSON under
 * LOGIN_INFO).
 */
public class LoginManager {

	public static final String LOGIN_INFO = "LOGIN_INFO";
	private static LoginManager instance;
	private UserInfo mInfo;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void readLoginInfo() {
		String json = SharepreferenceUtils.getSharedPreferencesToString(LOGIN_INFO, null);
		// A missing key leaves no user; otherwise Gson maps the stored JSON onto UserInfo.
		mInfo = json == null ? null : new Gson().fromJson(json, UserInfo.class);
	}

	/** The stored user, or an empty one with user id 0 when nobody is logged in. */
	public UserInfo getmInfo() {
		return mInfo != null ? mInfo : new UserInfo();
	}

	public boolean isLogin() {
		return mInfo != null;
	}

	public boolean isLoginV70() {
		return isLogin();
	}

	public void cancelLogin() {
		// Writing null removes the key from SharedPreferences, so a later readLoginInfo also finds
		// nobody.
		SharepreferenceUtils.setSharedPreferencesToString(LOGIN_INFO, null);
		mInfo = null;
	}

	public void destory() {
		// Unlike cancelLogin, this keeps the stored JSON, so the next readLoginInfo restores the
		// user.
		mInfo = null;
	}
}
