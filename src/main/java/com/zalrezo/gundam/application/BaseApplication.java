/*
 * Holds the process-wide Application object and the one-time setup and teardown around it.
 * onCreate stores the running instance in a static field so getInstance can hand it to other
 * classes, and it starts push. The heavier manager setup in initParams runs only on its first
 * call, guarded by a static flag, and onKillProcess releases the same managers one by one. The
 * remaining methods build file paths under external storage, creating the directory first, and
 * read screen density and the channel meta-data, falling back to a default value when a lookup
 * fails.
 */
package com.zalrezo.gundam.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.zalrezo.gundam.R;
import com.zalrezo.gundam.manager.DownloadApkManager;
import com.zalrezo.gundam.manager.ImageLoaderManager;
import com.zalrezo.gundam.manager.LikeManager;
import com.zalrezo.gundam.manager.LoginManager;
import com.zalrezo.gundam.manager.TopicManager;
import com.zalrezo.gundam.manager.UMManager;
import com.zalrezo.gundam.manager.UMMpushManager;
import com.zalrezo.gundam.utils.IntentUtil;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.mobileanjian.ipc.MqAgent;
import com.zalrezo.util.DateUtil;
import com.zalrezo.util.SharepreferenceUtil;
import com.kaopu.core.basecontent.helper.AppManager;
import com.kaopu.core.basecontent.http.VollerHttpManager;
import com.kaopu.download.kernel.DownloadServiceConnection;

import java.io.File;

/**
 * 
 * @funCtion 全局Application
 */
public class BaseApplication extends Application {

	/**
	 * Set in onCreate to the instance the system created; getInstance callers rely on onCreate
	 * having run first.
	 */
	protected static BaseApplication baseApplication = null;

	/**
	 * True until initParams has completed its setup once; being static, it is shared across the
	 * process and is never set back to true.
	 */
	private static boolean isInit = true;

	public static BaseApplication getInstance() {
		if (baseApplication == null) {
			baseApplication = new BaseApplication();
		}
		return baseApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before push init, so code reached from initPush can already get this instance
		// through getInstance.
		baseApplication = this;
		UMMpushManager.getInstance().initPush();
	}

	/**
	 * <pre>
	 * 功能描述: 初始化数据(baseActivity调用的方法)
	 * 使用方法:
	 * 注意事项:
	 * 添加备注: 只需要在应用声明周期内 一次性的操作流程进行收口.
	 * </pre>
	 */
	public void initParams() {
		// The flag is cleared only at the end, so if a step throws, the next call repeats every
		// step from the start.
		if (isInit) {
			// 首先初始化网络框架
			VollerHttpManager.getInstance().init(this);
			// 图片管理器的初始化
			new ImageLoaderManager().initImageConfiguration(BaseApplication.this, MyValues.getInstance().IMAGELODER_WIDTH_720);
			// 初始化账号管理器
			LoginManager.getInstance();
			// 初始化点赞管理
			LikeManager.getInstance().init();
			// 初始化话题管理器
			TopicManager.getInstance().init(baseApplication);
			// 初始化下载服务的链接
			new DownloadServiceConnection(this).bindDownloadService(null);
			isInit = false;
		}
	}

