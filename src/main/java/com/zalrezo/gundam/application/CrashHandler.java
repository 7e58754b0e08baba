/*
 * A process-wide singleton. init installs it as the default uncaught exception handler and
 * remembers the earlier one. Each crash is then written as a stack trace to its own timestamped
 * file before being passed on.
 */
package com.zalrezo.gundam.application;

import android.content.Context;

import java.io.PrintWriter;

/**
 * Writes each uncaught exception to a file in the error log folder, then hands it on to the
 * handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context.getApplicationContext();
		// The check keeps a second init from storing this handler as its own predecessor, which
		// would make it call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter writer = new PrintWriter(BaseApplication.getInstance().getErrorLogPath(mContext,
					"crash-" + System.currentTimeMillis() + ".log"));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no earlier handler, the crash ends here once the log is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
