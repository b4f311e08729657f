/*
 * Keeps one TextView outside the list's children and draws it over the top rows. The header is
 * measured and laid out along with the list. controlPinnedHeader then lets the adapter fill it and
 * either places or hides it, and dispatchDraw paints it after the rows. Each layout pass re-runs
 * controlPinnedHeader with the first visible position.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

/**
 * ListView that draws the section title of the first visible row pinned at its top. The adapter
 * (a PinnedHeaderAdapter) tells per position whether the header is hidden (0), shown (1) or pushed
 * up by the next section (2), and fills the header view (a TextView with id R.id.header). The
 * adapter's scroll listener calls controlPinnedHeader with the first visible position.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        int getPinnedHeaderState(int position);

        /**
         * Both calls in this class pass an alpha of 255.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * Never added as a child, so the list neither recycles it nor draws it on its own.
     */
    private final TextView mHeaderView;
    private boolean mHeaderVisible;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = new TextView(context);
        mHeaderView.setId(R.id.header);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Converts 10dp for the sides and 5dp for top and bottom into pixels: at density 2.0, pad
        // is 20 and the vertical padding is 10.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        mHeaderView.setPadding(pad, pad / 2, pad, pad / 2);
        mHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderView.setTextColor(0xff333333);
        mHeaderView.setBackgroundColor(0xfff2f2f2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measured with the list's specs so that its height is known before controlPinnedHeader
        // reads it.
        measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        controlPinnedHeader(getFirstVisiblePosition());
    }

    public void controlPinnedHeader(int position) {
        ListAdapter adapter = getAdapter();
        // The header is hidden when the adapter can't report header states or the list is empty;
        // the empty check also guards getChildAt(0) below.
        if (!(adapter instanceof PinnedHeaderAdapter) || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
        int height = mHeaderView.getMeasuredHeight();
        switch (pinned.getPinnedHeaderState(position)) {
            case 1:
                pinned.configurePinnedHeader(mHeaderView, position, 255);
                mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), height);
                mHeaderVisible = true;
                break;
            case 2:
                pinned.configurePinnedHeader(mHeaderView, position, 255);
                int bottom = getChildAt(0).getBottom();
                // Example: a header height of 40 and a first-row bottom of 25 give y = -15, so the
                // header spans -15..25 and slides up with that row; at a bottom of 40 or more it
                // stays at 0.
                int y = bottom < height ? bottom - height : 0;
                mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
                mHeaderVisible = true;
                break;
            default:
                mHeaderVisible = false;
                break;
        }
        // Redraws so that dispatchDraw picks up the header's new position or visibility.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows so that it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
