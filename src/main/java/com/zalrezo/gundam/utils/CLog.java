/*
 * Static pass-throughs: d and e go to android.util.Log, and sysout goes to System.out.
 */
package com.zalrezo.gundam.utils;

import android.util.Log;

/**
 * The app's log: d and e go to the system log, sysout to standard output.
 */
public class CLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void sysout(String msg) {
		System.out.println(msg);
	}
}
