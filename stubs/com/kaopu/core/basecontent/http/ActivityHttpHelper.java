package com.kaopu.core.basecontent.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;

/**
 * Stand-in for the maker's HTTP library: a Volley GET on VollerHttpManager's queue whose answer
 * goes through IAnalysisJson to IUIDataListener, on the main thread.
 */
public class ActivityHttpHelper {

	private final IUIDataListener listener;
	private final IAnalysisJson analysis;

	public ActivityHttpHelper(IUIDataListener listener, IAnalysisJson analysis) {
		this.listener = listener;
		this.analysis = analysis;
	}

	public void sendGetRequest(Context context, String url, int timeoutMs) {
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				listener.uiDataSuccess(analysis.getData(json));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.uiDataError(error);
			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
		request.setTag(context);
		VollerHttpManager.getInstance().getQueue().add(request);
	}
}
