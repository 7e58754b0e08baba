/*
 * Static typed getters and setters over the app's default SharedPreferences; each call fetches the
 * preferences again through the application instance.
 */
package com.zalrezo.gundam.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalrezo.gundam.application.BaseApplication;

/**
 * The app's default preferences.
 */
public class SharepreferenceUtils {

	/**
	 * Relies on BaseApplication.getInstance(), so it works only once the application exists.
	 */
	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}

	public static void setSharedPreferencesToString(String key, String value) {
		// commit writes synchronously and blocks the caller until the write finishes.
		prefs().edit().putString(key, value).commit();
	}

	public static String getSharedPreferencesToString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void setSharePreferencesToInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static int getSharedPreferencesToInt(String key, int defValue) {
		// getInt throws ClassCastException if the key holds a value of another type.
		return prefs().getInt(key, defValue);
	}

	public static void setSharedPreferencesToLong(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	public static long getSharedPreferencesToLong(String key, long defValue) {
		return prefs().getLong(key, defValue);
	}
}
