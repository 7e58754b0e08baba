package com.kaopu.download.kernel;

import android.content.Context;

/**
 * Plain stand-in for the maker's download kernel, whose service lies outside this app: binding
 * only records the callback, as no such service runs here.
 */
public class DownloadServiceConnection {

	private final Context context;
	private Object callback;

	public DownloadServiceConnection(Context context) {
		this.context = context;
	}

	public void bindDownloadService(Object callback) {
		this.callback = callback;
	}
}
