package com.zalrezo.gundam.activity;

import android.app.Activity;

/**
 * Plain activity for the login screen: its content lies beyond this source.
 */
public class LoginChangeActivity extends Activity {
}
