package com.kaopu.core.basecontent.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Stand-in for the maker's HTTP library: holds the app's one Volley request queue. */
public class VollerHttpManager {

	private static VollerHttpManager instance;
	private RequestQueue queue;

	public static synchronized VollerHttpManager getInstance() {
		if (instance == null) {
			instance = new VollerHttpManager();
		}
		return instance;
	}

	public void init(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public RequestQueue getQueue() {
		return queue;
	}
}