	/**
	 * Teardown before the process exits: it stops the float service, releases the UM, login, topic
	 * and like managers, removes the download notification and finally calls AppExit. Each step is
	 * timed by resetting startTime before it and logging DateUtil.testDate of that start under the
	 * FFF tag with a step label; the f6 entry is logged straight after its reset with no step
	 * between.
	 */
	public void onKillProcess() {
	 
		// Reset before every step so each log entry covers only the step just run.
		long startTime = System.currentTimeMillis();

		IntentUtil.toFloatServiceStop(this);
		
		Log.i("FFF", "f1.." + DateUtil.testDate(startTime));
		
		 startTime = System.currentTimeMillis();
			// 友盟更新的注销
			UMManager.getInstance().destroy(this);

		Log.i("FFF", "f1.." + DateUtil.testDate(startTime));

		 startTime = System.currentTimeMillis();
		// 个人信息
		LoginManager.getInstance().destory();

		Log.i("FFF", "f2.." + DateUtil.testDate(startTime));
		 startTime = System.currentTimeMillis();
		// 话题管理器
		TopicManager.getInstance().destory();

		Log.i("FFF", "f3.." + DateUtil.testDate(startTime));
		startTime = System.currentTimeMillis();
		// 点赞管理器
		LikeManager.getInstance().destory();

		Log.i("FFF", "f4.." + DateUtil.testDate(startTime));
		startTime = System.currentTimeMillis();
		// 下载管理器
		DownloadApkManager.getInstance().removeNotification();

		Log.i("FFF", "f5.." + DateUtil.testDate(startTime));

		startTime = System.currentTimeMillis();

		Log.i("FFF", "f6.." + DateUtil.testDate(startTime));
 
		// AppExit runs last, after every manager above has been released.
		startTime = System.currentTimeMillis();

		// app管理器
		AppManager.getAppManager().AppExit(BaseApplication.this);

		Log.i("FFF", "f7.." + DateUtil.testDate(startTime));

 
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		((WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Every configuration change, rotation included, is reported to MqAgent before the
		// superclass handles it.
		MqAgent.getInstance().notifyRotationStatus();
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * @funCtion 获取appinstall安装包的相对路劲
	 * @param context
	 * @return apkPath
	 */
	public String getAppInstallPath(Context context) {
		// Directory is the external storage root plus FENGWO. mkdir creates only the last level,
		// so the parent must already exist; its result is not checked and the path is returned
		// either way.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + MyValues.getInstance().FENGWO);
		if (!file.exists()) {
			file.mkdir();
		}

		// File name is the app_my_name string plus ".apk", so a name "Foo" gives
		// <storage>FENGWO/Foo.apk.
		String appName = context.getString(R.string.app_my_name) + ".apk";
		String apkPath = Environment.getExternalStorageDirectory() + MyValues.getInstance().FENGWO + "/" + appName;

		return apkPath;
	}

	/**
	 * @param gameName
	 * @funCtion 获取安装包的相对路径,以游戏单独命名
	 * @param context
	 * @return apkPath
	 */
	public String getGameInstallPath(Context context, String gameName) {
		File file = new File(Environment.getExternalStorageDirectory() + MyValues.getInstance().FENGWO);
		if (!file.exists()) {
			file.mkdir();
		}

		// Same directory as getAppInstallPath, but the file is named after gameName, so "abc"
		// gives <storage>FENGWO/abc.apk and equal names map to the same file.
		String appName = gameName + ".apk";
		String apkPath = Environment.getExternalStorageDirectory() + MyValues.getInstance().FENGWO + "/" + appName;

		return apkPath;
	}

	/**
	 * <pre>
	 * 功能描述: 获取 欢迎画面图片存放的路径和  png命名
	 * 使用方法:
	 * 注意事项:
	 * 添加备注:
	 * </pre>
	 * @param context
	 * @return
	 */
	public String getWelcomeImgPath(Context context) {
		// mkdirs also creates any missing parent levels of IMG_WELCOME.
		File file = new File(Environment.getExternalStorageDirectory() + MyValues.getInstance().IMG_WELCOME);
		if (!file.exists()) {
			file.mkdirs();
		}

		// The ".9.png" suffix gives the file the Android nine-patch naming.
		String imgName = context.getString(R.string.wel_img_name) + ".9.png";
		String imgPath = Environment.getExternalStorageDirectory() + MyValues.getInstance().IMG_WELCOME + "/" + imgName;

		return imgPath;
	}

	/**
	 * <pre>
	 * 功能描述: 获取app的错误日志存放的文件夹和命名
	 * 使用方法:
	 * 注意事项:
	 * 添加备注:
	 * </pre>
	 * @param context
	 * @param name
	 * @return
	 */
	public String getErrorLogPath(Context context, String name) {
		File file = new File(Environment.getExternalStorageDirectory() + MyValues.getInstance().ERROR_LOG);
		if (!file.exists()) {
			file.mkdirs();
		}

		// name is appended as given, with no check for separators or emptiness.
		String finalName = Environment.getExternalStorageDirectory() + MyValues.getInstance().ERROR_LOG + "/" + name;

		return finalName;
	}

	/**
	 * 获取缓存路径
	 * @return
	 */
	public String getCachePath() {
		File file = new File(Environment.getExternalStorageDirectory() + MyValues.getInstance().CACHE_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		// Returns the directory itself, with no trailing separator, so callers add their own "/"
		// before a file name.
		String finalName = Environment.getExternalStorageDirectory() + MyValues.getInstance().CACHE_PATH;

		return finalName;
	}

	/**
	 * <pre>
	 * 功能描述: 删除一些登陆缓存
	 * 使用方法:
	 * 注意事项:
	 * 添加备注: 这种情况是，本地有登陆信息，但是在服务器中没有登陆信息，则需要手动登出
	 * </pre>
	 */
	public void delLoginCache() {
		/**
		 * 这种情况是，本地有登陆信息，但是在服务器中没有登陆信息，则需要手动登出
		 */
		if (LoginManager.getInstance().getmInfo() != null) {
			// A stored login with a null or empty nickname is treated as one the server no longer
			// holds, and the local login is cancelled.
			if (LoginManager.getInstance().getmInfo().getNickName() == null || "".equals(LoginManager.getInstance().getmInfo().getNickName())) {
				LoginManager.getInstance().cancelLogin();
			}
		}
	}

	/**
	 * 点赞信息  首页的挂机信息
	 * @param context
	 */
	public void delCache(Context context) {
		// The flag reads as true when it was never stored, so the three cached strings are cleared
		// on the first call and the flag is then written false; later calls skip the block.
		if (SharepreferenceUtil.getSharePreBoolean(context, "data_file", "del_cache_node", true)) {

			/*
			 *   这里需要清除掉首页本地缓存的挂机的信息，不然会一直显示点赞的页面
			 */
			SharepreferenceUtil.putSharePreStr(context, "data_file", "indexlist_cache_data_node", "");
			// SEARCHCACHE 的缓存的是搜索页面的详情信息， 也需要清楚掉，不然会弹出来
			SharepreferenceUtil.putSharePreStr(context, "data_file", "search_cache_data_node", "");
			// 清除点赞信息
			SharepreferenceUtil.putSharePreStr(context, "data_file", "save_likes_info_current_time", "");
			// 恢复为false 只做一次
			SharepreferenceUtil.putSharePreBoolean(context, "data_file", "del_cache_node", false);

		}

	}

	/**
	* @param dp 转成dp单位的值
	* @param value  增量单位（高度计算需要）
	*/
	public int getDensity(int dp, int value) {
		// Returns 0 if reading the metrics throws. Example: dp 48 at density 2.0 with value 10
		// gives 106; the cast truncates, so 33 dp at 1.5 gives 49.
		int height = 0;
		try {
			float density = getResources().getDisplayMetrics().density;
			height = (int) (dp * density + value);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}

	/**
	* 获取屏幕密度，出错时返回0
	*/
	public float getDensity() {
		// Callers that divide by this value must allow for the 0 returned on failure.
		float density = 0;
		try {
			density = getResources().getDisplayMetrics().density;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return density;
	}

	/**
	 * <p>
	 * 获取渠道号
	 * <p>
	 * 从配置文件中获取渠道编号
	 * @return
	 */
	public String getChannel() {
		// "default" remains only when the package lookup throws; if the UMENG_CHANNEL key is
		// absent, Bundle.getString returns null, and null is returned.
		String channel = "default";
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}
}
