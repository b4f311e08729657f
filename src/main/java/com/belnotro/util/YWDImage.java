/*
 * Appends resize parameters for the image service to a picture URL, keeps the result with a
 * Context, and into loads it into an ImageView through Glide.
 */
package com.belnotro.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 按尺寸取图：在图片地址后加图片服务的缩放参数（"@宽w_高h_模式e_质量q.jpg"，高为 0 时只限宽），
 * 再载入 ImageView。
 */
public class YWDImage {
	private final Context context;
	private final String url;

	private YWDImage(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/** mode：1 按短边缩放；crop：按宽高居中裁剪 */
	public static YWDImage Create(Context context, String url, int width, int height, int mode, int quality,
			boolean crop) {
		// Width 200, height 0, mode 1, quality 80 and crop false give url + "@200w_1e_80q.jpg";
		// height 150 with crop gives "@200w_150h_1e_1c_80q.jpg".
		return new YWDImage(context, url + "@" + width + "w_" + (height > 0 ? height + "h_" : "") + mode + "e_"
				+ (crop ? "1c_" : "") + quality + "q.jpg");
	}

	/** 按宽高缩放 */
	public static YWDImage Create(Context context, String url, int width, int height, int quality) {
		return new YWDImage(context, url + "@" + width + "w_" + height + "h_" + quality + "q.jpg");
	}

	/** 只限宽，extra 为附加的处理参数 */
	public static YWDImage Create(Context context, String url, int width, String extra) {
		// extra is inserted unchanged after the width, so it has to carry its own separators:
		// extra "_80q" with width 300 gives "@300w_80q.jpg".
		return new YWDImage(context, url + "@" + width + "w" + extra + ".jpg");
	}

	public void into(ImageView imageView) {
		Glide.with(context).load(url).into(imageView);
	}
}
