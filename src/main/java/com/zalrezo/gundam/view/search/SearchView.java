/*
 * An empty FrameLayout built from a context alone, adding no children or behavior of its own.
 */
package com.zalrezo.gundam.view.search;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The main screen's search view, shown when nobody is logged in; its content lies beyond this
 * source.
 */
public class SearchView extends FrameLayout {

	public SearchView(Context context) {
		super(context);
	}
}
