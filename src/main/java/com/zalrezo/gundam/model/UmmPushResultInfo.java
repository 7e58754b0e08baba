/*
 * Parsed by Gson from a push message's JSON in MyPushIntentService. An empty icon selects the
 * plain notification, and the whole object, with its three cue flags, goes to
 * NotificationUtil.setNotificationConfig.
 */
package com.zalrezo.gundam.model;

/**
 * A push message: its texts, icon URL and the cues it asks for.
 */
public class UmmPushResultInfo {

	private String title;
	private String text;
	private String ticker;
	private String icon;
	private boolean playVibrate;
	private boolean playSound;
	private boolean playLights;

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getTicker() {
		return ticker;
	}

	public String getIcon() {
		return icon;
	}

	public boolean isPlayVibrate() {
		return playVibrate;
	}

	public boolean isPlaySound() {
		return playSound;
	}

	public boolean isPlayLights() {
		return playLights;
	}
}
