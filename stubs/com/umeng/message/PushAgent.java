package com.umeng.message;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Umeng push, which no registry serves and whose server can't be had: once push is
 * on, each message that reaches the app is handed to the registered service as an Intent holding
 * the message under EXTRA_MESSAGE.
 */
public class PushAgent {

	public static final String EXTRA_MESSAGE = "body";
	private static PushAgent instance;
	private final Context context;
	private Class<?> serviceClass;
	private boolean enabled;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	public void setPushIntentServiceClass(Class<?> serviceClass) {
		this.serviceClass = serviceClass;
	}

	/** A message from the push server. */
	public void deliver(String message) {
		if (enabled && serviceClass != null) {
			context.startService(new Intent(context, serviceClass).putExtra(EXTRA_MESSAGE, message));
		}
	}
}
