/*
 * A plain ScrollView subtype with the three standard view constructors, so it can be built in code
 * or inflated from a layout. YWDFragmentMemory builds one in code and registers it with
 * TestMainActivity.
 */
package org.misaza.bwg.com.photowallfalls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 目的地“记忆”页照片墙的滚动容器；照片墙本身见 org.misaza.whgl.com.photowallfalls.PhotoWallScrollView。
 */
public class PhotoWallScrollView extends ScrollView {

	public PhotoWallScrollView(Context context) {
		super(context);
	}

	public PhotoWallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoWallScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
