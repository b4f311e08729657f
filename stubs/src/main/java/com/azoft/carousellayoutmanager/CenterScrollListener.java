// Stand-in for the carousel LayoutManager library's CenterScrollListener.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * When scrolling stops it moves the nearest item into the centre, and once centred calls the loadImage() hook.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) return;
		int dx = ((CarouselLayoutManager) layoutManager).offsetToCenter();
		if (dx != 0) recyclerView.smoothScrollBy(dx, 0);
		else loadImage();
	}

	protected void loadImage() {
	}
}
