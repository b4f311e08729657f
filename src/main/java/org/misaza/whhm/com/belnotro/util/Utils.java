/*
 * Static helpers for screen metrics, reading and writing text files, and copying bundled assets
 * into the filesystem. CopyAssetsDir walks an asset tree recursively and hands each leaf to
 * CopyAssetsFile. string2File and file2String form a write/read pair, and failures are reported
 * through return values rather than exceptions.
 */
package org.misaza.whhm.com.belnotro.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

public class Utils {

	/**
	 * 获取屏幕宽度
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getScreenWidth(Context mContext) {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param mContext
	 * @return
	 */
	public static int getScreenHeight(Context mContext) {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	public static float getScreenDensity(Context mContext) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			return dm.density;
		} catch (Exception e) {
			// Any failure while reading the metrics yields a density of 1.0.
			return 1.0f;
		}
	}

	/**
	 * 将字符串写入到文本文件中
	 * 
	 * @param strcontent
	 * @param filePath
	 */
	public static boolean string2File(String strcontent, String filePath) {
		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			File d = new File(filePath);
			// Missing parent folders are created before writing; an existing file is overwritten.
			if (!d.getParentFile().exists())
				d.getParentFile().mkdirs();
			br = new BufferedReader(new StringReader(strcontent));
			// FileWriter encodes with the platform default charset, so read the file back with
			// file2String(null, ...) or that same charset.
			bw = new BufferedWriter(new FileWriter(d));
			int len = 0;
			char data[] = new char[1024];
			while ((len = br.read(data)) != -1) {
				bw.write(data, 0, len);
			}

			bw.flush();
			// Closed here on success and again in finally; closing an already closed reader or
			// writer has no effect.
			br.close();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException gives false; the finally block still closes both streams.
			return false;
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bw != null)
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return true;
	}

	public static String file2String(String encode, String filePath) {
		// 输出的文字数据内容
		StringWriter writer = new StringWriter();
		InputStreamReader reader = null;
		String str = null;
		try {
			// A null or blank encoding reads with the platform default charset.
			if (encode == null || "".equals(encode.trim())) {
				reader = new InputStreamReader(new FileInputStream(filePath));
			} else {
				reader = new InputStreamReader(new FileInputStream(filePath),
						encode);
			}
			char[] rbuf = new char[1024];
			int len = 0;
			while (-1 != (len = reader.read(rbuf))) {
				writer.write(rbuf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A missing file or an unsupported encoding gives null, which callers can tell apart
			// from an empty file, whose result is "".
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The writer is never null here, so any read that got this far returns its text.
		if (writer != null) {
			str = writer.toString();
		}
		return str;
	}

	/**
	 * 文件是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean fileIsExists(String filePath) {
		try {
			File f = new File(filePath);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * The target's folder is made when missing, and any existing target is overwritten. Returns
	 * false on any error.
	 */
	public static Boolean CopyAssetsFile(Context context, String fileName, String savePath) {
		AssetManager assetManager = context.getAssets();
		Boolean success = true;
		InputStream is = null;
		FileOutputStream oa = null;
		// A nested asset name such as "a/b.txt" is recreated as savePath + "/a/b.txt".
		String out = savePath + "/" + fileName;
		try {
			is = assetManager.open(fileName);
			// The result of mkdirs is ignored; if the folder cannot be made, opening the output
			// fails and the method returns false.
			new File(out).getParentFile().mkdirs();
			oa = new FileOutputStream(out);
			byte[] buffer = new byte[1024];
			int temp = -1;
			while ((temp = is.read(buffer)) != -1) {
				oa.write(buffer, 0, temp);
			}
			is.close();
			oa.flush();
			oa.close();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (oa != null)
				try {
					oa.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return success;
	}

	public static Boolean CopyAssetsDir(Context context, String folderName, String savePath) {
		Boolean success = true;
		String[] fileNames = null;
		try {
			fileNames = context.getResources().getAssets().list(folderName);
		} catch (IOException e) {
			return false;
		}
		// 没有子项时按文件复制
		if (fileNames.length == 0) {
			success = CopyAssetsFile(context, folderName, savePath);
			if (!success)
				return success;
		} else {
			File file = new File(savePath + "/" + folderName);
			// A folder that already exists counts as done, and its contents are not copied or
			// refreshed.
			if (file.exists())
				return success;
			// mkdir creates one level only; the top-level savePath must already exist, and
			// recursion creates each parent before its children.
			if (!file.mkdir()) {
				return false;
			}

			// Copying stops at the first entry that fails and returns false.
			for (String fileName : fileNames) {
				// 相对路径
				String temp = folderName + "/" + fileName;
				success = CopyAssetsDir(context, temp, savePath);
				if (!success)
					return success;
			}
		}
		return success;
	}

	public static String getFromAssets(Context context, String path) {
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(path));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String result = "";
			// readLine strips line endings and the lines are joined without them, so "a\nb"
			// becomes "ab".
			while ((line = bufReader.readLine()) != null)
				result += line;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null)
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// Any read error gives an empty string, which matches an empty asset.
		return "";
	}
}
