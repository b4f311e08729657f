/*
 * ListView whose height is measured from all its rows, up to a very large AT_MOST bound.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ListHeightAdater extends ListView {

	public ListHeightAdater(Context context) {
		super(context);
	}

	public ListHeightAdater(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListHeightAdater(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
		// Integer.MAX_VALUE >> 2 is 536870911.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
