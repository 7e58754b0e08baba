/*
 * Shows as its whole content a View built by reflection from the class named in the intent's
 * VIEW_NAME extra, passing this activity as the Context.
 */
package com.zalrezo.gundam.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalrezo.gundam.utils.IntentUtil;

/**
 * The main screen: shows the view class that the intent names.
 */
public class GunDamMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String viewName = getIntent().getStringExtra(IntentUtil.VIEW_NAME);
			setContentView((View) Class.forName(viewName).getConstructor(Context.class).newInstance(this));
		} catch (Exception e) {
			// On any failure the error is only printed and no content view is set.
			e.printStackTrace();
		}
	}
}
