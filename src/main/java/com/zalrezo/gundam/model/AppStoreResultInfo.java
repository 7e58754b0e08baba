/*
 * A data holder for a store app. Only its id and name can be read back, and NotifitionApkManager
 * reads both to post its download notification.
 */
package com.zalrezo.gundam.model;

/**
 * An app of the app store: its id, name, package, icon url and APK url.
 */
public class AppStoreResultInfo {

	/**
	 * NotifitionApkManager narrows this id to int to use as the notification id.
	 */
	private long appID;
	private String appName;
	private String packageName;
	private String appIco;
	private String downLoadPath;

	public long getAppID() {
		return appID;
	}

	public void setAppID(long appID) {
		this.appID = appID;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppIco(String appIco) {
		this.appIco = appIco;
	}

	public void setDownLoadPath(String downLoadPath) {
		this.downLoadPath = downLoadPath;
	}
}
