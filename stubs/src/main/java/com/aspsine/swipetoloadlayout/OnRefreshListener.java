// Stand-in for the SwipeToLoadLayout library: hears a refresh (pull down or setRefreshing(true)).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
	void onRefresh();
}
