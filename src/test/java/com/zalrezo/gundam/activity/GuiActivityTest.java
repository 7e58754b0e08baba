/*
 * Checks the launcher screen against a local welcome server that reads one ad row from a temporary
 * file. Each test starts the activity with a listener on its countdown text. It then advances the
 * main looper in 10 ms steps alongside real time, until the launcher starts another activity.
 * Assertions cover which main view is chosen, the countdown steps, the stored preferences, the
 * image file, and the timing of the timeout and skip paths.
 */
package com.zalrezo.gundam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.kaopu.core.utils.MD5util;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.view.index.IndexListView;
import com.zalrezo.gundam.view.search.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import welcomeserver.WelcomeServer;

@RunWith(RobolectricTestRunner.class)
public class GuiActivityTest {

	/**
	 * The folder holds both the served image and the ads file, and is removed after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	/**
	 * The ads file is rewritten by setAd while the server runs, so one test can change the ad
	 * between launches.
	 */
	private File ads;
	/**
	 * MyValues is a shared singleton, so the API_URL set here lasts beyond this instance.
	 */
	private final MyValues values = MyValues.getInstance();
	private SharedPreferences prefs;

	@Before
	public void startServer() throws Exception {
		// The image is copied next to ads.tsv before the server starts, since the row written by
		// setAd names it by file name only.
		Files.copy(new File("stubs/welcomeserver/welcome1.png").toPath(), folder.getRoot().toPath().resolve("welcome1.png"));
		ads = folder.newFile("ads.tsv");
		setAd("2", "77");
		// Port 0 lets the OS pick a free port, which is then read back to build API_URL.
		server = WelcomeServer.start(0, ads);
		values.API_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
		prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * A null type leaves the file empty, meaning no ad. Otherwise the file holds one tab-separated
	 * row of image, update time, start time, end time, page URL, name, type and STID 42.
	 */
	private void setAd(String type, String updateTime) throws Exception {
		Files.write(ads.toPath(), type == null ? new byte[0] : ("welcome1.png\t" + updateTime
				+ "\t2026-01-01 00:00:00\t2099-01-01 00:00:00\thttp://127.0.0.1/ad\tAd\t" + type + "\t42").getBytes());
	}

	/** Starts the launcher, recording what its countdown shows. */
	private GuiActivity launch(final List<String> countdown) {
		// Only create runs first, so the listener is attached before the countdown can write its
		// first value.
		ActivityController<GuiActivity> controller = Robolectric.buildActivity(GuiActivity.class).create();
		((TextView) controller.get().findViewById(R.id.tv_back_time)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				countdown.add(s.toString());
			}
		});
		// The remaining lifecycle steps run by hand, in the order the framework uses, up to a
		// visible, resumed activity.
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** Runs the app's clock with the real one for up to ms, until a screen opens. */
	private Intent run(GuiActivity activity, int ms) throws Exception {
		// Each 10 ms step sleeps real time and then advances the looper by 10 ms. An ms of 8000
		// therefore allows up to 800 steps.
		for (int t = 0; t < ms; t += 10) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// getNextStartedActivity consumes the intent, so a later call sees only activities
			// started after this one.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private String viewOf(Intent intent) {
		// Every screen the launcher opens must be GunDamMainActivity; the view it shows is told
		// apart only by the VIEW_NAME extra.
		assertEquals(GunDamMainActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra(IntentUtil.VIEW_NAME);
	}

	@Test
	public void newAdIsDownloadedShownAndCountedDownThenStoredAdIsShownAgain() throws Exception {
		// A fixed ANDROID_ID makes the visitor key predictable, checked below as its MD5.
		Settings.Secure.putString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		List<String> countdown = new ArrayList<String>();
		GuiActivity activity = launch(countdown);
		assertEquals(SearchView.class.getName(), viewOf(run(activity, 8000)));
		// With an ad, the countdown starts at 3 and records every value down to 0 before the main
		// screen opens.
		assertEquals(List.of("3", "2", "1", "0"), countdown);
		assertTrue(activity.findViewById(R.id.img_welcome).getBackground() instanceof BitmapDrawable);
		File image = new File(BaseApplication.getInstance().getWelcomeImgPath(activity));
		assertTrue(image.length() > 0);
		// Each preference matches a field of the row from setAd: page URL, name, type 2, STID 42,
		// update time 77 and end time.
		assertEquals("http://127.0.0.1/ad", prefs.getString(values.SPF_H5_PAGE_URL, null));
		assertEquals("Ad", prefs.getString(values.SPF_H5_PAGE_NAME, null));
		assertEquals(2, prefs.getInt(values.SPF_TYPE_IS_TOPIC, 0));
		assertEquals(42, prefs.getLong(values.SPF_TOPIC_STID, 0));
		assertEquals("77", prefs.getString(values.SPF_IMG_WELCOME_UPD, null));
		assertEquals("2099-01-01 00:00:00", prefs.getString(values.SPF_IMG_WELCOME_END, null));
		assertEquals(MD5util.MD5("device-1"), prefs.getString(values.VISITOR_ONLY_KEY, null));
		assertEquals("1.0.0", prefs.getString(values.NOW_APP_VERSION_NAME, null));
		// This counter lives in the separate data_file preferences and counts launches, 1 after
		// this first one.
		assertEquals(1, activity.getSharedPreferences("data_file", 0).getInt("start_app_nums", 0));

		// The same ad again, with a user logged in: the stored image, no download.
		image.setLastModified(1000);
		// A stored login with a user ID and a nickname switches the chosen view from SearchView to
		// IndexListView.
		prefs.edit().putString(LoginManager.LOGIN_INFO, "{\"userID\":5,\"nickName\":\"Amuro\"}").commit();
		countdown.clear();
		activity = launch(countdown);
		assertEquals(IndexListView.class.getName(), viewOf(run(activity, 8000)));
		assertEquals(List.of("3", "2", "1", "0"), countdown);
		assertTrue(activity.findViewById(R.id.img_welcome).getBackground() instanceof BitmapDrawable);
		// With a stored ad, the skip bar is visible and the image carries an animation.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.common_head_index).getVisibility());
		assertNotNull(activity.findViewById(R.id.img_welcome).getAnimation());
		assertEquals(1000, image.lastModified());
		// The counter reaches 2, so it persists across launches rather than resetting.
		assertEquals(2, activity.getSharedPreferences("data_file", 0).getInt("start_app_nums", 0));
	}

	@Test
	public void noAdOrNoServerShowsTheLogoAndOpensTheMainScreenAfterTwoAndAHalfSeconds() throws Exception {
		// This first launch downloads the ad, so an image file exists that the no-ad rounds must
		// delete.
		run(launch(new ArrayList<String>()), 8000);
		File image = new File(BaseApplication.getInstance().getWelcomeImgPath(BaseApplication.getInstance()));
		assertTrue(image.exists());
		setAd(null, null);
		// Round 0 has the server answering with no ad. Round 1 runs after the server was stopped
		// at the end of round 0, so both no-ad paths share one expectation.
		for (int round = 0; round < 2; round++) {
			List<String> countdown = new ArrayList<String>();
			GuiActivity activity = launch(countdown);
			long start = SystemClock.uptimeMillis();
			assertEquals(SearchView.class.getName(), viewOf(run(activity, 8000)));
			long took = SystemClock.uptimeMillis() - start;
			// The logo path opens the main screen after 2500 ms; the upper bound leaves slack for
			// the real-time stepping.
			assertTrue("took " + took, took >= 2500 && took < 3400);
			// Without an ad, the countdown starts at 2 rather than 3.
			assertEquals(List.of("2", "1", "0"), countdown);
			assertEquals(R.drawable.gui_logo_top,
					shadowOf(activity.findViewById(R.id.img_welcome).getBackground()).getCreatedFromResId());
			assertEquals(View.GONE, activity.findViewById(R.id.common_head_index).getVisibility());
			// The stored welcome image is deleted when no ad is offered or the server is
			// unreachable.
			assertFalse(image.exists());
			server.stop(0);
		}
	}

	@Test
	public void skipOpensTheMainScreenOnceAndTimeoutOpensItWithoutAnAnswer() throws Exception {
		List<String> countdown = new ArrayList<String>();
		GuiActivity activity = launch(countdown);
		// Running 1000 ms first puts the tap in the middle of the countdown.
		run(activity, 1000);
		activity.findViewById(R.id.llay_back_time).performClick();
		// The skip tap starts the main screen at once, without advancing the looper.
		assertEquals(SearchView.class.getName(), viewOf(shadowOf(activity).getNextStartedActivity()));
		// No further start within 5 seconds shows that the countdown does not open the main screen
		// a second time after a skip.
		assertNull(run(activity, 5000));

		// This socket accepts connections into its backlog but never replies, so the request hangs
		// instead of failing fast.
		try (ServerSocket silent = new ServerSocket(0)) {
			values.API_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
			activity = launch(countdown);
			long start = SystemClock.uptimeMillis();
			assertEquals(SearchView.class.getName(), viewOf(run(activity, 4500)));
			// A server that never answers still yields the main screen after about 3500 ms, give
			// or take 100 ms.
			assertEquals(3500, SystemClock.uptimeMillis() - start, 100);
		}
	}

	@Test
	public void aTapOrTheTimeoutWhileTheNewImageLoadsIsTheLastScreenOpened() throws Exception {
		byte[] png = Files.readAllBytes(new File("stubs/welcomeserver/welcome1.png").toPath());
		// The one-element array lets the handler lambda see the fresh latch made for each round.
		CountDownLatch[] gate = new CountDownLatch[1];
		// This context is more specific than the welcome server's own handlers, so it takes the
		// image requests and holds each reply until the gate opens.
		server.createContext("/welcome1.png", ex -> {
			try {
				gate[0].await();
			} catch (InterruptedException e) {
			}
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		// The stored type is set to AD_TO_TOPIC_TEM, which makes an image tap open
		// TopicInfoActivity.
		prefs.edit().putInt(values.SPF_TYPE_IS_TOPIC, values.AD_TO_TOPIC_TEM).commit();
		for (int round = 0; round < 2; round++) {
			gate[0] = new CountDownLatch(1);
			// A different update time each round, 70 then 71, makes the launcher treat the ad as
			// new and download the image again.
			setAd("2", "7" + round);
			GuiActivity activity = launch(new ArrayList<String>());
			// In round 0, a tap during the stalled download opens the topic. In round 1, the 4000
			// ms run hits the timeout and opens SearchView.
			if (round == 0) {
				run(activity, 500);
				activity.findViewById(R.id.img_welcome).performClick();
				assertEquals(TopicInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			} else {
				assertEquals(SearchView.class.getName(), viewOf(run(activity, 4000)));
			}
			gate[0].countDown(); // the image comes after the tap, or after the timeout
			// Once the held image finally arrives, no further screen may start, whichever path
			// opened one first.
			assertNull(run(activity, 4500));
		}
	}

	@Test
	public void adTapOpensThePageOfItsType() throws Exception {
		// The first launch downloads and stores the ad; the second shows the stored image and
		// takes the taps.
		run(launch(new ArrayList<String>()), 8000);
		GuiActivity activity = launch(new ArrayList<String>());
		run(activity, 500);
		View ad = activity.findViewById(R.id.img_welcome);
		ad.performClick();
		Intent topic = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicInfoActivity.class.getName(), topic.getComponent().getClassName());
		// The STID 42 from the ad row travels in the intent's STID extra.
		assertEquals(42, topic.getLongExtra(IntentUtil.STID, 0));
		// Only the preference changes between taps, with no relaunch, so the click handler reads
		// the ad type at tap time.
		prefs.edit().putInt(values.SPF_TYPE_IS_TOPIC, values.AD_TO_RED_PACKET).commit();
		ad.performClick();
		assertEquals(RedPacketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Both of these types open the ad's page URL as a plain ACTION_VIEW intent.
		for (int type : new int[] { values.AD_TO_TOPIC_ACT, values.AD_TO_OUT_OF_BROWSER }) {
			prefs.edit().putInt(values.SPF_TYPE_IS_TOPIC, type).commit();
			ad.performClick();
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals("http://127.0.0.1/ad", page.getDataString());
		}
	}

	@Test
	public void uncaughtExceptionIsWrittenToTheErrorLog() throws Exception {
		// Launching the activity is what installs the default uncaught-exception handler used on
		// the next line.
		launch(new ArrayList<String>());
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// An empty file name yields the error-log folder itself, which must hold exactly one log
		// containing the exception message.
		File[] logs = new File(BaseApplication.getInstance().getErrorLogPath(BaseApplication.getInstance(), "")).listFiles();
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("boom"));
	}
}
