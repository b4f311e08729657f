// Stand-in for Umeng social's UMShareAPI (sign-in is an outside service, not rebuilt).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Signing in with WeChat, QQ or Weibo is an outside service not rebuilt: every request answers the listener's
 * onError, so the app's own failure path runs.
 */
public class UMShareAPI {
	static final int ACTION_AUTHORIZE = 0, ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) instance = new UMShareAPI();
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		fail(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		fail(platform, ACTION_GET_PROFILE, listener);
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		fail(platform, ACTION_DELETE, listener);
	}

	/** No platform client is started, so no result comes back to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static void fail(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(platform, action, new UnsupportedOperationException(platform.getShowWord() + "登录不可用"));
			}
		});
	}
}
