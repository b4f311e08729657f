/*
 * Draws a copy of the current section header over the top of the list after the normal children
 * have been drawn. The header view comes from the adapter's getView with no recycled view, is
 * measured to the list's inner width, and is cached by position. Each layout pass drops the cache,
 * so a new header is built on the next draw. Adapters that do not implement the nested interface
 * get plain ListView drawing.
 */
package org.misaza.whgl.com.tripbe.phone;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：当前第一个可见行所在分组的标题行画在列表顶部，下一个标题到达时把它顶上去。
 * 哪些行是标题由适配器的 isItemViewTypePinned(viewType) 决定。
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	/**
	 * Position of the cached header; it is compared with the newly found section to decide whether
	 * the header must be rebuilt.
	 */
	private int pinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// Forces the next draw to build the header again, because rows or data may have changed
		// during layout.
		pinnedView = null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
		int first = getFirstVisiblePosition();
		int section = first;
		// Walks back from the first visible row to the nearest header row; if there is none above,
		// nothing is pinned.
		while (section >= 0 && !pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(section))) {
			section--;
		}
		// When the header itself is the first row and fully in view, the real row already shows
		// it, so no copy is drawn.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			pinnedView = adapter.getView(section, null, this);
			pinnedPosition = section;
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
					MeasureSpec.EXACTLY);
			// The height is unconstrained, so the header takes its natural height.
			pinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
		}
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			int position = first + i;
			if (position < adapter.getCount() && pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
				// Example: with a 60 px header, no top padding and the next header row at top 40,
				// the offset is min(0, 40-60) = -20, so the pinned copy slides up 20 px; at a top
				// of 60 or more it stays put.
				offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight() - getPaddingTop());
				break;
			}
		}
		canvas.save();
		// The header was laid out at 0,0, so it is shifted here by the padding and the push-up
		// offset.
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		pinnedView.draw(canvas);
		canvas.restore();
	}
}
