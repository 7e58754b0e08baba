/*
 * Sends push messages through the push agent and the app's intent service, then reads the single
 * notification that results. The push helper clears notifications and vibration first and
 * re-enables push the same way the launcher does. It delivers the JSON, builds the service from
 * the intent it started, and waits for a notification. It then inflates the notification's
 * RemoteViews so the test can read the icon and texts.
 */
package com.zalrezo.gundam.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.umeng.message.PushAgent;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.UMMpushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager manager = app.getSystemService(NotificationManager.class);
	final ShadowNotificationManager nm = shadowOf(manager);
	/**
	 * The MediaPlayer create listener counts new players here, so the test can show that no sound
	 * player was created.
	 */
	int players;

	@Test
	public void messageBecomesNotificationWithItsIconAndCues() throws Exception {
		// A solid 3×5 bitmap, encoded as PNG, lets sameAs compare the pixels the notification
		// actually shows.
		Bitmap icon = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
		icon.eraseColor(0xFF00FF00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/i.png", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players++);
		try {
			// A message with an icon URL and playVibrate must show the downloaded icon and vibrate
			// for 500 ms.
			View v = push("{title:'T1',text:'M1',ticker:'K',icon:'http://127.0.0.1:"
					+ server.getAddress().getPort() + "/i.png',playVibrate:true}");
			Bitmap shown = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.notifition_ico)).getDrawable()).getBitmap();
			assertTrue(shown.sameAs(icon));
			assertText(v, "T1", "M1");
			assertEquals(500, shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
		} finally {
			server.stop(0);
		}
		// Without an icon or playVibrate, the texts still show but no vibration is recorded.
		assertText(push("{title:'T2',text:'M2',ticker:'K'}"), "T2", "M2");
		assertEquals(0, shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
		// Neither push created a MediaPlayer.
		assertEquals(0, players);
	}

	/** Turns push on as GuiActivity does, hands the message to the app and runs the service. */
	private View push(String json) throws Exception {
		// Cancelling everything first makes the size check below count only this message's
		// notification.
		manager.cancelAll();
		ShadowVibrator.reset();
		UMMpushManager.getInstance().startPush(app);
		PushAgent.getInstance(app).setPushIntentServiceClass(MyPushIntentService.class);
		PushAgent.getInstance(app).deliver(json);
		// The agent only starts the service; building it from that exact intent and starting it is
		// what runs the message handling.
		Robolectric.buildService(MyPushIntentService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		// The check waits up to 500 × 10 ms, since loading the icon can delay the notification.
		for (int i = 0; i < 500 && nm.size() == 0; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(1, nm.size());
		Notification n = nm.getAllNotifications().get(0);
		// Applying the RemoteViews into a parent inflates real views whose children the test can
		// look up.
		return n.contentView.apply(app, new FrameLayout(app));
	}

	private static void assertText(View v, String title, String msg) {
		assertEquals(title, ((TextView) v.findViewById(R.id.notifition_title)).getText().toString());
		assertEquals(msg, ((TextView) v.findViewById(R.id.notifition_msg)).getText().toString());
	}
}
