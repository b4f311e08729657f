// Stand-in for Umeng social's UMImage: the image (URL) a share carries.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
