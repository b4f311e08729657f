// Stand-in for the carousel LayoutManager library's zoom effect: items shrink with their distance from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
	@Override
	public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
		float scale = 1f / (1f + 0.5f * Math.abs(itemPositionToCenterDiff));
		child.setScaleX(scale);
		child.setScaleY(scale);
	}
}
