package com.kaopu.core.basecontent.base;

import android.app.Activity;

/**
 * Stand-in for the maker's activity base, which can't be had: setContentView builds the screen
 * and then runs the subclass's initView, initData, initListener and initActionBar in that order.
 */
public abstract class BaseActionbarActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
		initData();
		initListener();
		initActionBar();
	}

	public abstract void initView();

	public abstract void initData();

	public abstract void initListener();

	public abstract void initActionBar();
}
