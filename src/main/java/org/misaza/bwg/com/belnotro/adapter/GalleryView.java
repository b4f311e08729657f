/*
 * Exposes com.belnotro.adapter.GalleryView under this package; all three constructors pass their
 * arguments straight to the parent and add no behavior.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页画廊：与 com.belnotro.adapter.GalleryView 同一个控件（每次滑动翻一页）。
 */
public class GalleryView extends com.belnotro.adapter.GalleryView {

	public GalleryView(Context context) {
		super(context);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
