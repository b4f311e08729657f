// Stand-in for Umeng push's UmengRegistrar: the registration held by PushAgent ("" while not registered).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return isRegistered(context) ? PushAgent.prefs(context).getString("device_token", "") : "";
	}

	public static boolean isRegistered(Context context) {
		return PushAgent.prefs(context).getBoolean("enabled", false);
	}
}
