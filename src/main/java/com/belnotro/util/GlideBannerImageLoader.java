/*
 * Banner image loader that hands each path to Glide with the shared GlideUtils options and loads
 * it into the banner's ImageView.
 */
package com.belnotro.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import briviza.utils.GlideUtils;

public class GlideBannerImageLoader extends ImageLoader {
	@Override
	public void displayImage(Context context, Object path, ImageView imageView) {
		Glide.with(context).load(path).apply(GlideUtils.options).into(imageView);
	}
}
