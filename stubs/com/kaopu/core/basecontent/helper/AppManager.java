package com.kaopu.core.basecontent.helper;

import android.content.Context;

/**
 * Stand-in for the maker's activity manager: AppExit ends the app's process the Android way,
 * Process.killProcess of its own pid (Robolectric records it instead of ending the JVM).
 */
public class AppManager {

	private static AppManager instance;

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void AppExit(Context context) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
