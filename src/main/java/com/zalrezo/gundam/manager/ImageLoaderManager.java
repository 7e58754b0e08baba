/*
 * Initialises the shared ImageLoader with a memory cache that grows with the width code.
 */
package com.zalrezo.gundam.manager;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up ImageLoader for the screen's width class.
 */
public class ImageLoaderManager {

	/** widthCode is a MyValues IMAGELODER_WIDTH_* code: 2 MB of memory cache for 0, doubling with each. */
	public void initImageConfiguration(Context context, int widthCode) {
		// The left shift doubles the size per code: 0 gives 2 MB, 1 gives 4 MB, 2 gives 8 MB.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.memoryCacheSize((2 * 1024 * 1024) << widthCode)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
