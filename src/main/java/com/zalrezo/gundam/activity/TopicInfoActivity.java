/*
 * Shows a topic's list under a top bar popup built for the topic whose STID comes from the intent.
 * The popup is shown once the window is attached and dismissed in onDestroy. smoothScrollToIndex
 * lets a SmoothToIndexCallBack caller bring the list back to its first row, and exit closes the
 * screen.
 */
package com.zalrezo.gundam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.inf.SmoothToIndexCallBack;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.view.dialog.TopInfoViewPopupwindos;

/**
 * The topic screen of the STID that the intent names: its list, under the topic's top bar.
 */
public class TopicInfoActivity extends Activity implements SmoothToIndexCallBack {

	private ListView mListView;
	private TopInfoViewPopupwindos mTopView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_info_activity);
		mListView = (ListView) findViewById(R.id.topic_info_lv);
		TopicInfo info = new TopicInfo();
		// A missing extra yields STID 0; only the STID is set here, so topicName stays null.
		info.setSTID(getIntent().getLongExtra(IntentUtil.STID, 0));
		mTopView = new TopInfoViewPopupwindos(this, info);
		// 顶部栏需要窗口的token，窗口挂上之后再显示
		final View decorView = getWindow().getDecorView();
		decorView.post(new Runnable() {
			@Override
			public void run() {
				mTopView.showAtLocation(decorView, Gravity.TOP, 0, 0);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the popup from outliving the window it is shown
		// on.
		mTopView.dismiss();
		super.onDestroy();
	}

	public void exit() {
		finish();
	}

	@Override
	public void smoothScrollToIndex() {
		// Position 0 is the list's first row.
		mListView.smoothScrollToPosition(0);
	}
}
