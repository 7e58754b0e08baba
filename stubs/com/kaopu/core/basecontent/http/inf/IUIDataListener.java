package com.kaopu.core.basecontent.http.inf;

import com.android.volley.VolleyError;

/** Stand-in for the maker's HTTP library: receives a request's result on the main thread. */
public interface IUIDataListener {
	void uiDataSuccess(Object data);

	void uiDataError(VolleyError error);
}
