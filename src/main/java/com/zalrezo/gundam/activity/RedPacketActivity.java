package com.zalrezo.gundam.activity;

import android.app.Activity;

/**
 * Plain activity for the red packet screen: its content lies beyond this source.
 */
public class RedPacketActivity extends Activity {
}
