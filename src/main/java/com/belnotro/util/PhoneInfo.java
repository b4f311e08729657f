/*
 * Wraps a Context to return the device's ANDROID_ID, or a random id saved in the "device"
 * SharedPreferences file when none is available.
 */
package com.belnotro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/** 设备标识：点赞、通知已读等按设备记录 */
public class PhoneInfo {
	private final Context context;

	public PhoneInfo(Context context) {
		this.context = context;
	}

	/** 本机的 ANDROID_ID；取不到时用首次生成并保存的随机标识，始终不变 */
	public String getPhoneInfoDeviceId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null or empty ANDROID_ID falls through to the stored id.
		if (id != null && id.length() > 0)
			return id;
		SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		id = sp.getString("deviceid", null);
		if (id == null) {
			// A UUID with its dashes removed, 32 hex characters; commit writes it synchronously so
			// the next call reads the same value back.
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("deviceid", id).commit();
		}
		return id;
	}
}
