// Stand-in for the SwipeMenuListView library's SwipeMenuListView.
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows carry the creator's menu at their right, revealed by a horizontal swipe; a menu button
 * tap reaches OnMenuItemClickListener(position, menu, index).
 */
public class SwipeMenuListView extends ListView {
	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private float downX, downY;
	private int touchPosition = INVALID_POSITION;
	private Row touchRow, openRow;
	private boolean swiping;

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		ListAdapter adapter = getAdapter();
		if (adapter instanceof MenuAdapter) ((MenuAdapter) adapter).notifyChanged();
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			touchPosition = pointToPosition((int) downX, (int) downY);
			View child = touchPosition == INVALID_POSITION ? null : getChildAt(touchPosition - getFirstVisiblePosition());
			touchRow = child instanceof Row ? (Row) child : null;
			if (openRow != null && openRow != touchRow) {
				openRow.smoothTo(0);
				openRow = null;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null && touchRow.menuWidth() > 0) {
			// A sideways move over a row takes the touch from the row's own views.
			float dx = Math.abs(ev.getX() - downX);
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchRow == null || touchRow.menuWidth() == 0) return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					if (swipeListener != null) swipeListener.onSwipeStart(touchPosition);
					// Tells the list the touch is no longer a tap or a scroll.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					int start = touchRow == openRow ? touchRow.menuWidth() : 0;
					touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth(), (int) (start - dx))), 0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					// Only the distance decides: past half the menu width the row opens, with no
					// fling detection as the library's rows have.
					boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
					touchRow.smoothTo(open ? touchRow.menuWidth() : 0);
					openRow = open ? touchRow : null;
					if (swipeListener != null) swipeListener.onSwipeEnd(touchPosition);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** One list row: the adapter's view at full width and the menu buttons just past its right edge. */
	private class Row extends ViewGroup {
		View content;
		final LinearLayout menuView;
		SwipeMenu menu;
		int position;

		Row(Context context) {
			super(context);
			menuView = new LinearLayout(context);
			addView(menuView);
		}

		void setContent(View view) {
			if (content == view) return;
			if (content != null) removeView(content);
			content = view;
			addView(view, 0);
		}

		void setMenu(SwipeMenu newMenu) {
			menu = newMenu;
			menuView.removeAllViews();
			if (menu == null) return;
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				// Each button shows only the item's background and icon, whereas the library's
				// menu buttons can also show a title.
				ImageView button = new ImageView(getContext());
				button.setScaleType(ImageView.ScaleType.CENTER);
				if (item.background != null) button.setBackgroundDrawable(item.background);
				if (item.icon != 0) button.setImageResource(item.icon);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						smoothTo(0);
						openRow = null;
						if (menuItemClickListener != null) menuItemClickListener.onMenuItemClick(position, menu, index);
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		}

		int menuWidth() {
			int w = 0;
			if (menu != null) for (SwipeMenuItem item : menu.items) w += item.width;
			return w;
		}

		void smoothTo(final int x) {
			final int from = getScrollX();
			ValueAnimator anim = ValueAnimator.ofInt(from, x).setDuration(200);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator a) {
					scrollTo((Integer) a.getAnimatedValue(), 0);
				}
			});
			anim.start();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int w = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
			int h = content.getMeasuredHeight();
			menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = r - l;
			content.layout(0, 0, w, content.getMeasuredHeight());
			menuView.layout(w, 0, w + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
		}
	}

	/** Wraps each of the adapter's rows in a Row holding the creator's menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;
		private final DataSetObservable observable = new DataSetObservable();

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyChanged();
				}

				@Override
				public void onInvalidated() {
					observable.notifyInvalidated();
				}
			});
		}

		void notifyChanged() {
			if (openRow != null) openRow.scrollTo(0, 0);
			openRow = null;
			observable.notifyChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			row.setContent(adapter.getView(position, row.content, row));
			row.position = position;
			if (row.menu == null && menuCreator != null) {
				// The menu carries no view type, whereas the library's SwipeMenu gives the creator
				// the item's view type so it can build a different menu per row kind.
				SwipeMenu menu = new SwipeMenu();
				menuCreator.create(menu);
				row.setMenu(menu);
			}
			row.scrollTo(row == openRow ? row.menuWidth() : 0, 0);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
