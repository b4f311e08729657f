/*
 * Holds shared Glide RequestOptions: a default image for loading and errors, the same with a
 * circle crop, and a blur transform. The blur shrinks the bitmap by eight on each side. It then
 * runs three rounds of a horizontal and a vertical 5-pixel box average over the ARGB pixels and
 * returns that small copy.
 */
package briviza.utils;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.security.MessageDigest;

import cn.belnotro.wenhua.shenghuo.R;

/** Glide 的公用加载选项 */
public class GlideUtils {
	/** 加载中和失败时显示默认图 */
	public static RequestOptions options = new RequestOptions().placeholder(R.mipmap.no_pic).error(R.mipmap.no_pic);
	/** 圆形头像 */
	public static RequestOptions circle_options = RequestOptions.circleCropTransform().placeholder(R.mipmap.no_pic)
			.error(R.mipmap.no_pic);
	/** 模糊背景 */
	public static RequestOptions blur_options = RequestOptions.bitmapTransform(new Blur());

	/** 缩小到 1/8 后做三遍半径 2 的均值模糊 */
	static class Blur extends BitmapTransformation {
		/**
		 * Hashed into the disk cache key, so cached blurred images are found again by this
		 * transform.
		 */
		private static final byte[] KEY = "briviza.utils.GlideUtils.Blur".getBytes();

		@Override
		protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap src, int outWidth, int outHeight) {
			// Each side is divided by 8 with a floor of 1: a 100x20 source gives 12x2, which keeps
			// the blur loops small.
			int w = Math.max(1, src.getWidth() / 8), h = Math.max(1, src.getHeight() / 8);
			// The copy is mutable and ARGB_8888, so setPixels works and every pixel splits into
			// four 8-bit channels.
			Bitmap out = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
			int[] px = new int[w * h];
			out.getPixels(px, 0, w, 0, 0, w, h);
			// Repeated horizontal-then-vertical box passes spread the blur further and soften the
			// box edges.
			for (int pass = 0; pass < 3; pass++) {
				px = boxBlur(px, w, h, 1, 0);
				px = boxBlur(px, w, h, 0, 1);
			}
			out.setPixels(px, 0, w, 0, 0, w, h);
			return out;
		}

		/** 沿 (dx,dy) 方向取前后各 2 个像素的平均 */
		private static int[] boxBlur(int[] px, int w, int h, int dx, int dy) {
			int[] res = new int[px.length];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int a = 0, r = 0, g = 0, b = 0, n = 0;
					for (int k = -2; k <= 2; k++) {
						int xx = x + k * dx, yy = y + k * dy;
						// At the edges only in-range neighbours are averaged, so a corner pixel
						// uses 3 samples; n is never 0 because k = 0 is always in range.
						if (xx < 0 || yy < 0 || xx >= w || yy >= h)
							continue;
						int c = px[yy * w + xx];
						// The unsigned shift keeps alpha values of 128 and above positive.
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
					// Integer division floors each channel average before the channels are packed
					// back.
					res[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
				}
			return res;
		}

		@Override
		public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
			// Every Blur writes the same key, and equals and hashCode treat all instances as one,
			// so Glide can reuse their cached results.
			messageDigest.update(KEY);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Blur;
		}

		@Override
		public int hashCode() {
			return Blur.class.hashCode();
		}
	}
}
