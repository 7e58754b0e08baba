/*
 * Holds an ad's target URL, which IntentUtil.toTemporary opens, and its name, which can only be
 * set.
 */
package com.zalrezo.gundam.model;

/**
 * An ad's page: its url and name.
 */
public class AdResultInfoItem {

	private String adUrl;
	private String adName;

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}
}
