/*
 * Gives the OS release string from Build and a device id taken from PhoneInfo for a context.
 */
package briviza.utils;

import android.content.Context;
import android.os.Build;

import com.belnotro.util.PhoneInfo;

public class PhoneUtil {

	/** 系统版本号，如 "9" */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备标识，同 PhoneInfo */
	public static String getDeviceId(Context context) {
		return new PhoneInfo(context).getPhoneInfoDeviceId();
	}
}
