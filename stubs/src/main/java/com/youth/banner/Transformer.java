// Stand-in for the youth Banner library's Transformer: the page animations (Default leaves the plain slide).
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
	public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

	public static class DefaultTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {
		}
	}
}
