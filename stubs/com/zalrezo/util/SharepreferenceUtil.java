package com.zalrezo.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the maker's utility library: reads and writes a named preference file. */
public class SharepreferenceUtil {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static int getSharePreInt(Context context, String file, String key, int defValue) {
		return prefs(context, file).getInt(key, defValue);
	}

	public static void putSharePreInt(Context context, String file, String key, int value) {
		prefs(context, file).edit().putInt(key, value).commit();
	}

	public static boolean getSharePreBoolean(Context context, String file, String key, boolean defValue) {
		return prefs(context, file).getBoolean(key, defValue);
	}

	public static void putSharePreBoolean(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void putSharePreStr(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}
}
