package com.zalrezo.mobileanjian.ipc.stuff;

/** Stand-in for the script engine's IPC library: the app's name as the engine shows it. */
public class AppAttr {

	private static String appName;

	public static void setAppName(String name) {
		appName = name;
	}
}
