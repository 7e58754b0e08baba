package com.zalrezo.gundam.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * The app's Umeng services: analytics events and share.
 */
public class UMManager {

	private static UMManager instance;

	public static synchronized UMManager getInstance() {
		if (instance == null) {
			instance = new UMManager();
		}
		return instance;
	}

	public void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public void destroy(Context context) {
		MobclickAgent.onKillProcess(context);
	}
}
