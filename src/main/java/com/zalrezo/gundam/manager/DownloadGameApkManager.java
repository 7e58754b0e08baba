/*
 * Tracks game APK downloads in two maps keyed by download URL: statues holds each download's state
 * and handlers holds its running xUtils HttpHandler. downloadStart deletes the old file and calls
 * downloadResume. downloadResume starts a resumable download to the path derived from the game's
 * name, and its callbacks move the state to INSTALL or FAILED. downloadStatue reports OPEN
 * whenever the package is installed. downloadComplete hands the file to the system installer, and
 * openApk launches the app.
 */
package com.zalrezo.gundam.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.download.DownloadStatueEnum;
import com.zalrezo.gundam.model.TopicListInfoResultInfo;
import com.zalrezo.gundam.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's game downloads, each keyed by its APK url and saved to the game's install path.
 */
public class DownloadGameApkManager {

	private static DownloadGameApkManager instance;
	/**
	 * Entries stay after a download ends, so a finished or failed URL keeps reporting INSTALL or
	 * FAILED.
	 */
	private Map<String, DownloadStatueEnum> statues = new HashMap<String, DownloadStatueEnum>();
	/**
	 * Holds only downloads started by downloadResume; a handler is removed on pause but stays
	 * after success or failure.
	 */
	private Map<String, HttpHandler<File>> handlers = new HashMap<String, HttpHandler<File>>();

	public static synchronized DownloadGameApkManager getInstance() {
		if (instance == null) {
			instance = new DownloadGameApkManager();
		}
		return instance;
	}

	/** OPEN when the package is installed, else the state of the url's download, NON when none. */
	public DownloadStatueEnum downloadStatue(String url, String packName) {
		try {
			// An installed package wins over any download state; the lookup throws
			// NameNotFoundException when the package is absent.
			BaseApplication.getInstance().getPackageManager().getPackageInfo(packName, 0);
			return DownloadStatueEnum.OPEN;
		} catch (PackageManager.NameNotFoundException e) {
			DownloadStatueEnum statue = statues.get(url);
			return statue == null ? DownloadStatueEnum.NON : statue;
		}
	}

	/** Downloads the APK afresh. */
	public void downloadStart(TopicListInfoResultInfo info, Context context) {
		// Deleting first makes the download start from byte 0, because downloadResume would
		// otherwise continue from the existing file.
		Util.DeleteFolder(apkPath(info.getName()));
		downloadResume(info);
	}

	/** Stops the download, keeping what came. */
	public void downloadPause(String url, String name) {
		handlers.remove(url).cancel();
		statues.put(url, DownloadStatueEnum.PAUSE);
	}

	/** Goes on from what the file already holds. */
	public void downloadResume(TopicListInfoResultInfo info) {
		final String url = info.getDownPath();
		statues.put(url, DownloadStatueEnum.DOWNLOAD);
		// The arguments true and false ask xUtils to resume from the existing file's length and
		// not to rename the target after the server's headers.
		handlers.put(url, new HttpUtils().download(url, apkPath(info.getName()), true, false, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				statues.put(url, DownloadStatueEnum.INSTALL);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				statues.put(url, DownloadStatueEnum.FAILED);
			}
		}));
	}

	/** Opens the installer for the downloaded APK. */
	public void downloadComplete(String url, String packName, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath(name)), "application/vnd.android.package-archive");
		BaseApplication.getInstance().startActivity(intent);
	}

	/** Launches the installed app. */
	public void openApk(String packName, String name) {
		Context context = BaseApplication.getInstance();
		context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packName));
	}

	private String apkPath(String name) {
		return BaseApplication.getInstance().getGameInstallPath(BaseApplication.getInstance(), name);
	}
}
