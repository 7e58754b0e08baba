/*
 * States of one game download, as DownloadGameApkManager stores and reports them per URL.
 */
package com.zalrezo.gundam.download;

/**
 * A game download's state: none, running, paused, failed, file whole (to install), or the app
 * installed (to open).
 */
public enum DownloadStatueEnum {
	NON, DOWNLOAD, PAUSE, FAILED, INSTALL, OPEN
}
