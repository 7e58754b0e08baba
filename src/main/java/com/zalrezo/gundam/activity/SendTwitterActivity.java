package com.zalrezo.gundam.activity;

import android.app.Activity;

/**
 * Plain activity for the post composer: its content lies beyond this source.
 */
public class SendTwitterActivity extends Activity {
}
