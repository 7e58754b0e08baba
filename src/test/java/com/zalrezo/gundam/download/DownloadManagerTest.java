/*
 * Tests the update check and the APK download. A local HTTP server, served over a shadowed network
 * state, stands in for the update host. The download helper listens for the progress broadcasts
 * and polls the main looper until a success or failure type arrives. It then returns the status
 * the download left in the default preferences.
 */
package com.zalrezo.gundam.download;

import static com.zalrezo.gundam.utils.UpDateVersionUtil.isNewVersionAvailable;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.model.UpdateInfo;
import com.zalrezo.gundam.utils.MyValues;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
	/**
	 * This list collects every broadcast type in arrival order; the failure test relies on it
	 * holding only that run's events.
	 */
	List<String> got = new ArrayList<>();

	void net(int type, int subtype) {
		// A negative type means no active network at all.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Up to 1000 polls of 10 ms, about ten seconds, each draining the main looper so the queued
	 * broadcasts are delivered.
	 */
	String download(String path, String url) throws Exception {
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				got.add(i.getStringExtra("type"));
			}
		}, new IntentFilter(MyValues.getInstance().UPLOAD_PROGRESS));
		new DownloadManager(app, path, url).uploadAppVersion();
		for (int i = 0; i < 1000 && !got.contains("onSuccess") && !got.contains("onFailure"); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		return PreferenceManager.getDefaultSharedPreferences(app).getString("uploadStatus", null);
	}

	static UpdateInfo info(String v) {
		// A null version yields an empty object, so the version field stays unset rather than set
		// to an empty string.
		return new Gson().fromJson(v == null ? "{}" : "{version:'" + v + "'}", UpdateInfo.class);
	}

	@Test
	public void newerVersionIsDownloadedOnWifiAndInstalled() throws Exception {
		// 1.0.1 is newer than the app's own version, which the next test shows equals 1.0.0.
		assertTrue(isNewVersionAvailable(info("1.0.1")));
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/a.apk", x -> {
			// The handler sends 100 chunks of 2048 bytes, 204800 in total, with 20 ms pauses. The
			// download therefore lasts about two seconds, long enough to fire onLoading.
			x.sendResponseHeaders(200, 204800);
			for (int i = 0; i < 100; i++, LockSupport.parkNanos(20_000_000))
				x.getResponseBody().write(new byte[2048]);
			x.close();
		});
		s.start();
		net(ConnectivityManager.TYPE_WIFI, 0);
		String path = app.getAppInstallPath(app);
		String status = download(path, "http://127.0.0.1:" + s.getAddress().getPort() + "/a.apk");
		s.stop(0);
		assertEquals("success", status);
		assertEquals(204800, new File(path).length());
		assertTrue(got.toString(), got.contains("onLoading"));
		// The finished file is handed to the package installer as a file URI with the APK MIME
		// type.
		Intent in = shadowOf(app).getNextStartedActivity();
		assertEquals("file://" + path, in.getDataString());
		assertEquals("application/vnd.android.package-archive", in.getType());
	}

	@Test
	public void noUpdateWithoutNewerVersionNetworkOrServer() throws Exception {
		// An equal version, an empty one and a missing one are all not newer.
		for (String v : new String[] { "1.0.0", "", null })
			assertFalse(isNewVersionAvailable(info(v)));
		// Comparing 1.9.0 with 1.10.0 shows that the parts compare as numbers; as text, 1.9.0
		// would sort higher.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10.0";
		assertFalse(isNewVersionAvailable(info("1.9.0")));
		net(-1, 0);
		String path = app.getGameInstallPath(app, "u");
		// With no network, a toast is shown and no file is created, even with a null URL.
		new DownloadManager(app, path, null).uploadAppVersion();
		Thread.sleep(50);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(path).exists());
		// Mobile data does not block the download; port 1 refuses the connection, which yields
		// failure.
		net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("failure", download(path, "http://127.0.0.1:1/a.apk"));
		assertEquals(Arrays.asList("onFailure"), got);
	}
}
