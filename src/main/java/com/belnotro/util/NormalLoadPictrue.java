/*
 * Starts a new thread on each call to download and decode one image, then hands the Bitmap to the
 * ImageView through post so it is set on the UI thread.
 */
package com.belnotro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 不经缓存，直接下载一张图片显示到 ImageView。 */
public class NormalLoadPictrue {

	public void getPicture(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					final Bitmap bitmap;
					try {
						conn.setConnectTimeout(10000);
						InputStream in = conn.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					// A null from decodeStream, such as for data that is not an image, leaves the
					// view unchanged; any exception is only printed.
					if (bitmap != null)
						imageView.post(new Runnable() {
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
