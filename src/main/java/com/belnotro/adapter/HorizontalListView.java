/*
 * Places every adapter row side by side and scrolls by changing a pixel offset that layoutChildren
 * subtracts from each row's x. reset rebuilds all rows whenever the adapter is set or changes.
 * Touches go from dispatchTouchEvent into a GestureDetector: drags set the offset directly, while
 * flings, like scrollTo, drive a Scroller that computeScroll reads each frame.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right: every adapter row is a child, the strip scrolls and flings
 * sideways, and a tap on a row goes to the OnItemClickListener. scrollTo(x) scrolls smoothly to
 * the x offset.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mOffset;
    /**
     * Total row width plus horizontal padding minus the view width, or 0 when all rows fit; it is
     * recomputed on each layout.
     */
    private int mMaxOffset;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Any data change or invalidation rebuilds every child but keeps the current offset, which the
     * next layout clamps to the new range.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or scrollTo. Returning true makes
                // dispatchTouchEvent report the down event as handled, so the rest of the gesture
                // keeps coming to this view.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left: an offset of 100 and a 30px
                // leftward drag give 130, so the rows move left.
                setOffset(mOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must raise the
                // offset; the Scroller keeps the result between 0 and mMaxOffset.
                mScroller.fling(mOffset, 0, (int) -velocityX, 0, 0, mMaxOffset, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hit rects and event coordinates are both in this view's space; a child's index
                // equals its adapter position because reset adds the rows in order.
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mOffset = 0;
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Scrolls smoothly so that the strip starts x pixels in.
     */
    public void scrollTo(int x) {
        // Stopping first makes the new scroll start from the current offset. dx is relative, so
        // going from offset 200 to x 50 gives dx -150. A target past either end is held there by
        // the clamp in layoutChildren.
        mScroller.forceFinished(true);
        mScroller.startScroll(mOffset, 0, x - mOffset, 0);
        postInvalidateOnAnimation();
    }

    private void reset() {
        // Rows are not recycled: every row is built with a null convertView, so each change
        // inflates the whole list again.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // onMeasure reads lp.width and lp.height, so a row without params gets
                // WRAP_CONTENT in both directions.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // preventRequestLayout is true so adding rows does not trigger a layout per row; a
                // single requestLayout follows the loop.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        // Rows are measured with unlimited width so each keeps its natural size; their sum may
        // exceed this view's width, and that excess is what scrolls.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unspecified, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    private void layoutChildren() {
        int total = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // Example: no padding, three rows of 120 and a width of 300 give 360 - 300 = 60.
        mMaxOffset = Math.max(0, total - getWidth());
        mOffset = Math.max(0, Math.min(mMaxOffset, mOffset));
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        layoutChildren();
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the Scroller is active the offset follows it and another
        // frame is requested.
        if (mScroller.computeScrollOffset()) {
            setOffset(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, then the gesture detector always sees it too; the event
        // counts as handled if either one took it.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
