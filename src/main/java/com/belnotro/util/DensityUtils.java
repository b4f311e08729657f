/*
 * Static helpers for dp-to-pixel conversion, spherical distance between two Baidu map points,
 * timestamp formatting handed to DataUtil classes, and recursive folder delete, size and size
 * formatting.
 */
package com.belnotro.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import org.misaza.whgl.com.belnotro.util.DataUtil;

import java.io.File;
import java.math.BigDecimal;

public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 两点间的球面距离，单位米 */
	public static double getDistanceM(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude), lat2 = Math.toRadians(end.latitude);
		double cos = Math.sin(lat1) * Math.sin(lat2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.cos(Math.toRadians(end.longitude - start.longitude));
		// Spherical law of cosines with a mean Earth radius of 6371000 m; min(1, cos) stops
		// rounding from pushing the value just above 1 for two equal points, where acos would
		// return NaN.
		return Math.acos(Math.min(1, cos)) * 6371000.0;
	}

	/** 秒级时间戳 → yyyy.MM.dd */
	public static String getStrTime(String seconds) {
		return DataUtil.getStrTime(seconds);
	}

	/** 秒级时间戳 → yyyy-MM-dd HH:mm */
	public static String StrTotime(String seconds) {
		return org.misaza.whhm.com.belnotro.util.DataUtil.getStrTime(seconds);
	}

	public static boolean string2File(String content, String path) {
		return Utils.string2File(content, path);
	}

	/** 删除目录下的文件和子目录；deleteThisPath 为 true 时连目录本身一起删除 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) {
		File file = new File(path);
		File[] files = file.listFiles();
		// Each child is deleted with true, so subfolders are emptied and then removed; a plain
		// file lists as null and goes straight to the delete step.
		if (files != null)
			for (File f : files)
				deleteFolderFile(f.getAbsolutePath(), true);
		if (deleteThisPath)
			file.delete();
	}

	/** 目录（或文件）总字节数 */
	public static long getFolderSize(File file) {
		File[] files = file.listFiles();
		// A plain file, or a path that cannot be listed, gives null here, so its own length
		// counts; a folder adds up its children recursively.
		if (files == null)
			return file.length();
		long size = 0;
		for (File f : files)
			size += getFolderSize(f);
		return size;
	}

	/** 字节数 → 如 "1.25MB" */
	public static String getFormatSize(double size) {
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int i = 0;
		// Divides by 1024 until below 1024 or at TB: 1310720 bytes becomes 1280 KB, then 1.25 MB,
		// printed with two places as "1.25MB".
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
	}
}
