/*
 * An empty FrameLayout built from a context alone, adding no children or behavior of its own.
 */
package com.zalrezo.gundam.view.index;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The main screen's list view, shown when a user is logged in; its content lies beyond this
 * source.
 */
public class IndexListView extends FrameLayout {

	public IndexListView(Context context) {
		super(context);
	}
}
