// Stand-in for Umeng social's UMShareAPI (sign-in is an outside service, not rebuilt).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Signing in is an outside service not rebuilt. WeChat signs in one local account at once: its openid,
 * unionid, name and avatar come from the system properties weixin.openid, weixin.unionid, weixin.name and
 * weixin.avatar (unset: the default account below), so the app's own sign-in code goes on with it.
 * QQ and Weibo answer the listener's onError, so the app's own failure path runs.
 */
public class UMShareAPI {
	static final int ACTION_AUTHORIZE = 0, ACTION_DELETE = 1, ACTION_GET_PROFILE = 2;
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) instance = new UMShareAPI();
		return instance;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		Map<String, String> data = account();
		data.put("access_token", "local-" + data.get("openid"));
		data.put("expires_in", "7200");
		answer(platform, ACTION_AUTHORIZE, listener, data);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener, account());
	}

	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_DELETE, listener, new HashMap<String, String>());
	}

	/** No platform client is started, so no result comes back to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The local WeChat account, in the keys WeChat's profile gives. */
	private static Map<String, String> account() {
		Map<String, String> data = new HashMap<>();
		data.put("openid", System.getProperty("weixin.openid", "wx-local-openid"));
		data.put("unionid", System.getProperty("weixin.unionid", "wx-local-unionid"));
		data.put("nickname", System.getProperty("weixin.name", "微信用户"));
		data.put("headimgurl", System.getProperty("weixin.avatar", ""));
		return data;
	}

	private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener, final Map<String, String> data) {
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (platform == SHARE_MEDIA.WEIXIN) listener.onComplete(platform, action, data);
				else listener.onError(platform, action, new UnsupportedOperationException(platform.getShowWord() + "登录不可用"));
			}
		});
	}
}
