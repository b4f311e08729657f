// Stand-in for the carousel LayoutManager library's DefaultChildSelectionListener.
package com.azoft.carousellayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on the centre item reaches OnCenterItemClickListener, a tap on a side item scrolls it into the centre.
 */
public class DefaultChildSelectionListener {
	public interface OnCenterItemClickListener {
		void onCenterItemClicked(RecyclerView recyclerView, CarouselLayoutManager carouselLayoutManager, View v);
	}

	public static DefaultChildSelectionListener initCenterItemListener(final OnCenterItemClickListener listener,
			final RecyclerView recyclerView, final CarouselLayoutManager layoutManager) {
		final View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = recyclerView.getChildLayoutPosition(v);
				if (position == layoutManager.getCenterItemPosition()) listener.onCenterItemClicked(recyclerView, layoutManager, v);
				else recyclerView.smoothScrollToPosition(position);
			}
		};
		recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				view.setOnClickListener(click);
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
			}
		});
		return new DefaultChildSelectionListener();
	}
}
