/*
 * Runs the splash screen: it asks the server for welcome-image details, then shows a stored or
 * newly downloaded image or a default logo, counts down and opens the main screen, or a promoted
 * page if the image is tapped. onCreate sends the request and arms handlerTimeOut for 3500 ms. The
 * reply posts message 1, 9 or 10 to mHandler, which cancels that timeout and drives a countdown
 * ending in toHome. The skip button, an ad tap and the timeout each call removeHandlerMsg, so only
 * one of these paths navigates. welcomeImgShown is static, so it survives across instances within
 * one process.
 */
package com.zalrezo.gundam.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalrezo.gundam.R;
import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.application.CrashHandler;
import com.zalrezo.gundam.download.DownloadManager;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.manager.UMManager;
import com.zalrezo.gundam.manager.UMMpushManager;
import com.zalrezo.gundam.model.AdResultInfoItem;
import com.zalrezo.gundam.model.ResultWrapper;
import com.zalrezo.gundam.model.TopicsInfo;
import com.zalrezo.gundam.model.WelcomeImgInfo;
import com.zalrezo.gundam.model.request.WelcomeRequestInfo;
import com.zalrezo.gundam.service.MyPushIntentService;
import com.zalrezo.gundam.utils.CLog;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.UpDateVersionUtil;
import com.zalrezo.gundam.utils.Util;
import com.zalrezo.gundam.utils.http.HttpUtil;
import com.zalrezo.gundam.view.RippleView;
import com.zalrezo.gundam.view.index.IndexListView;
import com.zalrezo.gundam.view.search.SearchView;
import com.zalrezo.mobileanjian.ipc.stuff.AppAttr;
import com.zalrezo.mobileanjian.ipc.utils.UniqIdUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.kaopu.core.basecontent.base.BaseActionbarActivity;
import com.kaopu.core.basecontent.http.ActivityHttpHelper;
import com.kaopu.core.basecontent.http.inf.IAnalysisJson;
import com.kaopu.core.basecontent.http.inf.IUIDataListener;
import com.kaopu.core.utils.MD5util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;

public class GuiActivity extends BaseActionbarActivity {

	private ImageView ivWelcome;
	private TextView mtvBackTime;
	private RippleView mLlayBackTime;
	private RelativeLayout mRlayPass;
	private BaseApplication application;
	private WelcomeImgInfo mWelcomeImgInfo;
	private RelativeLayout mRlayBombg;
	private ActivityHttpHelper mGetWelcomeImg;
	private RelativeLayout mGuiActivity;
	/**
	 * Starts true and only showImg changes it. The download path never calls showImg, so an http
	 * ad tap there uses the value the last showImg left, or true on a first run.
	 */
	private static boolean welcomeImgShown = true;

	/**
	 * getWelcomeImg goes out before the 3500 ms timeout is armed. Whichever comes first, the
	 * reply's message 1, 9 or 10 or the timeout, removes the other path. getWelcomeImg uses
	 * mGetWelcomeImg from initData; if that is still null, the exception is caught and only the
	 * timeout leads on.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gui_activity);
		/** 游客专属key */
		String visitorOnlyKey = UniqIdUtil.getUniqIdNormal(this);
		// The device id is hashed before storage, so the stored visitor key is an MD5 digest, not
		// the raw id.
		visitorOnlyKey = MD5util.MD5(visitorOnlyKey);
		SharepreferenceUtils.setSharedPreferencesToString(
				MyValues.getInstance().VISITOR_ONLY_KEY, visitorOnlyKey);
		CLog.d("DEV_TAG", "游客KEY=" + visitorOnlyKey);

