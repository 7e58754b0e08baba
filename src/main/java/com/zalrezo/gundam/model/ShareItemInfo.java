/*
 * Set once through a constructor, and read back only for its text, which UMManager.performShare
 * sends.
 */
package com.zalrezo.gundam.model;

/**
 * What a share sends: the post's author and id, its text (a script post's content, a game post's
 * share title), the script or game it names, and shareType 0 for a script share, 1 for a game share.
 */
public class ShareItemInfo {

	private long userID;
	private String nickName;
	private long twitterID;
	private String shareContent;
	private long scriptID;
	private String name;
	private String scriptIco;
	private String gameIco;
	private long shareType;

	/**
	 * The script form passes the script's name as name and leaves gameIco null.
	 */
	public ShareItemInfo(long userID, String nickName, long twitterID, String shareContent, long scriptID,
			String scriptName, String scriptIco, long shareType) {
		this(userID, nickName, twitterID, shareContent, scriptID, scriptName, scriptIco, null, shareType);
	}

	/**
	 * The full form, which also carries a game icon alongside the script icon.
	 */
	public ShareItemInfo(long userID, String nickName, long twitterID, String shareContent, long scriptID,
			String name, String scriptIco, String gameIco, long shareType) {
		this.userID = userID;
		this.nickName = nickName;
		this.twitterID = twitterID;
		this.shareContent = shareContent;
		this.scriptID = scriptID;
		this.name = name;
		this.scriptIco = scriptIco;
		this.gameIco = gameIco;
		this.shareType = shareType;
	}

	public String getShareContent() {
		return shareContent;
	}
}
