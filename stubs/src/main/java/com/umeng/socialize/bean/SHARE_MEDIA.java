// Stand-in for Umeng social's SHARE_MEDIA: the platforms the app offers, with the names its share board shows.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

	final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	public String getShowWord() {
		return showWord;
	}
}
