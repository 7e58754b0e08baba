/*
 * Checks version lookups for installed packages through the package manager shadow. The short form
 * of the chat app's version is also stored in preferences.
 */
package com.zalrezo.gundam.utils;

import static com.zalrezo.gundam.utils.UpDateVersionUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import com.zalrezo.gundam.application.BaseApplication;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpDateVersionUtilTest {
	BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

	/**
	 * Registers a minimal package with the given name and version name so the lookups can find it.
	 */
	void install(String pkg, String version) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionName = version;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	String storedWx() {
		return PreferenceManager.getDefaultSharedPreferences(app).getString(MyValues.getInstance().WEIXIN_VERSION_NAME, null);
	}

	@Test
	public void installedAppsAnswer() {
		install("com.tencent.mm", "6.6.7.1380");
		install("com.tencent.mobileqq", "7.1.0");
		assertEquals("6.6.7.1380", getPackageVersionName(app, "com.tencent.mm"));
		// The four-part version is cut to its first three parts, 6.6.7, and that value is also
		// stored.
		assertEquals("6.6.7", getWXinfo(app));
		assertEquals("6.6.7", storedWx());
		assertEquals("7.1.0", getQQinfo(app));
		assertFalse(haveFengWoDefaultVersion(app));
		assertFalse(installApkInRoot(new File("a.apk"), app));
	}

	@Test
	public void missingAppsAndShortNames() {
		// A missing package answers null, and nothing is stored.
		assertNull(getPackageVersionName(app, "com.tencent.mm"));
		assertNull(getWXinfo(app));
		assertNull(storedWx());
		assertNull(getQQinfo(app));
		install("com.tencent.mm", "6.6");
		// A version with fewer than three parts is kept whole.
		assertEquals("6.6", getWXinfo(app));
	}
}
