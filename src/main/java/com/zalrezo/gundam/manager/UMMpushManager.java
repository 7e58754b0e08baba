/*
 * A singleton over Umeng's PushAgent: initPush gets the agent for the application context, and
 * startPush enables push for the given context.
 */
package com.zalrezo.gundam.manager;

import android.content.Context;

import com.umeng.message.PushAgent;
import com.zalrezo.gundam.application.BaseApplication;

/**
 * The app's Umeng push.
 */
public class UMMpushManager {

	private static UMMpushManager instance;

	public static synchronized UMMpushManager getInstance() {
		if (instance == null) {
			instance = new UMMpushManager();
		}
		return instance;
	}

	public void initPush() {
		// Here the agent is only obtained; enable is called only in startPush.
		PushAgent.getInstance(BaseApplication.getInstance());
	}

	public void startPush(Context context) {
		PushAgent.getInstance(context).enable();
	}
}
