/*
 * Only the url is read back. IntentUtil.toActTopic opens it in whichever app handles ACTION_VIEW
 * for it.
 */
package com.zalrezo.gundam.model;

/**
 * A topic page to open: where it was opened from, its url and title.
 */
public class TopicsInfo {

	private int fromWhere;
	private String url;
	private String sTitle;

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}
}
