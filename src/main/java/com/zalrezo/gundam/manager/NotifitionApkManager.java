/*
 * Posting happens in the constructor: each instance builds one "downloading" notification that
 * uses the app's name as ticker and title.
 */
package com.zalrezo.gundam.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.model.AppStoreResultInfo;

/**
 * The notification of an app's download, posted under the app's id.
 */
public class NotifitionApkManager {

	public NotifitionApkManager(Context context, AppStoreResultInfo info) {
		// The notification id is the app id cast to int, keeping its low 32 bits, so posting again
		// for the same app replaces its notification.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(info.getAppName())
				.setContentTitle(info.getAppName())
				.setContentText("下载中")
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.notify((int) info.getAppID(), notification);
	}
}
