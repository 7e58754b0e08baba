package com.kaopu.core.basecontent.helper;

import android.content.Context;

/** Stand-in for the maker's activity manager: AppExit ends the app's process. */
public class AppManager {

	private static AppManager instance;

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void AppExit(Context context) {
		System.exit(0);
	}
}
