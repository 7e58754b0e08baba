package com.zalrezo.gundam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.activity.GuiActivity;
import com.zalrezo.gundam.utils.MyValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: the launcher GuiActivity against the welcome
 * server that -Dapi names, printing what the screen shows until it opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMain {

	@Test
	public void run() throws Exception {
		MyValues.getInstance().API_URL = System.getProperty("api", MyValues.getInstance().API_URL);
		ActivityController<GuiActivity> controller = Robolectric.buildActivity(GuiActivity.class).setup();
		GuiActivity activity = controller.get();
		TextView countdown = activity.findViewById(R.id.tv_back_time);
		ImageView welcome = activity.findViewById(R.id.img_welcome);
		String shown = null;
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String now = "countdown \"" + countdown.getText() + "\", "
					+ (welcome.getBackground() instanceof BitmapDrawable ? "welcome image" : "default logo")
					+ (activity.findViewById(R.id.common_head_index).getVisibility() == View.VISIBLE ? ", skip bar" : "");
			if (!now.equals(shown)) {
				System.out.println("screen: " + now);
				shown = now;
			}
			next = shadowOf(activity).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("no screen opened");
			return;
		}
		GunDamMainActivity main = Robolectric.buildActivity(GunDamMainActivity.class, next).setup().get();
		System.out.println("opened " + next.getComponent().getShortClassName() + " showing "
				+ main.findViewById(android.R.id.content).getClass().getSimpleName() + " "
				+ ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getClass().getName());
	}
}
