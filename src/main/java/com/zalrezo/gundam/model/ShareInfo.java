/*
 * An immutable description of one share target, as listed in UMManager.M_SHARE_INFOS.
 */
package com.zalrezo.gundam.model;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A share target: its name, icon and platform.
 */
public class ShareInfo {

	private String name;
	/**
	 * A drawable resource id, such as R.drawable.share_qq.
	 */
	private int icoId;
	/**
	 * The Umeng platform that performShare sends to.
	 */
	private SHARE_MEDIA mShare_MEDIA;

	public ShareInfo(String name, int icoId, SHARE_MEDIA mShare_MEDIA) {
		this.name = name;
		this.icoId = icoId;
		this.mShare_MEDIA = mShare_MEDIA;
	}

	public String getName() {
		return name;
	}

	public int getIcoId() {
		return icoId;
	}

	public SHARE_MEDIA getmShare_MEDIA() {
		return mShare_MEDIA;
	}
}
