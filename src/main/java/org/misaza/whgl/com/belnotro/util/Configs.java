/*
 * Holds the app's fixed storage folder under external storage, and finds mounted extSdCard
 * directories by reading the output of the system "mount" command.
 */
package org.misaza.whgl.com.belnotro.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Configs {

	/**
	 * Built once when the class loads, from the external storage root plus a fixed subfolder; the
	 * trailing slash lets callers append a file name directly.
	 */
	private static final String Files = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/yzzhwh/whgl/";

	public static String getFiles() {
		return Files;
	}

	// Scans the output of "mount" for extSdCard mount points
	public static List getExtSDCardPath() {
		List lResult = new ArrayList();
		try {
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			String line;
			BufferedReader br = new BufferedReader(isr);
			try {
			while ((line = br.readLine()) != null) {
				if (line.contains("extSdCard")) {
					String[] arr = line.split(" ");
					// The second space-separated token is taken as the mount point, e.g. "dev
					// /mnt/extSdCard vfat rw" gives /mnt/extSdCard; a one-token line throws here,
					// the outer catch swallows it, and the paths gathered so far are returned.
					String path = arr[1];
					File file = new File(path);
					if (file.isDirectory()) {
						lResult.add(path);
					}
				}
			}
			} finally {
				// Runs whether or not reading failed, so the child process is ended and its reader
				// closed.
				proc.destroy();
				isr.close();
			}
		} catch (Exception e) {
		}
		return lResult;
	}

}
