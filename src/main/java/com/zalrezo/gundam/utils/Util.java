/*
 * Static helpers: welcome image checks against values kept in the preferences, recursive deletion,
 * a coarse network class, intents for the settings pages, and a reflective read of system
 * properties.
 */
package com.zalrezo.gundam.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's helpers: the welcome image's rules, files, network type and system settings.
 */
public class Util {

	/** The server's update time differs from the stored one. */
	public static boolean isUploadWelcomeImg(String updateTime) {
		String stored = SharepreferenceUtils.getSharedPreferencesToString(
				MyValues.getInstance().SPF_IMG_WELCOME_UPD, null);
		// TextUtils.equals treats two nulls as equal, so with nothing stored and no update time
		// the result is false. Any other difference, including a first image, gives true.
		return !TextUtils.equals(updateTime, stored);
	}

	/** Now lies inside the stored show window of the welcome image. */
	public static boolean isShowWelcomeImg() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date begin = format.parse(SharepreferenceUtils.getSharedPreferencesToString(
					MyValues.getInstance().SPF_IMG_WELCOME_BEG, null));
			Date end = format.parse(SharepreferenceUtils.getSharedPreferencesToString(
					MyValues.getInstance().SPF_IMG_WELCOME_END, null));
			Date now = new Date();
			// Both ends are inclusive: a now equal to begin or to end still shows the image.
			return !now.before(begin) && !now.after(end);
		} catch (Exception e) {
			// A missing or unparsable bound also lands here, because parse throws, and the image
			// is hidden.
			return false;
		}
	}

	/** Deletes a file, or a folder and all in it. */
	public static void DeleteFolder(String path) {
		File file = new File(path);
		// listFiles returns null for a plain file or a missing path, so the recursion stops there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				DeleteFolder(child.getPath());
			}
		}
		// Children are deleted first because File.delete fails on a non-empty folder; the result
		// of delete is not checked.
		file.delete();
	}

	/** 0 no network, 1 2G, 2 3G, 3 4G, 4 Wi-Fi. */
	public static int getNetWorkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Wi-Fi is checked before the mobile subtype, which means nothing on Wi-Fi.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 4;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 1;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_NR:
			return 3;
		default:
			// Every other mobile subtype, UMTS or HSPA for example, counts as 3G.
			return 2;
		}
	}

	/** The intent of the package's details page in the system settings. */
	public static Intent getAppDetailSettingIntent(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package: URI names the app whose details page opens.
		intent.setData(Uri.fromParts("package", packageName, null));
		return intent;
	}

	/** Opens this app's permission page of the MIUI security center. */
	public static Intent getAppDetailSettingIntent(Context context) {
		Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
		intent.putExtra("extra_pkgname", context.getPackageName());
		// Unlike the other overload, this one starts the activity itself before returning the
		// intent.
		context.startActivity(intent);
		return intent;
	}

	/** The system property, "" when unset. */
	public static String getSystemProperty(String name) {
		try {
			// SystemProperties is a hidden platform class, so it is reached by reflection; its
			// static get is called with a null receiver.
			Object value = Class.forName("android.os.SystemProperties")
					.getMethod("get", String.class).invoke(null, name);
			return value == null ? "" : (String) value;
		} catch (Exception e) {
			return "";
		}
	}
}
