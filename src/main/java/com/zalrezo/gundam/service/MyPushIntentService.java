/*
 * A started service that handles one push per start. It parses the message JSON with Gson, posts a
 * notification that opens GuiActivity, applies the cues the message asks for, then stops itself
 * for that start id.
 */
package com.zalrezo.gundam.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.umeng.message.PushAgent;
import com.zalrezo.gundam.activity.GuiActivity;
import com.zalrezo.gundam.model.UmmPushResultInfo;
import com.zalrezo.gundam.utils.NotificationUtil;

/**
 * Turns each push message into a notification that opens the app, with the cues it asks for.
 */
public class MyPushIntentService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		UmmPushResultInfo info = new Gson().fromJson(intent.getStringExtra(PushAgent.EXTRA_MESSAGE),
				UmmPushResultInfo.class);
		Intent open = new Intent(this, GuiActivity.class);
		// A message with an icon URL goes through showNotificationSystem with that icon; any other
		// message takes the plain form.
		if (!TextUtils.isEmpty(info.getIcon())) {
			NotificationUtil.showNotificationSystem(this, info.getTitle(), info.getText(), info.getIcon(),
					info.getTicker(), open);
		} else {
			NotificationUtil.showNotification(this, info.getTitle(), info.getText(), info.getTicker(), open);
		}
		NotificationUtil.setNotificationConfig(this, info);
		// stopSelf with the start id stops the service only if no later start has arrived, so
		// overlapping pushes are all handled.
		stopSelf(startId);
		// After a kill, the system does not recreate the service, so onStartCommand never runs for
		// a restart with a null intent.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
