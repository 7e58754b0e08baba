package com.lidroid.xutils.http;

/** Stand-in for the xUtils HTTP library: the handle of a running download, which cancel stops. */
public class HttpHandler<T> {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
