/*
 * Gives the nearby-places list its own listener type for PullToRefreshLayout's refresh and
 * load-more hooks. Both overrides pass this layout to the listener, and it mirrors the plain list
 * variant apart from the parameter type.
 */
package com.tripbe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullToRefreshLayout for the nearby-places list, whose listener receives this layout type.
 */
public class PullToRefreshPlaceListLayout extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshPlaceListLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshPlaceListLayout pullToRefreshLayout);
    }

    /**
     * Stays null until set; with no listener, both hooks do nothing.
     */
    private OnRefreshListener mListener;

    public PullToRefreshPlaceListLayout(Context context) {
        super(context);
    }

    public PullToRefreshPlaceListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds only one listener, so a later call overwrites the earlier one.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onRefreshStart() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    protected void onLoadMoreStart() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }
}
