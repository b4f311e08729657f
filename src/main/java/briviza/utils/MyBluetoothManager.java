/*
 * Reads the default BluetoothAdapter; if there is none, Bluetooth counts as both unsupported and
 * disabled.
 */
package briviza.utils;

import android.bluetooth.BluetoothAdapter;

/** 本机蓝牙状态（信标提醒要用蓝牙） */
public class MyBluetoothManager {

	public static boolean isBluetoothSupported() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}
}
