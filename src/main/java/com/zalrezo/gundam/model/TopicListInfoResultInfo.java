/*
 * The input to DownloadGameApkManager: downPath keys the download's state and handler, name
 * decides the APK's file path, and packName decides whether the game counts as installed.
 */
package com.zalrezo.gundam.model;

/**
 * A game to download: its APK url, package and name, and the store and share ids it came with.
 */
public class TopicListInfoResultInfo {

	private String downPath;
	private String packName;
	/**
	 * Two games with the same name resolve to one file path.
	 */
	private String name;
	private long appStoreId;
	private long authorShareGameID;

	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAppStoreId(long appStoreId) {
		this.appStoreId = appStoreId;
	}

	public void setAuthorShareGameID(long authorShareGameID) {
		this.authorShareGameID = authorShareGameID;
	}
}