		application = (BaseApplication) getApplication();
		// 初始化日志
		CrashHandler.getInstance().init(this);
		// 获取版本名称
		String appVersionName = UpDateVersionUtil.getPackageVersionName(
				BaseApplication.getInstance(), BaseApplication.getInstance()
						.getPackageName());
		SharepreferenceUtils.setSharedPreferencesToString(
				MyValues.getInstance().NOW_APP_VERSION_NAME, appVersionName);
		// 初始化应用参数
		BaseApplication.getInstance().initParams();
		// 获取欢迎页，加载成功后，修改Handler:showImg();
		getWelcomeImg();
		// 注册欢迎页下载成功的广播
		registerReceive();
		// 超时后直接跳转首页
		handlerTimeOut.sendEmptyMessageDelayed(1, 3500);
		//友盟推送
		AppAttr.setAppName(getResources().getString(R.string.app_my_name));
		UMMpushManager.getInstance().startPush(getApplicationContext());
		PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
	}

	/**
	 * Counts the launch, loads saved login state and builds the helper that getWelcomeImg sends
	 * through. The IAnalysisJson below parses the raw JSON into the wrapper that uiDataSuccess
	 * reads.
	 */
	@Override
	public void initData() {
		// 记录app使用次数
		saveStartAppNums();
		// 读取登录信息
		LoginManager.getInstance().readLoginInfo();
		//清除登录缓存
		BaseApplication.getInstance().delLoginCache();

		//获取欢迎页信息
		mGetWelcomeImg = new ActivityHttpHelper(new IUIDataListener() {

			@Override
			public void uiDataSuccess(Object data) {
				// Code 0 posts message 1: stored image and a full 3 s countdown. Code 2 posts
				// message 9: logo, then the countdown from "2" after 500 ms, about 2.5 s in all.
				// Code 1 posts nothing here.
				int uploadWelIng = 0;// 0--showImg 1--正在下载欢迎页，更新欢迎页 2--showImgNoAct
				ResultWrapper<?> wrapper = (ResultWrapper<?>) data;
				// Only code 1 with a non-null payload counts as success; a null wrapper, any other
				// code or missing data falls to code 2.
				if (wrapper != null && wrapper.getCode() == 1
						&& wrapper.getData()!=null) {
					mWelcomeImgInfo = (WelcomeImgInfo) wrapper.getData();
					WelcomeImgInfo imgInfo = mWelcomeImgInfo.getImgList();
					// 请求接口成功
					if (imgInfo != null) {

						mGuiActivity.setBackgroundColor(Color.WHITE);
						mRlayBombg.setVisibility(View.VISIBLE);
						ivWelcome.setOnClickListener(ivWelcomeListener);

						// 下载更新欢迎页
						if (Util.isUploadWelcomeImg(imgInfo.getUpdateTime())) {
							// Code 1 leaves the countdown to downloadWelImg, which sends message
							// 10 when the bitmap arrives before the timeout.
							uploadWelIng = uploadWelcomeImg(imgInfo);

						} else {
							// 获取本地欢迎页
							String imgPath = application
									.getWelcomeImgPath(GuiActivity.this);
							// Even with no new download due, the stored file is checked, and a
							// missing file starts a fresh download.
							File file = new File(imgPath);
							// 如果本地欢迎页不存在
							if (!file.exists()) {
								uploadWelIng = uploadWelcomeImg(imgInfo);
							}
							
							// These cached values are read even after a download has started; the
							// uploadWelIng == 0 test below keeps a second download from starting.
							// If all three are null, uploadWelcomeImg runs again with this
							// imgInfo.
							String h5Url = SharepreferenceUtils.getSharedPreferencesToString(
									MyValues.getInstance().SPF_H5_PAGE_URL, null);
							String h5Name = SharepreferenceUtils.getSharedPreferencesToString(
									MyValues.getInstance().SPF_H5_PAGE_NAME, null);
							String imgEnd = SharepreferenceUtils.getSharedPreferencesToString(
									MyValues.getInstance().SPF_IMG_WELCOME_END, null);
							//如果本地缓存为空
							if (uploadWelIng == 0 && h5Url == null && h5Name == null && imgEnd == null) {
								uploadWelIng = uploadWelcomeImg(imgInfo);
							}
						}
					} else {
						// 请求接口成功，但是图片信息为空
						mRlayBombg.setVisibility(View.GONE);
						// A successful reply with no image leads to deleting the stored welcome
						// image path and taking the logo path through message 9.
						uploadWelIng = 2;
						Util.DeleteFolder(application
								.getWelcomeImgPath(GuiActivity.this));
					}

				} else {
					uploadWelIng = 2;
				}

				if (uploadWelIng == 0)
					mHandler.sendEmptyMessage(1);
				else if (uploadWelIng == 2)
					mHandler.sendEmptyMessage(9);

			}

			// Starts two jobs at once: downloadWelImg shows the image from its URL as soon as it
			// loads, and a DownloadManager is given the welcome image path, the URL and imgInfo.
			// It always returns 1, so the caller posts no countdown message.
			private int uploadWelcomeImg(WelcomeImgInfo imgInfo) {
				// 下载更新欢迎页信息
				downloadWelImg(imgInfo);
				DownloadManager imgdown = new DownloadManager(GuiActivity.this,
						application.getWelcomeImgPath(GuiActivity.this),
						imgInfo.getImgPath(), imgInfo);
				imgdown.uploadWelcomeIng();
				return 1;
			}

			private void downloadWelImg(final WelcomeImgInfo info) {
				// Created without an explicit Looper, so it binds to the looper of the thread that
				// calls downloadWelImg, and handleMessage touches views on that thread.
				final Handler handler = new Handler() {
					@SuppressLint("NewApi")
					public void handleMessage(Message msg) {
						Bitmap bitmap = (Bitmap) msg.obj;
						BitmapDrawable background = new BitmapDrawable(bitmap);

						// setBackground exists only from API 16 (Jelly Bean); older devices use
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							ivWelcome.setBackgroundDrawable(background);
						} else {
							ivWelcome.setBackground(background);
						}
						// Restarts the countdown at "3" only after the new image is shown, and only
						// while the timeout is pending: once it fired, or a tap or skip cancelled it,
						// the app has moved on.
						if (handlerTimeOut.hasMessages(1)) {
							mHandler.sendEmptyMessage(10);
						}
						mRlayPass.setVisibility(View.VISIBLE);

					}

				};

				// loadImageSync blocks, so it runs on a worker thread, and the bitmap returns
				// through the handler after a 100 ms delay.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Bitmap bitmap = ImageLoader.getInstance()
								.loadImageSync(info.getImgPath());
						Message message = Message.obtain();
						message.obj = bitmap;
						handler.sendMessageDelayed(message, 100);
					}
				});
				thread.start();
			}

			// A failed request takes the same logo path, message 9, as an empty reply.
			@Override
			public void uiDataError(VolleyError error) {
				mHandler.sendEmptyMessage(9);
				error.printStackTrace();
			}

		}, new IAnalysisJson() {

			@Override
			public Object getData(String json) {
				return HttpUtil.dataSwitch(json, WelcomeImgInfo.class);
			}
		});
	}

	/**
	 * @Description:app启动次数+1
	 */
	private void saveStartAppNums() {
		// Reads start_app_nums from the data_file preferences with a default of 0, so the first
		// launch stores 1.
		int nums = SharepreferenceUtil.getSharePreInt(GuiActivity.this,
				"data_file", "start_app_nums", 0);
		// app启动次数+1
		nums++;
		SharepreferenceUtil.putSharePreInt(GuiActivity.this, "data_file",
				"start_app_nums", nums);
	}

	@Override
	public void initListener() {
		// 跳过点击按钮
		mLlayBackTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes home first, then cancels the countdown and the timeout so neither can open
				// the home page a second time.
				toHome();
				removeHandlerMsg();
				finish();
			}
		});
	}

	/**
	 * Every handler and callback here reads these view fields, so the lookups must run before any
	 * reply or message arrives.
	 */
	@Override
	public void initView() {
		application = (BaseApplication) getApplication();
		ivWelcome = (ImageView) findViewById(R.id.img_welcome);
		mtvBackTime = (TextView) findViewById(R.id.tv_back_time);
		mLlayBackTime = (RippleView) findViewById(R.id.llay_back_time);
		// 跳过布局
		mRlayPass = (RelativeLayout) findViewById(R.id.common_head_index);
		mRlayBombg = (RelativeLayout) findViewById(R.id.rlay_welcome_bottom_def);
		mGuiActivity = (RelativeLayout) findViewById(R.id.gui_activity);
	}

	@Override
	public void initActionBar() {

	}

	/**
	 * Paired with onPause to mark the start and end of this screen in Umeng analytics under the
	 * class's simple name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	/**
	 * Called only from message 1, when no download started, so it draws the file saved on an
	 * earlier launch, not anything from this reply.
	 */
	@SuppressLint("NewApi")
	public void showImg() {
		// Every path that does not draw the stored image falls back to the transparent drawable,
		// hides the skip bar and clears welcomeImgShown. A decode exception takes the same path.
		try {
			// 判断是否显示欢迎页
			if (Util.isShowWelcomeImg()) {
				String imgPath = application
						.getWelcomeImgPath(GuiActivity.this);
				File file = new File(imgPath);
				// 判断欢迎图片是否存在
				if (file.exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
					Drawable drawable = new BitmapDrawable(bitmap);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						ivWelcome.setBackground(drawable);
					} else {
						ivWelcome.setBackgroundDrawable(drawable);
					}
					Animation imgAlpha = AnimationUtils.loadAnimation(this,
							R.anim.image_alpha); // 透明度
					imgAlpha.setFillAfter(true);
					ivWelcome.startAnimation(imgAlpha);
					mRlayPass.setVisibility(View.VISIBLE);
					welcomeImgShown = true;
				} else {
					ivWelcome.setImageResource(R.drawable.touming);
					mRlayPass.setVisibility(View.GONE);
					welcomeImgShown = false;
				}
			} else {
				ivWelcome.setImageResource(R.drawable.touming);
				mRlayPass.setVisibility(View.GONE);
				welcomeImgShown = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ivWelcome.setImageResource(R.drawable.touming);
			mRlayPass.setVisibility(View.GONE);
			welcomeImgShown = false;
		}

	}

	/**
	 * Shows the built-in logo instead of any ad and hides the skip bar and the bottom bar; this is
	 * the screen for message 9.
	 */
	private void showImgNoAct() {
		try {
			ivWelcome.setBackgroundResource(R.drawable.gui_logo_top);
			mRlayPass.setVisibility(View.GONE);
			mRlayBombg.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 倒计时
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Each step posts the next one a second later: 1 shows "3" and the stored image, 2, 3 and
		// 4 show "2", "1" and "0", and 4 calls toHome, so the screen lasts 3 s from message 1.
		// Messages 9 and 10 join at step 2 after 500 ms and 1000 ms. Messages 1, 9 and 10 first
		// cancel the timeout.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handlerTimeOut.removeMessages(1);
				mtvBackTime.setText("3");
				showImg();
				mHandler.sendEmptyMessageDelayed(2, 1000);
				break;
			case 2:
				mtvBackTime.setText("2");
				mHandler.sendEmptyMessageDelayed(3, 1000);
				break;
			case 3:
				mtvBackTime.setText("1");
				mHandler.sendEmptyMessageDelayed(4, 1000);
				break;
			case 4:
				mtvBackTime.setText("0");
				toHome();
				break;
			case 9:
				handlerTimeOut.removeMessages(1);
				showImgNoAct();
				mHandler.sendEmptyMessageDelayed(2, 500);
				break;
			case 10:
				handlerTimeOut.removeMessages(1);
				mtvBackTime.setText("3");//欢迎图片加载完毕后，重新显示三秒延迟！！
				mHandler.sendEmptyMessageDelayed(2, 1000);
				break;

			}
			super.handleMessage(msg);
		}
	};

	// 返回键直接退出程序
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back ends the whole process with System.exit(0) rather than just this screen, so no
		// countdown step or timeout can navigate afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.exit(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 跳转首页
	private void toHome() {
		// Logged-out users go to SearchView and logged-in users to IndexListView, both inside the
		// main activity; a failure to start it is only printed.
		try {
			String toViewName = SearchView.class.getName();
			//如果已登录
			if (LoginManager.getInstance().isLoginV70()) {
				toViewName = IndexListView.class.getName();
			}
			IntentUtil.toGunDamMainActivity(this,toViewName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears countdown steps 1 to 4, message 10 and the pending timeout, so neither can call toHome
	 * any more.
	 */
	private void removeHandlerMsg() {
		try {
			mHandler.removeMessages(1);
			mHandler.removeMessages(2);
			mHandler.removeMessages(3);
			mHandler.removeMessages(4);
			mHandler.removeMessages(10);
			handlerTimeOut.removeMessages(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播接收者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	private OnClickListener ivWelcomeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tap target comes from stored preferences, not from this reply; the defaults are
			// empty strings, type 0 and topic id -1.
			String path = SharepreferenceUtils
					.getSharedPreferencesToString(
							MyValues.getInstance().SPF_H5_PAGE_URL, "");
			String name = SharepreferenceUtils
					.getSharedPreferencesToString(
							MyValues.getInstance().SPF_H5_PAGE_NAME, "");
			int adType = SharepreferenceUtils.getSharedPreferencesToInt(
					MyValues.getInstance().SPF_TYPE_IS_TOPIC, 0);
			long topicSTID = SharepreferenceUtils.getSharedPreferencesToLong(
					MyValues.getInstance().SPF_TOPIC_STID, -1L);
			TopicsInfo tInfo = new TopicsInfo();
			tInfo.setFromWhere(2);// 从哪里跳转过去的
			tInfo.setUrl(path);
			tInfo.setSTitle(name);
			UMManager.getInstance().onEvent(GuiActivity.this,
					"WelcomeGuangGaoTongJi");
			if (adType == MyValues.getInstance().AD_TO_TOPIC_TEM) {
				// 跳转到新的专题
				UMManager.getInstance().onEvent(GuiActivity.this,
						"专题点击");
				removeHandlerMsg();
				IntentUtil.toStidPage(GuiActivity.this, topicSTID, 1);
				finish();
			} else if (adType == MyValues.getInstance().AD_TO_TOPIC_ACT) {
				// 跳转到活动专题
				UMManager.getInstance().onEvent(GuiActivity.this,
						"专题点击");
				removeHandlerMsg();
				IntentUtil.toActTopic(tInfo, GuiActivity.this, 1);
				finish();
			} else if (adType == MyValues.getInstance().AD_TO_RED_PACKET) {
				// 跳转到红包页面
				UMManager.getInstance().onEvent(GuiActivity.this,
						"WXRedPacketDoorClick");
				removeHandlerMsg();
				IntentUtil.toActivity(GuiActivity.this, 1);
			} else if (path != null
					&& (path.trim().startsWith("http") || path.trim()
							.startsWith("HTTP"))) {
				// The web page opens only while welcomeImgShown is true; otherwise the tap does
				// nothing and the countdown goes on.
				if (welcomeImgShown) {
					// 点击欢迎页，下载成功后
					removeHandlerMsg();
					AdResultInfoItem infoItem = new AdResultInfoItem();
					infoItem.setAdUrl(path);
					infoItem.setAdName(name);
					IntentUtil.toTemporary(GuiActivity.this, infoItem, 1);
					finish();
				}
			}
		}
	};

	/**
	 * Fallback that goes to the home page 3500 ms after onCreate, unless mHandler message 1, 9 or
	 * 10, or removeHandlerMsg on a skip or an ad tap, removes it first. It also covers a request that
	 * was never sent, because getWelcomeImg swallows its exceptions. Any message that reaches it goes
	 * home, whatever its what.
	 */
	Handler handlerTimeOut = new Handler() {

		public void handleMessage(Message msg) {
			unRegisterReceive();
			removeHandlerMsg();
			toHome();
			super.handleMessage(msg);
		}
	};

	// 获取欢迎页信息
	private void getWelcomeImg() {
		// The user id from the saved login info goes into the query string; an exception here,
		// such as a missing login object, is only printed.
		try {
			WelcomeRequestInfo info = new WelcomeRequestInfo();
			info.setUserID(LoginManager.getInstance().getmInfo().getUserID());
			String params = info.toParams();

			String url = MyValues.getInstance().API_URL + "GetWelcomeV5?" + params;
			CLog.sysout("欢迎页URL=" + url);
			mGetWelcomeImg.sendGetRequest(GuiActivity.this, url,
					MyValues.getInstance().TIME_OUT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Handler getmHandler() {
		return mHandler;
	}

	private void registerReceive() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(MyValues.getInstance().WELCOME_IMG_DOWNLOAD_DONE);
			registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unRegisterReceive() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which happens when the timeout and then onDestroy both call this; the catch
		// absorbs it.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		unRegisterReceive();
		super.onDestroy();
	}

}
