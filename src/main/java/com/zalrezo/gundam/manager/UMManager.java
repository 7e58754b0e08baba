/*
 * A singleton over Umeng's analytics and share calls. onEvent records an event, destroy reports
 * that the process is ending, and performShare sends a share item's text to one platform, chosen
 * from the targets in M_SHARE_INFOS.
 */
package com.zalrezo.gundam.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.model.ShareInfo;
import com.zalrezo.gundam.model.ShareItemInfo;

import java.util.Arrays;
import java.util.List;

/**
 * The app's Umeng services: analytics events and share.
 */
public class UMManager {

	private static UMManager instance;

	public static synchronized UMManager getInstance() {
		if (instance == null) {
			instance = new UMManager();
		}
		return instance;
	}

	public void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public void destroy(Context context) {
		MobclickAgent.onKillProcess(context);
	}

	// 分享

	/** The share targets, in the order of the share popup's grid. */
	public static final List<ShareInfo> M_SHARE_INFOS = Arrays.asList(
			new ShareInfo("微信", R.drawable.share_weixin, SHARE_MEDIA.WEIXIN),
			new ShareInfo("朋友圈", R.drawable.share_circle, SHARE_MEDIA.WEIXIN_CIRCLE),
			new ShareInfo("QQ", R.drawable.share_qq, SHARE_MEDIA.QQ),
			new ShareInfo("微博", R.drawable.share_sina, SHARE_MEDIA.SINA));

	/** Shares the item's text to the platform and closes the popup. */
	public void performShare(Activity activity, PopupWindow popup, SHARE_MEDIA platform, ShareItemInfo info) {
		// Only the item's text is sent; performShare reads none of its other fields.
		new ShareAction(activity).setPlatform(platform).withText(info.getShareContent()).share();
		// The popup closes right after share is called, whatever the outcome of the share.
		popup.dismiss();
	}
}
