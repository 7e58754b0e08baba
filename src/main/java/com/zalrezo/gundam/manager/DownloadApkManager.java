/*
 * A lazily created singleton that removes the app's own download notification by cancelling the
 * fixed NOTIFICATION_ID through the system NotificationManager.
 */
package com.zalrezo.gundam.manager;

import android.app.NotificationManager;
import android.content.Context;

import com.zalrezo.gundam.application.BaseApplication;

/**
 * The notification of the app's own APK download.
 */
public class DownloadApkManager {

	/**
	 * Whoever posts that notification must use this same id, or removeNotification cancels
	 * nothing.
	 */
	public static final int NOTIFICATION_ID = 1001;
	private static DownloadApkManager instance;

	public static synchronized DownloadApkManager getInstance() {
		if (instance == null) {
			instance = new DownloadApkManager();
		}
		return instance;
	}

	public void removeNotification() {
		((NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(NOTIFICATION_ID);
	}
}
