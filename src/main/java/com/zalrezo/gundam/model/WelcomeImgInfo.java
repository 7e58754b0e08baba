/*
 * One class serves both levels: the outer answer's imgList nests another WelcomeImgInfo holding
 * the ad's image, show window, link, title and STID.
 */
package com.zalrezo.gundam.model;

/**
 * The welcome answer (imgList holds the ad that is on, if any) and the ad itself.
 */
public class WelcomeImgInfo {

	private WelcomeImgInfo imgList;
	private String imgPath;
	/**
	 * Util.isUploadWelcomeImg compares this text with the stored one, and any difference counts as
	 * a new image.
	 */
	private String updateTime;
	/**
	 * The show window's bounds are strings; Util.isShowWelcomeImg parses its stored bounds with
	 * the pattern yyyy-MM-dd HH:mm:ss.
	 */
	private String effectTime;
	private String endDate;
	private String h5Url;
	private String title;
	private int adObject;
	private long STID;

	public WelcomeImgInfo getImgList() {
		return imgList;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getTitle() {
		return title;
	}

	public int getAdObject() {
		return adObject;
	}

	public long getSTID() {
		return STID;
	}
}
