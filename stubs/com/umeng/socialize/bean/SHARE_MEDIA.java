package com.umeng.socialize.bean;

/** Stand-in for Umeng share, which no registry serves: the share platforms. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
