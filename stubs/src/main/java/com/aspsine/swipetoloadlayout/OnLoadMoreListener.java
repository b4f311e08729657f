// Stand-in for the SwipeToLoadLayout library: hears a load-more (pull up at the end or setLoadingMore(true)).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
	void onLoadMore();
}
