/*
 * Adapts PullToRefreshLayout's two start hooks to a listener typed with this subclass. Each
 * override hands the layout itself to the registered listener, so the listener can act on the same
 * instance that triggered it.
 */
package com.tripbe.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullToRefreshLayout for lists, whose listener receives this layout type.
 */
public class PullToRefreshListLayout extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshListLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshListLayout pullToRefreshLayout);
    }

    /**
     * Null until setOnRefreshListener runs; both hooks test for null, so a pull before
     * registration calls nothing.
     */
    private OnRefreshListener mListener;

    public PullToRefreshListLayout(Context context) {
        super(context);
    }

    public PullToRefreshListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null detaches it.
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
