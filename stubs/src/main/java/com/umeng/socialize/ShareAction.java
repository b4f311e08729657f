// Stand-in for Umeng social's ShareAction (sharing is an outside service, not rebuilt).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * open() shows a plain share board (a list dialog) of the display list; sharing itself is an outside service not
 * rebuilt: share() answers the listener's onError.
 */
public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
	private ShareContent[] contentList = new ShareContent[0];
	private UMShareListener[] listenerList = new UMShareListener[0];
	private final ShareContent content = new ShareContent();

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		content.mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		content.mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		content.mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		content.mMedia = image;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		displayList = list;
		return this;
	}

	public ShareAction setContentList(ShareContent... list) {
		contentList = list;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... list) {
		listenerList = list;
		return this;
	}

	/** Shares to the chosen platform the content and listener at its index (the last ones when the lists are shorter). */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) names[i] = displayList[i].getShowWord();
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ShareAction action = new ShareAction(activity).setPlatform(displayList[which]);
				if (contentList.length > 0) {
					ShareContent c = contentList[Math.min(which, contentList.length - 1)];
					action.withText(c.mText).withTitle(c.mTitle).withTargetUrl(c.mTargetUrl).withMedia(c.mMedia != null ? c.mMedia : content.mMedia);
				}
				if (listenerList.length > 0) action.setCallback(listenerList[Math.min(which, listenerList.length - 1)]);
				action.share();
			}
		}).setNegativeButton("取消", null).show();
	}

	public void share() {
		if (callback == null) return;
		final SHARE_MEDIA target = platform;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(target, new UnsupportedOperationException((target == null ? "" : target.getShowWord()) + "分享不可用"));
			}
		});
	}
}
