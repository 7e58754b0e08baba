package com.zalrezo.util;

import android.content.Context;

/** Stand-in for the maker's utility library: screen units. */
public class ScreenUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
