/*
 * Extends RelativeLayout with a light-gray touch ripple drawn over whatever background the layout
 * XML gave it.
 */
package com.zalrezo.gundam.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that ripples when touched.
 */
public class RippleView extends RelativeLayout {

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// After super, getBackground() still holds the inflated background, which becomes the
		// ripple's content layer; the null mask bounds the ripple by that content.
		setBackground(new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), getBackground(), null));
	}
}
