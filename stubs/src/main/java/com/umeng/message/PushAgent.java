// Stand-in for Umeng push's PushAgent (an outside service, not rebuilt).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration gives a device token made once (a random UUID) and kept in the app's SharedPreferences;
 * enable/disable keep their state there too.
 */
public class PushAgent {
	static final String PREFS = "umeng_push";
	private static PushAgent instance;
	private final SharedPreferences prefs;

	private PushAgent(Context context) {
		prefs = prefs(context);
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) instance = new PushAgent(context);
		return instance;
	}

	public void onAppStart() {
	}

	public void enable(IUmengRegisterCallback callback) {
		String token = prefs.getString("device_token", "");
		if (token.length() == 0) token = UUID.randomUUID().toString().replace("-", "");
		prefs.edit().putString("device_token", token).putBoolean("enabled", true).commit();
		if (callback != null) callback.onRegistered(token);
	}

	public void disable() {
		prefs.edit().putBoolean("enabled", false).commit();
	}

	public boolean isEnabled() {
		return prefs.getBoolean("enabled", false);
	}
}
