/*
 * A ScrollView that stops intercepting a touch gesture once its total horizontal movement exceeds
 * its vertical movement, so child views can handle horizontal swipes. Each vertical scroll change
 * is passed to an optional OnScrollListener. It also returns 0 from
 * computeScrollDeltaToGetChildRectOnScreen, so it never scrolls by itself to bring a child's
 * rectangle into view.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnScrollListener onScrollListener;

    /**
     * 设置滚动接口
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts, so the distance totals are cleared and the start point
                // recorded.
                yDistance = xDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // The absolute step sizes are summed. Steps of (5,2) and then (3,4) give x = 8 and
                // y = 6, so the move is left to the children.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // mostly horizontal gestures are left to the children
                if (xDistance > yDistance) {
                    return false;
                }
                break;
        }


        // Until the gesture turns mostly horizontal, ScrollView's own logic decides whether to
        // take it over.
        return super.onInterceptTouchEvent(ev);
    }

    // 滚动的回调接口
    public interface OnScrollListener {
        /**
         * 回调方法， 返回MyScrollView滑动的Y方向距离
         * @param scrollY
         */
        public void onScroll(int scrollY);
    }

    /**
     * Gesture state shared across the DOWN and MOVE events of one touch sequence.
     */
    private float xDistance, yDistance, xLast, yLast;

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            //判断滑动方向
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 滚动的回调方法
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // t is the new vertical scroll offset in pixels.
            onScrollListener.onScroll(t);
        }


    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Returning 0 stops ScrollView from moving itself to show a child, for example a view that
        // gains focus.
        return 0;
    }
}
