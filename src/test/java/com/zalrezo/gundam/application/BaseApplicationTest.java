/*
 * Checks BaseApplication's paths, login and cache clearing, device values and its kill-process
 * teardown under Robolectric. The login helper writes the stored login JSON, makes LoginManager
 * reread it, and then drops the application's cached login. Later checks therefore see the new
 * state. The kill test first fills each manager's state and then asserts that onKillProcess
 * empties it all.
 */
package com.zalrezo.gundam.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import com.zalrezo.gundam.manager.*;
import com.zalrezo.mobileanjian.ipc.*;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
	BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	LoginManager lm = LoginManager.getInstance();

	/**
	 * delLoginCache runs after readLoginInfo so that the application's cached login does not
	 * outlive the new stored value.
	 */
	void login(String json) {
		sp.edit().putString(LoginManager.LOGIN_INFO, json).commit();
		lm.readLoginInfo();
		app.delLoginCache();
	}

	@Test
	public void pathsAreFoldersUnderExternalStorage() {
		String ext = Environment.getExternalStorageDirectory() + "/fengwo/";
		// getCachePath gets a child name appended so that its parent check applies to the cache
		// folder itself.
		for (String p : new String[] { app.getAppInstallPath(app), app.getGameInstallPath(app, "g"),
				app.getWelcomeImgPath(app), app.getErrorLogPath(app, "e.log"), app.getCachePath() + "/c" })
			assertTrue(p, p.startsWith(ext) && new File(p).getParentFile().isDirectory());
	}

	@Test
	public void cachesLogOutNamelessUserAndClearOnce() {
		// A login without a nickName is rejected, and its stored JSON is removed.
		login("{userID:7}");
		assertFalse(lm.isLogin());
		assertNull(sp.getString(LoginManager.LOGIN_INFO, null));
		login("{userID:7,nickName:'a'}");
		assertTrue(lm.isLogin());
		SharedPreferences d = app.getSharedPreferences("data_file", 0);
		String[] keys = { "indexlist_cache_data_node", "search_cache_data_node", "save_likes_info_current_time" };
		// The first delCache blanks all three keys to an empty string. In the second round they
		// are written again and stay "x", so the clearing happens only once per application.
		for (String want : new String[] { "", "x" }) {
			for (String k : keys)
				d.edit().putString(k, "x").commit();
			app.delCache(app);
			for (String k : keys)
				assertEquals(want, d.getString(k, null));
		}
	}

	@Test
	public void deviceFacts() {
		// The xhdpi qualifier gives a density of exactly 2, which the two checks below rely on.
		RuntimeEnvironment.setQualifiers("xhdpi");
		assertEquals(2f, app.getDensity(), 0);
		assertEquals(23, app.getDensity(10, 3));
		assertEquals("gundam_official", app.getChannel());
	}

	@Test
	public void killProcessLetsGoAndExits() throws Exception {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// The notification is posted under DownloadApkManager's ID, so the later check proves
		// onKillProcess cancels it.
		nm.notify(DownloadApkManager.NOTIFICATION_ID, new Notification());
		login("{userID:7,nickName:'a'}");
		TopicManager.getInstance().init(app);
		LikeManager.getInstance().init();
		// The rotation count is read before the change, because the count lives in a singleton
		// that persists across tests.
		int r = MqAgent.getInstance().getRotations();
		app.onConfigurationChanged(new Configuration());
		assertEquals(r + 1, MqAgent.getInstance().getRotations());
		// The call is expected to stop FloatWinService, log out, null the topic and like caches,
		// cancel the notification and kill the process.
		app.onKillProcess();
		assertEquals(FloatWinService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertFalse(lm.isLogin());
		assertNull(field(TopicManager.getInstance(), "topics"));
		assertNull(field(LikeManager.getInstance(), "likes"));
		assertNull(shadowOf(nm).getNotification(DownloadApkManager.NOTIFICATION_ID));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Reads a private field by reflection, because the managers expose no getter for the state
	 * that kill must clear.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
