/*
 * A read-only record of one recommended app; IndexAppListPopAdapter reads its icon URL and name
 * for each grid cell. It has no setters, so its fields are filled reflectively, as Gson does.
 */
package com.zalrezo.gundam.model;

/**
 * A recommended app of the popup: its id, name, package, icon url and APK url.
 */
public class GetPopAppListResultItem {

	private long appID;
	private String appName;
	private String packageName;
	private String appIco;
	private String downLoadPath;

	public long getAppID() {
		return appID;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppIco() {
		return appIco;
	}

	public String getDownLoadPath() {
		return downLoadPath;
	}
}
