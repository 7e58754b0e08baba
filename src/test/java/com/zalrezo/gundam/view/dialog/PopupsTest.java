/*
 * Exercises three popup windows and the topic screen's header over a plain activity. The app-list
 * popup is driven through a stalled download, a pause and a resume against a local server that
 * honors Range. This shows each click moves the app to the next download state, up to install and
 * open. The float-window popup, the share popup and the topic header are checked for their text,
 * the intents they start and whether they close.
 */
package com.zalrezo.gundam.view.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.activity.TopicInfoActivity;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.download.DownloadStatueEnum;
import com.zalrezo.gundam.manager.DownloadGameApkManager;
import com.zalrezo.gundam.manager.ImageLoaderManager;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.manager.UMManager;
import com.zalrezo.gundam.model.GetPopAppListResultItem;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.model.TwitterInfo;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

	/**
	 * A bare Activity serves only as the parent window for showing the popups.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private <T extends PopupWindow> T show(T pop) {
		pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		return pop;
	}

	/**
	 * Polls up to 500 times at 10 ms, draining the main looper each time, and fails if the
	 * condition never holds.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void appListInstallsEachAppByItsState() throws Exception {
		// downMap is static, so entries from earlier tests would otherwise change the download
		// state.
		MyValues.downMap.clear();
		byte[] apk = new byte[100000];
		// Seeded random bytes give every byte a known value, so the final file comparison catches
		// a wrong resume offset.
		new java.util.Random(1).nextBytes(apk);
		CountDownLatch gate = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A thread pool lets the resumed request be served while the first one is still blocked on
		// the gate.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			// The digits of a header like "bytes=1000-" parse to 1000. A request without the
			// header starts at 0 and gets 200, and a ranged one gets 206 with the remaining
			// length.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
			OutputStream out = ex.getResponseBody();
			// The first 1000 bytes are always flushed at once, so the file reaches exactly 1000
			// bytes while the first answer stalls.
			out.write(apk, from, 1000);
			out.flush();
			try {
				if (from == 0) gate.await(); // the first answer stalls: the download runs
			} catch (InterruptedException e) {
			}
			out.write(apk, from + 1000, apk.length - from - 1000);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/g.apk";
		// The image loader is set up first because building a grid item view loads the app's icon
		// through it.
		new ImageLoaderManager().initImageConfiguration(activity, 0);
		GetPopAppListResultItem item = new Gson().fromJson("{appID:7,appName:'Game',packageName:'com.x.game',downLoadPath:'"
				+ url + "'}", GetPopAppListResultItem.class);
		String old = "http://127.0.0.1:1/old.apk"; // an earlier popup's app
		new IndexAppListPopWin(activity, Collections.singletonList(new Gson().fromJson("{appID:8,packageName:'com.x.old',downLoadPath:'"
				+ old + "'}", GetPopAppListResultItem.class)), "o");
		IndexAppListPopWin pop = show(new IndexAppListPopWin(activity, Collections.singletonList(item), "t"));
		GridView grid = pop.getContentView().findViewById(R.id.gridView);
		assertEquals("Game", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.app_pop_name)).getText());
		assertEquals(1, grid.getCount());
		TextView downs = pop.getContentView().findViewById(R.id.app_store_pop_downs);
		// Before any network is set, the button shows the default install label; WiFi changes it
		// for a newly built popup.
		assertEquals("一键安装", downs.getText());
		pop.getContentView().findViewById(R.id.app_store_pop_more).performClick();
		assertEquals("com.zalrezo.gundam.activity.AppStoreActivity", started(activity));
		assertFalse(pop.isShowing());
		show(pop).getContentView().findViewById(R.id.app_store_pop_pass).performClick();
		assertFalse(pop.isShowing());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("免流量安装", ((TextView) new IndexAppListPopWin(activity, Collections.singletonList(item), "t")
				.getContentView().findViewById(R.id.app_store_pop_downs)).getText());

		File file = new File(BaseApplication.getInstance().getGameInstallPath(activity, "Game"));
		DownloadGameApkManager manager = DownloadGameApkManager.getInstance();
		// The first click starts the download, the second pauses it, and the third resumes it from
		// byte 1000 with a Range request.
		downs.performClick();
		assertEquals(DownloadStatueEnum.NON, manager.downloadStatue(old, "com.x.old"));
		await(() -> file.length() == 1000);
		downs.performClick();
		// Releasing the gate lets the stalled first reply finish; the 300 ms sleep gives it time
		// to write, and the state must still be PAUSE.
		gate.countDown(); // the rest comes, and a paused download must not take it
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(DownloadStatueEnum.PAUSE, manager.downloadStatue(url, "com.x.game"));
		downs.performClick();
		await(() -> manager.downloadStatue(url, "com.x.game") == DownloadStatueEnum.INSTALL);
		// The full file equals the served bytes, so the resume appended at the right offset.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// Once the file is complete, a click launches the installer instead of downloading again.
		downs.performClick();
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("file://" + file, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		server.stop(0);
		PackageInfo game = new PackageInfo();
		game.packageName = "com.x.game";
		shadowOf(activity.getPackageManager()).installPackage(game);
		// After the package is installed, the state becomes OPEN.
		assertEquals(DownloadStatueEnum.OPEN, manager.downloadStatue(url, "com.x.game"));
	}

	@Test
	public void floatWinNamesTheScriptAndOpensThisAppsSettings() {
		// The overridden system property and the "Xiaomi_true" argument select the path that opens
		// this app's settings page.
		ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
		OpenFloatWinView pop = show(new OpenFloatWinView(activity, "Xiaomi_true", "abc"));
		TextView name = pop.getContentView().findViewById(R.id.tv_script_fuzhu);
		assertEquals("使用abc需要开启悬浮窗", name.getText().toString());
		// The span over characters 2 to 5 covers the script name abc and must carry the highlight
		// color.
		ForegroundColorSpan[] spans = ((Spanned) name.getText()).getSpans(2, 5, ForegroundColorSpan.class);
		assertEquals(0xfffe9512, spans[0].getForegroundColor());
		pop.getContentView().findViewById(R.id.tv_open_now).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
		assertEquals("package:com.zalrezo.gundam", intent.getDataString());
		assertFalse(pop.isShowing());
	}

	/**
	 * Clicks the second share entry and returns the text inside the intent wrapped by the chooser.
	 */
	private String shared(String post) {
		SharePopupWindow pop = show(new SharePopupWindow(activity, new Gson().fromJson(post, TwitterInfo.class)));
		GridView grid = pop.getContentView().findViewById(R.id.share_pop_gv);
		// The grid shows exactly one item per entry in M_SHARE_INFOS.
		assertEquals(UMManager.M_SHARE_INFOS.size(), grid.getCount());
		grid.performItemClick(null, 1, 1);
		assertFalse(pop.isShowing());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareSendsTheScriptPostsTextOrTheGamePostsTitle() {
		// A post without a game shares its content text; one with a game shares the game's
		// shareTitle instead.
		assertEquals("hi", shared("{contentStr:'hi'}"));
		assertEquals("T", shared("{contentStr:'hi',gameID:3,gameInfo:{shareTitle:'T'}}"));
		SharePopupWindow pop = show(new SharePopupWindow(activity, new TwitterInfo()));
		pop.getContentView().findViewById(R.id.share_pop_cacel_tv).performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void topicHeaderScrollsSendsAndLeaves() {
		// Opens topic 42 through IntentUtil, then builds that activity from the intent it started.
		IntentUtil.toStidPage(activity, 42, 1);
		TopicInfoActivity topic = Robolectric.buildActivity(TopicInfoActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The header bar is the latest popup window the topic screen shows.
		PopupWindow header = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(header.isShowing());
		View bar = header.getContentView();
		ListView list = topic.findViewById(R.id.topic_info_lv);
		// With 100 rows scrolled to row 50, a tap on the header must bring the list back to the
		// top.
		list.setAdapter(new ArrayAdapter<>(topic, android.R.layout.simple_list_item_1, Collections.nCopies(100, "x")));
		list.setSelection(50);
		ShadowLooper.idleMainLooper();
		assertEquals(50, list.getFirstVisiblePosition());
		View root = bar.getRootView();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.getWidth() / 2f, root.getHeight() / 2f, 0));
		// The main looper idles for five seconds so the scroll-to-top animation completes.
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0, list.getFirstVisiblePosition());

		LoginManager.getInstance().cancelLogin(); // statics outlive a test
		// Without a login, the send button opens the login screen; after a login, it opens the
		// composer with topic 42.
		bar.findViewById(R.id.topic_send_twitter_tv).performClick();
		assertEquals("com.zalrezo.gundam.activity.LoginChangeActivity", started(topic));
		SharepreferenceUtils.setSharedPreferencesToString(LoginManager.LOGIN_INFO, "{userID:1,nickName:'n'}");
		LoginManager.getInstance().readLoginInfo();
		bar.findViewById(R.id.topic_send_twitter_tv).performClick();
		assertEquals(42, ((TopicInfo) shadowOf(topic).getNextStartedActivity()
				.getSerializableExtra(IntentUtil.TOPIC_INFO)).getSTID());
		bar.findViewById(R.id.topic_back_tv).performClick();
		// The back button finishes the topic activity.
		assertTrue(topic.isFinishing());
	}
}
