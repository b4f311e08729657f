/*
 * Exposes the parent circular image view under this package and forwards each of the three
 * standard view constructors unchanged, so it can be built in code or inflated from XML.
 */
package org.misaza.whgl.com.photowallfalls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：与 com.belnotro.util.CircularImage 同一个控件。
 */
public class CircularImage extends com.belnotro.util.CircularImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
