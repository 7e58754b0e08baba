package com.zalrezo.util;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the maker's utility library: a short toast. */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
