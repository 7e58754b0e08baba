/*
 * Static launchers for the app's screens and for outside pages. Screen extras use the key
 * constants defined here, which the target activities read back: TopicInfoActivity reads STID and
 * GunDamMainActivity reads VIEW_NAME. Page URLs open through ACTION_VIEW in whichever app handles
 * them.
 */
package com.zalrezo.gundam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrezo.gundam.activity.AppStoreActivity;
import com.zalrezo.gundam.activity.GunDamMainActivity;
import com.zalrezo.gundam.activity.LoginChangeActivity;
import com.zalrezo.gundam.activity.RedPacketActivity;
import com.zalrezo.gundam.activity.SendTwitterActivity;
import com.zalrezo.gundam.activity.TopicInfoActivity;
import com.zalrezo.gundam.model.AdResultInfoItem;
import com.zalrezo.gundam.model.TopicInfo;
import com.zalrezo.gundam.model.TopicsInfo;
import com.zalrezo.mobileanjian.ipc.FloatWinService;

/**
 * Opens the app's screens and pages.
 */
public class IntentUtil {

	public static final String VIEW_NAME = "viewName";
	public static final String STID = "STID";
	public static final String FROM = "from";
	public static final String TOPIC_INFO = "topicInfo";

	/** The main screen, showing the view class named. */
	public static void toGunDamMainActivity(Context context, String viewName) {
		Intent intent = new Intent(context, GunDamMainActivity.class);
		// viewName must be a fully qualified View class name, since GunDamMainActivity loads it
		// with Class.forName.
		intent.putExtra(VIEW_NAME, viewName);
		context.startActivity(intent);
	}

	/** The topic screen of that STID. */
	public static void toStidPage(Context context, long stid, int from) {
		Intent intent = new Intent(context, TopicInfoActivity.class);
		// Sent as a long to match TopicInfoActivity's getLongExtra; an int extra would read back
		// as the default 0.
		intent.putExtra(STID, stid);
		intent.putExtra(FROM, from);
		context.startActivity(intent);
	}

	/** The event topic's page. */
	public static void toActTopic(TopicsInfo info, Context context, int from) {
		// With no app to handle the URL, startActivity throws ActivityNotFoundException.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
	}

	/** The ad's http page. */
	public static void toTemporary(Context context, AdResultInfoItem item, int from) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getAdUrl())));
	}

	/** The red packet screen. */
	public static void toActivity(Context context, int from) {
		Intent intent = new Intent(context, RedPacketActivity.class);
		// This key comes from MyValues' WHERE_TO_REDPAGE, not from the constants here.
		intent.putExtra(MyValues.getInstance().WHERE_TO_REDPAGE, from);
		context.startActivity(intent);
	}

	/** Stops the script engine's floating window. */
	public static void toFloatServiceStop(Context context) {
		// Stopping a service that is not running does nothing.
		context.stopService(new Intent(context, FloatWinService.class));
	}

	public static void toAppStoreActivity(Context context) {
		context.startActivity(new Intent(context, AppStoreActivity.class));
	}

	public static void toLoginChangeActivity(Activity activity, int from) {
		Intent intent = new Intent(activity, LoginChangeActivity.class);
		// from goes under FROM, the same key that toStidPage uses.
		intent.putExtra(FROM, from);
		activity.startActivity(intent);
	}

	/** The post composer for the topic. */
	public static void toSendTwitterActivity(Activity activity, TopicInfo info) {
		Intent intent = new Intent(activity, SendTwitterActivity.class);
		intent.putExtra(TOPIC_INFO, info);
		activity.startActivity(intent);
	}
}
