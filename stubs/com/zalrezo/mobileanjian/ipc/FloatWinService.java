package com.zalrezo.mobileanjian.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for the script engine's floating-window service: the engine is a host program
 * that doesn't run here, so the service shows nothing.
 */
public class FloatWinService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
