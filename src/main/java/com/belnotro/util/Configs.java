/*
 * Works out the app data folder: the parent of the parent class's getFiles folder, or a same-named
 * folder under the app's internal files directory when that parent cannot be created or written.
 */
package com.belnotro.util;

import android.content.Context;

import java.io.File;

/**
 * 应用数据目录：管理端目录（org.misaza.whgl…Configs，…/yzzhwh/whgl/）的上一级。外部存储不可写时
 * （未授权、分区存储）改用应用自己的文件目录。
 */
public class Configs extends org.misaza.whgl.com.belnotro.util.Configs {

	private static String Files;

	public static String getFiles() {
		if (Files == null) {
			File root = new File(org.misaza.whgl.com.belnotro.util.Configs.getFiles()).getParentFile();
			Context context = YWDApplication.getmContext();
			if (!(root.isDirectory() || root.mkdirs()) || !root.canWrite()) {
				// Without a context the fallback cannot be built, so the external path is returned
				// unchecked and not cached, and a later call tries again.
				if (context == null)
					return root.getAbsolutePath() + "/";
				root = new File(context.getFilesDir(), root.getName());
				root.mkdirs();
			}
			Files = root.getAbsolutePath() + "/";
		}
		return Files;
	}
}
