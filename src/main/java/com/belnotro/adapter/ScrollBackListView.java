/*
 * A ListView whose vertical overscroll is damped and bounded by rewriting the arguments passed to
 * the platform's overScrollBy. Finger drags are halved, flings lose one percent, and the vertical
 * overscroll limit is always replaced by MAX_SCROLL pixels.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollBackListView extends ListView {

	private Context mContext;
	private static final int MAX_SCROLL = 300;
	private final static float SCROLL_RATIO = 0.5f;

	public ScrollBackListView(Context context) {
		super(context);
		this.mContext = context;

	}

	public ScrollBackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}

	public ScrollBackListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

		int newDeltaY = deltaY;
		if (isTouchEvent) {
			newDeltaY = (int) (deltaY * SCROLL_RATIO);
		} else {
			newDeltaY = (int) (deltaY * 0.99);
		}
		// Casting to int truncates small deltas to zero; for example, a 1 px drag gives (int) 0.5
		// = 0, so the original delta is restored and tiny moves still register.
		if (newDeltaY == 0) {
			newDeltaY = deltaY;
		}
		// MAX_SCROLL is passed in place of maxOverScrollY, so the list can overshoot its edges by
		// up to 300 px.
		return super.overScrollBy(deltaX, newDeltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, MAX_SCROLL,
				isTouchEvent);
	}

}
