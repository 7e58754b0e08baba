/*
 * Downloads two kinds of file to a local path. The welcome-screen image goes through xUtils
 * HttpUtils, whose callback stores the image's metadata in shared preferences and announces
 * completion by broadcast. An update apk is read on a worker thread with HttpURLConnection, which
 * writes progress into a field and posts messages to a Handler; the Handler turns these into
 * UPLOAD_PROGRESS broadcasts at most once per whole percent and, at the end, records success and
 * starts the package installer. Both paths use apkPath and apkUrl from the constructor.
 */
package com.zalrezo.gundam.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.model.WelcomeImgInfo;
import com.zalrezo.gundam.utils.MyValues;
import com.zalrezo.gundam.utils.SharepreferenceUtils;
import com.zalrezo.gundam.utils.Util;
import com.zalrezo.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {
	private Context context = null;
	private Thread downLoadThread;

	private File file;
	/**
	 * Checked after each written chunk; once true, the loop stops without sending DOWN_OVER.
	 */
	private boolean interceptFlag = false;
	/**
	 * Written by the download thread and read by mHandler on its own thread.
	 */
	private int progress;
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private String apkPath;
	private String apkUrl;

	private WelcomeImgInfo info;

	/**
	 * Used for apk downloads; info stays null, so uploadWelcomeIng's callback, which reads info,
	 * needs the other constructor.
	 */
	public DownloadManager(Context context, String apkPath, String apkUrl) {
		this.context = context;
		this.apkPath = apkPath;
		this.apkUrl = apkUrl;
	}

	/**
	 * The image path and URL are kept in the apk fields, so installApp and the delete step see
	 * them under those names.
	 */
	public DownloadManager(Context context, String imgPath, String imgUrl, WelcomeImgInfo info) {
		this.context = context;
		this.apkPath = imgPath;
		this.apkUrl = imgUrl;
		this.info = info;
	}

	/**
	 * <pre>
	 * 功能描述: 下载欢迎画面的图片
	 * 使用方法:
	 * 注意事项:
	 * 添加备注:
	 * </pre>
	 */
	public void uploadWelcomeIng() {
		/* 每次下载之前都要删除一下之前的相同文件，防止出错 */
		Util.DeleteFolder(apkPath);
		// 进行下载功能
		HttpUtils http = new HttpUtils();
		// With a null URL nothing is downloaded and no broadcast is sent, but the delete above has
		// already run.
		if (apkUrl != null) {
			http.download(apkUrl, // 这里是下载的路径
					apkPath, // 这是保存到本地的路径
					true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。

					true, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
					new RequestCallBack<File>() {

						@Override
						public void onStart() {

							System.out.println("start download..");
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							// Guards against a total of 0 or less; 300 of 1200 bytes prints 25%.
							System.out.println("下载中......" + (total > 0 ? current * 100 / total : 0) + "%");
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							System.out.println("downLoad success and path=" + responseInfo.result.getPath());
							// Success and failure both send the done broadcast and store the info,
							// so the receiver is told in either case.
							showWelcomeImg();
							setWelMsg(1);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showWelcomeImg();
							setWelMsg(0);
							System.out.println("downLoad failure / " + error + " / " + msg);
						}

						/**
						 * <pre>
						 * 功能描述: 接口服务慢的问题，导致失败和成功都需要调用下面的一行代码
						 * 使用方法:
						 * 注意事项:
						 * 添加备注:
						 * </pre>
						 */
						private void setWelMsg(int flag) {
							// Only a success stores the update time; the period, URLs, topic type
							// and id are stored in both cases.
							if (flag == 1) {
								// 成功
								SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_IMG_WELCOME_UPD, info.getUpdateTime());
							}
							// 进行保存起来这次的更新状态
							SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_IMG_WELCOME_BEG, // 保存起来开始的时间
									info.getEffectTime());
							SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_IMG_WELCOME_END, // 保存起来结束的时间
									info.getEndDate());
							SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_IMG_WELCOME_URL, // 图片的地址
									info.getImgPath());
							SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_H5_PAGE_URL, // h5页面的地址
									info.getH5Url());
							SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_H5_PAGE_NAME, // 页面名称
									info.getTitle());
							// 是否是话题广告
							SharepreferenceUtils.setSharePreferencesToInt(MyValues.getInstance().SPF_TYPE_IS_TOPIC, info.getAdObject());
							// id
							SharepreferenceUtils.setSharedPreferencesToLong(MyValues.getInstance().SPF_TOPIC_STID, info.getSTID());
						}
					});
		}
	}

	/**
	 * <pre>
	 * 功能描述: 显示欢迎画面
	 * 使用方法:
	 * 注意事项:
	 * 添加备注: 发送一个广播，然后让欢迎画面去接收这个广播
	 * </pre>
	 */
	private void showWelcomeImg() {
		Intent intent = new Intent(MyValues.getInstance().WELCOME_IMG_DOWNLOAD_DONE);
		context.sendBroadcast(intent);
	}

	public void uploadAppVersion() {

		int netType = Util.getNetWorkType(context);
		// Only network types 3 and 4 from Util.getNetWorkType start a download; any other shows a
		// toast and deletes nothing.
		if (netType == 4 || netType == 3) {
			/* 每次下载之前都要删除一下之前的相同文件，防止出错 */
			Util.DeleteFolder(apkPath);
			/** 启动新线程下载软件 */
			downLoadThread = new Thread(mDownApkRunnable);
			// The download runs off the calling thread; progress and completion come back through
			// mHandler.
			downLoadThread.start();
		}
		else {

			Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 下载线程
	 */
	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// 更新标记为开始下载
				SharepreferenceUtils.setSharedPreferencesToString("uploadStatus", "begin");

				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.connect();
				// Percent is count over this length times 100, so 512 of 2048 bytes gives 25.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File apkFile = new File(apkPath);
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				do {
					int numread = is.read(buf);
					count += numread;
					progress = (int) (((float) count / length) * 100);
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					// End of stream is detected after the progress update, so a last DOWN_UPDATE
					// is queued before DOWN_OVER.
					if (numread <= 0) {
						// 下载完成通知安装
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					// Writes only numread bytes, since a read may fill buf only partly.
					fos.write(buf, 0, numread);
				}
				while (!interceptFlag);// 点击取消就停止下载.
				fos.close();
				is.close();
			}
			catch (MalformedURLException e) {
				e.printStackTrace();

				// 更新标记为下载失败
				SharepreferenceUtils.setSharedPreferencesToString("uploadStatus", "failure");

				Intent sendIntent = new Intent(MyValues.getInstance().UPLOAD_PROGRESS);
				sendIntent.putExtra("type", "onFailure");
				context.sendBroadcast(sendIntent);

			}
			catch (IOException e) {
				e.printStackTrace();

				// 更新标记为下载失败
				SharepreferenceUtils.setSharedPreferencesToString("uploadStatus", "failure");

				Intent sendIntent = new Intent(MyValues.getInstance().UPLOAD_PROGRESS);
				sendIntent.putExtra("type", "onFailure");
				context.sendBroadcast(sendIntent);
			}

		}
	};
	/* 记录上一次的下载进度 */
	private int lastProgress = 0;

	/**
	 * 更新UI组件
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWN_UPDATE:
					// progress is read when the message is handled, not when it was sent, so it
					// may have moved on. Example: last 24, now 25 gives increase 1 and a broadcast
					// of 25; 25 again gives 0 and no broadcast.
					int increase = progress - lastProgress;
					lastProgress = progress;
					/*
					 * 进度每增加1%才发送一次广播
					 */
					if (increase >= 1) {

						Intent sendIntent = new Intent(MyValues.getInstance().UPLOAD_PROGRESS);
						sendIntent.putExtra("type", "onLoading");
						sendIntent.putExtra("numProgress", progress);
						context.sendBroadcast(sendIntent);
					}

					break;
				case DOWN_OVER:

					// 更新标记为成功
					SharepreferenceUtils.setSharedPreferencesToString("uploadStatus", "success");

					Intent sendIntent = new Intent(MyValues.getInstance().UPLOAD_PROGRESS);
					sendIntent.putExtra("type", "onSuccess");
					context.sendBroadcast(sendIntent);
					// The path argument is passed as null because installApp reads the apkPath
					// field instead.
					installApp(BaseApplication.getInstance(), null);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * <pre>
	 * 功能描述: 安装应用
	 * 使用方法:
	 * 注意事项:
	 * 添加备注:
	 * </pre>
	 * @param context
	 * @param path
	 */
	public void installApp(Context context, String path) {
		// The path parameter is not read; apkPath alone decides. Before launching, the welcome
		// image update-time preference is overwritten with a fixed timestamp string.
		if (apkPath != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Needed because the caller passes the Application, which is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
			// 安装前重置欢迎画面图片的更新时间
			SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().SPF_IMG_WELCOME_UPD, "2015-01-01 12:34:56");
			context.startActivity(intent);
		}
		else {
			ToastUtil.showToast(context, "找不到安装包");
		}
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
