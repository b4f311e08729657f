// Stand-in for the carousel LayoutManager library's CarouselLayoutManager.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A horizontal RecyclerView.LayoutManager with one item in the centre and up to maxVisibleItems on each side,
 * drawn behind it and shaped by the PostLayoutListener; with circle set, the items wrap around endlessly.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
	public static final int HORIZONTAL = 0;
	public static final int INVALID_POSITION = -1;
	/** Distance between neighbouring item centres, as a part of an item's width. */
	private static final float SPACING = 0.6f;
	/**
	 * The orientation is only handed on to transformChild, and items are always measured, laid out
	 * and scrolled horizontally here, unlike the library's CarouselLayoutManager, which also takes
	 * VERTICAL and then lays out and scrolls vertically.
	 */
	private final int orientation;
	private final boolean circle;
	private int maxVisibleItems = 2;
	private PostLayoutListener postLayoutListener;
	private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<OnCenterItemSelectionListener>();
	/** Scroll position in pixels; item i is centred at i * itemWidth. */
	private int scrollOffset;
	private int itemWidth, itemHeight;
	private int centerItem = INVALID_POSITION;

	public interface PostLayoutListener {
		void transformChild(View child, float itemPositionToCenterDiff, int orientation);
	}

	public interface OnCenterItemSelectionListener {
		void onCenterItemChanged(int adapterPosition);
	}

	public CarouselLayoutManager(int orientation, boolean circleLayout) {
		this.orientation = orientation;
		this.circle = circleLayout;
	}

	public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
		this.postLayoutListener = postLayoutListener;
		requestLayout();
	}

	public void setMaxVisibleItems(int maxVisibleItems) {
		this.maxVisibleItems = maxVisibleItems;
		requestLayout();
	}

	public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
		selectionListeners.add(listener);
	}

	public int getCenterItemPosition() {
		int n = getItemCount();
		if (n == 0 || itemWidth == 0) return INVALID_POSITION;
		int p = Math.round(scrollOffset / (float) itemWidth);
		return circle ? mod(p, n) : Math.max(0, Math.min(n - 1, p));
	}

	private static int mod(int a, int n) {
		return (a % n + n) % n;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public boolean canScrollHorizontally() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getItemCount() == 0) {
			removeAndRecycleAllViews(recycler);
			notifyCenter(INVALID_POSITION);
			return;
		}
		if (itemWidth == 0) {
			View first = recycler.getViewForPosition(0);
			addView(first);
			measureChildWithMargins(first, 0, 0);
			itemWidth = getDecoratedMeasuredWidth(first);
			itemHeight = getDecoratedMeasuredHeight(first);
			removeAndRecycleView(first, recycler);
		}
		if (!circle) scrollOffset = Math.max(0, Math.min((getItemCount() - 1) * itemWidth, scrollOffset));
		fill(recycler);
	}

	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if (getItemCount() == 0 || itemWidth == 0) return 0;
		int target = scrollOffset + dx;
		if (!circle) target = Math.max(0, Math.min((getItemCount() - 1) * itemWidth, target));
		int consumed = target - scrollOffset;
		scrollOffset = target;
		fill(recycler);
		return consumed;
	}

	@Override
	public void scrollToPosition(int position) {
		scrollOffset += dxTo(position);
		requestLayout();
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		recyclerView.smoothScrollBy(dxTo(position), 0);
	}

	/** Pixels to scroll to centre the adapter position (the short way round on a circle). */
	private int dxTo(int position) {
		if (itemWidth == 0 || getItemCount() == 0) return 0;
		int base = Math.round(scrollOffset / (float) itemWidth), n = getItemCount();
		int targetIndex = position;
		if (circle) {
			int delta = mod(position - mod(base, n), n);
			if (delta > n / 2) delta -= n;
			targetIndex = base + delta;
		}
		return targetIndex * itemWidth - scrollOffset;
	}

	/** Pixels to scroll so that the nearest item sits exactly in the centre. */
	int offsetToCenter() {
		if (itemWidth == 0) return 0;
		return Math.round(scrollOffset / (float) itemWidth) * itemWidth - scrollOffset;
	}

	private void fill(RecyclerView.Recycler recycler) {
		detachAndScrapAttachedViews(recycler);
		final float center = scrollOffset / (float) itemWidth;
		int n = getItemCount();
		// Adapter position -> its distance from the centre; on a circle each position is shown once, nearest.
		final Map<Integer, Float> shown = new LinkedHashMap<Integer, Float>();
		for (int i = (int) Math.floor(center) - maxVisibleItems; i <= (int) Math.ceil(center) + maxVisibleItems; i++) {
			float diff = i - center;
			if (Math.abs(diff) > maxVisibleItems + 0.5f || (!circle && (i < 0 || i >= n))) continue;
			int p = circle ? mod(i, n) : i;
			Float old = shown.get(p);
			if (old == null || Math.abs(diff) < Math.abs(old)) shown.put(p, diff);
		}
		List<Integer> order = new ArrayList<Integer>(shown.keySet());
		Collections.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return Float.compare(Math.abs(shown.get(b)), Math.abs(shown.get(a)));
			}
		});
		int cx = getWidth() / 2, top = (getHeight() - itemHeight) / 2;
		for (int p : order) {
			View view = recycler.getViewForPosition(p);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			float diff = shown.get(p);
			int left = cx - itemWidth / 2 + Math.round(diff * itemWidth * SPACING);
			layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
			if (postLayoutListener != null) postLayoutListener.transformChild(view, diff, orientation);
		}
		for (RecyclerView.ViewHolder holder : new ArrayList<RecyclerView.ViewHolder>(recycler.getScrapList())) {
			recycler.recycleView(holder.itemView);
		}
		notifyCenter(getCenterItemPosition());
	}

	private void notifyCenter(int position) {
		if (position == centerItem) return;
		centerItem = position;
		for (OnCenterItemSelectionListener listener : selectionListeners) listener.onCenterItemChanged(position);
	}
}
