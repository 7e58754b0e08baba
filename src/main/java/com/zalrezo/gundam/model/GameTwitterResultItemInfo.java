/*
 * A read-only holder of a post's game details. It has no setters or constructor arguments, so its
 * fields can only be filled reflectively, as Gson does.
 */
package com.zalrezo.gundam.model;

/**
 * The game of a post: its share title, name, script icon and game icon.
 */
public class GameTwitterResultItemInfo {

	private String shareTitle;
	private String gameName;
	private String scriptIco;
	private String gameIco;

	public String getShareTitle() {
		return shareTitle;
	}

	public String getGameName() {
		return gameName;
	}

	public String getScriptIco() {
		return scriptIco;
	}

	public String getGameIco() {
		return gameIco;
	}
}
