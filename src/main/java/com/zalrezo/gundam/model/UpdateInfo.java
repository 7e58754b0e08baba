/*
 * Holds only the version string, which is set reflectively since there is no setter.
 */
package com.zalrezo.gundam.model;

/**
 * The app version that the server offers.
 */
public class UpdateInfo {

	private String version;

	public String getVersion() {
		return version;
	}
}
