/*
 * Reads version names of installed packages and decides whether a server-supplied version is newer
 * than the running app, by way of getPackageVersionName and compareVersion. Other helpers search
 * user-installed apps for fixed package names, and one caches a shortened version name in shared
 * preferences. Two helpers run shell commands through su. upgradeRootPermission changes a path's
 * mode on a new thread and returns at once. installApkInRoot blocks its caller and reports success
 * only when the output shows a "Success" line.
 */
package com.zalrezo.gundam.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalrezo.gundam.application.BaseApplication;
import com.zalrezo.gundam.model.UpdateInfo;
import com.zalrezo.util.PackageUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.List;

public class UpDateVersionUtil {

	/**
	 * True only when the server version is non-empty and the installed name comes before it by
	 * compareVersion, e.g. installed "1.9" against server "1.10". Any exception, including a null
	 * ui, yields false.
	 */
	public static boolean isNewVersionAvailable(UpdateInfo ui) {
		boolean flag = false;
		try {
			// A null name here, from an unknown package, skips the comparison and leaves flag
			// false.
			String appVersionName = getPackageVersionName(BaseApplication.getInstance(), BaseApplication.getInstance().getPackageName());
			if (ui.getVersion() != null && !"".equals(ui.getVersion())) {
				if (appVersionName != null && compareVersion(appVersionName, ui.getVersion()) < 0) {
					flag = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取指定包名程序的版本号
	 * 
	 * @param context
	 * @param packageName
	 * @return 版本名
	 */
	public static String getPackageVersionName(Context context, String packageName) {
		// Null or blank input returns null before the PackageManager is touched; an unknown
		// package also ends in null after the stack trace.
		if (context == null || packageName == null || packageName.trim().equals("")) {
			return null;
		}
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return packInfo == null ? null : packInfo.versionName;
	}

	/**
	 * Compares dotted versions part by part, parts of digits as numbers and others as text; where
	 * one is the start of the other, the shorter comes first.
	 */
	private static int compareVersion(String a, String b) {
		// E.g. "1.10" against "1.9": "1" equals "1", then 10 > 9 as numbers, so the result is
		// positive. "1.2" against "1.2.0" ends the loop equal, and lengths 2 - 3 give -1.
		// BigInteger keeps long digit runs from overflowing.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.min(x.length, y.length); i++) {
			int c = x[i].matches("\\d+") && y[i].matches("\\d+")
					? new BigInteger(x[i]).compareTo(new BigInteger(y[i])) : x[i].compareTo(y[i]);
			if (c != 0) {
				return c;
			}
		}
		return x.length - y.length;
	}

	/**
	 * 判断是否是系统默认客户端 com.zalrezo.gundam()
	 * 
	 * @param context
	 * @return
	 */
	public static boolean haveFengWoDefaultVersion(Context context) {
		// Always false when this app itself runs as com.zalrezo.gundam. Otherwise true if a
		// user-installed package has that name.
		if (!"com.zalrezo.gundam".equals(BaseApplication.getInstance().getPackageName())) {
			List<PackageInfo> pInfo = PackageUtil.getUserApp(context);
			for (PackageInfo pkg : pInfo) {
				if ("com.zalrezo.gundam".equals(pkg.packageName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取微信版本
	 * 
	 * @param context
	 * @return
	 */
	public static String getWXinfo(Context context) {
		List<PackageInfo> pInfo = PackageUtil.getUserApp(context);
		for (PackageInfo pkg : pInfo) {
			if ("com.tencent.mm".equals(pkg.packageName)) {
				String versionName = pkg.versionName;
				if (versionName.length() >= 5) {
					versionName = versionName.substring(0, 5);
				}
				SharepreferenceUtils.setSharedPreferencesToString(MyValues.getInstance().WEIXIN_VERSION_NAME, versionName);
				return versionName;
			}
		}
		return null;
	}

	/**
	 * 获取QQ版本
	 * 
	 * @param context
	 * @return
	 */
	public static String getQQinfo(Context context) {
		List<PackageInfo> pInfo = PackageUtil.getUserApp(context);
		for (PackageInfo pkg : pInfo) {
			if ("com.tencent.mobileqq".equals(pkg.packageName)) {
				// Returns the full version name with no truncation and stores nothing.
				return pkg.versionName;
			}
		}
		return null;
	}

	// 通过超级用户权限修改指定路径的权限
	public static void upgradeRootPermission(final String pkgCodePath) {

		// The caller is not blocked and gets no result; the output is only logged.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Process process = null;
				DataOutputStream os = null;
				BufferedReader br = null;
				StringBuilder sb = null;
				try {
					String cmd = "chmod 777 " + pkgCodePath; // 拼接命令行
					process = Runtime.getRuntime().exec("su");// 切换到root帐号
					os = new DataOutputStream(process.getOutputStream());
					os.writeBytes(cmd + "\n");
					// The echoed marker line lets the reader log the output gathered so far once
					// the shell reaches it; reading continues until exit closes the stream.
					os.writeBytes("echo return" + "\n");
					os.writeBytes("exit\n");
					os.flush();
					br = new BufferedReader(new InputStreamReader(process.getInputStream()));
					sb = new StringBuilder();

					String line = null;
					while ((line = br.readLine()) != null) {
						sb.append(line + "\n");
						CLog.e("TMS", "line==" + line);
						if ("return".equalsIgnoreCase(line)) {
							CLog.e("TMS", "----------" + sb.toString());
						}
					}
					process.waitFor();
				} catch (Exception e) {
					CLog.e("TMS", "异常：" + e.getMessage());
				} finally {
					try {
						if (os != null) {
							os.flush();
							os.close();
						}
						if (br != null) {
							br.close();
						}
						process.destroy();
					} catch (Exception e) {
					}
				}
			}
		}).start();

	}

	public static boolean installApkInRoot(File apkFile, Context context) {
		boolean result = false;
		// The APK's path comes from File.toString; "-r" lets pm replace an installed package of
		// the same name.
		String cmd = "pm install -r " + apkFile + "\n"; // 拼接命令行
		Process process = null;
		DataOutputStream os = null;
		BufferedReader br = null;
		StringBuilder sb = null;

		try {
			process = Runtime.getRuntime().exec("su");// 切换到root帐号
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			sb = new StringBuilder();

			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\n");
				CLog.e("TMS", "line==" + line);
				// The first line equal to "Success", ignoring case, marks the install done and
				// stops reading; any other output leaves result false.
				if ("Success".equalsIgnoreCase(line)) {
					CLog.e("TMS", "----------" + sb.toString());
					result = true;
					break;
				}
			}
			// 安装成功时不等待进程结束
			if (!result) {
				process.waitFor();
			}
		} catch (Exception e) {
			CLog.e("TMS", "异常：" + e.getMessage());
		} finally {
			try {
				if (os != null) {
					os.flush();
					os.close();
				}
				if (br != null) {
					br.close();
				}
				process.destroy();
			} catch (Exception e) {
				// A failure during cleanup turns result false, even after "Success" was read. If
				// exec threw, process is null, destroy throws, and this path runs.
				result = false;
			}
		}
		return result;
	}
}
