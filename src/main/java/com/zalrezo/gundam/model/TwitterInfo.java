/*
 * A read-only post record with no setters. gameInfo holds the post's game, and tranInfo is itself
 * a TwitterInfo that holds the reposted post.
 */
package com.zalrezo.gundam.model;

/**
 * A post: its author, text, script, game, and for a repost (ifReTrans 1) the original post, whose
 * share content is what a share of the repost sends.
 */
public class TwitterInfo {

	private long twitterID;
	private long userID;
	private String nickName;
	private String contentStr;
	private String shareContent;
	private int ifReTrans;
	/**
	 * Being a TwitterInfo, it can hold its own tranInfo, so a repost of a repost nests two levels
	 * deep.
	 */
	private TwitterInfo tranInfo;
	private long scriptID;
	private String scriptName;
	private String scriptIco;
	/**
	 * The game's id, apart from the details held in gameInfo.
	 */
	private long gameID;
	private long authorShareGameID;
	private GameTwitterResultItemInfo gameInfo;

	public long getTwitterID() {
		return twitterID;
	}

	public long getUserID() {
		return userID;
	}

	public String getNickName() {
		return nickName;
	}

	public String getContentStr() {
		return contentStr;
	}

	public String getShareContent() {
		return shareContent;
	}

	public int getIfReTrans() {
		return ifReTrans;
	}

	public TwitterInfo getTranInfo() {
		return tranInfo;
	}

	public long getScriptID() {
		return scriptID;
	}

	public String getScriptName() {
		return scriptName;
	}

	public String getScriptIco() {
		return scriptIco;
	}

	public long getGameID() {
		return gameID;
	}

	public long getAuthorShareGameID() {
		return authorShareGameID;
	}

	public GameTwitterResultItemInfo getGameInfo() {
		return gameInfo;
	}
}
