package com.zalrezo.gundam.activity;

import android.app.Activity;

/**
 * Plain activity for the app store screen: its content lies beyond this source.
 */
public class AppStoreActivity extends Activity {
}
